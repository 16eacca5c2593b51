/*
 * Exposes the cooperation registry through a single process-wide instance, created eagerly, with a
 * private constructor and handed out by getCooperationManager. Every method forwards its arguments
 * straight to the matching static CooperationDao method and returns whatever that call returns.
 * The class therefore holds no state of its own and adds no checks. Types are addressed by an
 * integer typeId and items by a String featureId.
 */
package com.zenlalio.android.cooperation;

import android.content.Context;

import java.util.List;

public class CooperationManagerImpl implements CooperationManager {
    /**
     * Built once during class initialization, so every call to getCooperationManager returns the
     * same instance without any locking.
     */
    private static CooperationManagerImpl cooperationManager = new CooperationManagerImpl();

    private CooperationManagerImpl() {

    }

    public static CooperationManagerImpl getCooperationManager() {
        return cooperationManager;
    }

    @Override
    public void registerType(Context context, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment) {
        // Passes each type field separately; the overload below passes the whole
        // CooperationTypeBean to the DAO instead.
        CooperationDao.registerType(context, typeId, typeName, typeRegex, typeStatus, typeComment);
    }

    @Override
    public void registerType(Context context, CooperationTypeBean type) {
        CooperationDao.registerType(context, type);
    }

    @Override
    public int updateType(Context context, int typeId, String typeName, String typeRegex, int typeStatus,
            String typeComment) {
        // Returns the DAO's int result unchanged; this wrapper neither interprets it nor checks
        // it.
        return CooperationDao.updateType(context, typeId, typeName, typeRegex, typeStatus, typeComment);
    }

    @Override
    public int updateType(Context context, CooperationTypeBean type) {
        return CooperationDao.updateType(context, type);
    }

    @Override
    public int hideType(Context context, int typeId) {
        return CooperationDao.hideType(context, typeId);
    }

    @Override
    public int showType(Context context, int typeId) {
        return CooperationDao.showType(context, typeId);
    }

    @Override
    public int unregisterType(Context context, int typeId) {
        return CooperationDao.unregisterType(context, typeId);
    }

    @Override
    public String getRegex(Context context, int typeId) {
        // Looks up the regex for typeId through the DAO; nothing here handles an unknown id, so
        // for one the caller gets whatever the DAO returns.
        return CooperationDao.getRegex(context, typeId);
    }

    @Override
    public boolean isTypeExists(Context context, int typeId) {
        return CooperationDao.isTypeExists(context, typeId);
    }

    @Override
    public void registerItem(Context context, int typeId, String featureId, String displayName,
            String displayNameEn, String displayNameTaiWan, String action) {
        // The DAO expects the names in the order display name, Taiwan name, English name, then
        // feature id, which differs from this method's parameter order of featureId, displayName,
        // displayNameEn, displayNameTaiWan. All four are Strings, so passing them in parameter
        // order would still compile but would store values in the wrong columns.
        CooperationDao.registerItem(context, typeId, displayName, displayNameTaiWan, displayNameEn, featureId, action);
    }

    /**
     * Parameter order groups the three fixed extra names before the three values. The DAO takes
     * them in its own order, each name with its value.
     */
    @Override
    public void registerItem(Context context, int typeId, String featureId, String displayName,
            String displayNameEn, String displayNameTaiWan, String action, int actionType, String category,
            String dataSchema, String mimeType, String comment, int status, String fixedExtraName1,
            String fixedExtraName2, String fixedExtraName3, String fixedExtraValue1, String fixedExtraValue2,
            String fixedExtraValue3, String excludeString) {
        // Besides the fixed extras, this call also moves mimeType ahead of category, excludeString
        // ahead of status, and comment after status. Since many adjacent arguments are Strings,
        // any change to either signature must be mirrored here by hand.
        CooperationDao.registerItem(context, typeId, displayName, displayNameTaiWan, displayNameEn, featureId, action,
                actionType, mimeType, category, dataSchema, excludeString, status, comment, fixedExtraName1,
                fixedExtraValue1, fixedExtraName2, fixedExtraValue2, fixedExtraName3, fixedExtraValue3);
    }

    @Override
    public void registerItem(Context context, CooperationItemBean item) {
        CooperationDao.registerItem(context, item);
    }

    @Override
    public void registerItem(Context context, List<CooperationItemBean> items) {
        // Passes the whole list in a single DAO call rather than calling registerItem once per
        // bean.
        CooperationDao.registerItem(context, items);
    }

    @Override
    public int updateItem(Context context, String featureId, String displayName, String action, int actionType,
            String dataSchema, int status, String comment) {
        // Identifies the item by featureId and forwards only these seven fields; category, MIME
        // type, the English and Taiwan names and the extras are not part of this overload.
        return CooperationDao.updateItem(context, featureId, displayName, action, actionType, dataSchema, status,
                comment);
    }

    @Override
    public int updateItem(Context context, CooperationItemBean item) {
        return CooperationDao.updateItem(context, item);
    }

    @Override
    public int hideItem(Context context, String featureId) {
        // Hide, disable, enable and unregister each key the item by featureId and return the DAO's
        // int unchanged.
        return CooperationDao.hideItem(context, featureId);
    }

    @Override
    public int disableItem(Context context, String featureId) {
        return CooperationDao.disableItem(context, featureId);
    }

    @Override
    public int enableItem(Context context, String featureId) {
        return CooperationDao.enableItem(context, featureId);
    }

    @Override
    public int unregisterItem(Context context, String featureId) {
        return CooperationDao.unregisterItem(context, featureId);
    }

    @Override
    public List<CooperationItemBean> getItemByTypeId(Context context, int typeId) {
        return CooperationDao.getItemByTypeId(context, typeId);
    }

    @Override
    public CooperationItemBean getItemByFeatureId(Context context, String featureId) {
        return CooperationDao.getItemByFeatureId(context, featureId);
    }

    @Override
    public boolean isItemExists(Context context, String featureId) {
        return CooperationDao.isItemExists(context, featureId);
    }

    @Override
    public int setItemDisplayName(Context context, String featureId, String displayName) {
        return CooperationDao.setItemDisplayName(context, featureId, displayName);
    }

    @Override
    public int setItemDisplayNameForEnglish(Context context, String featureId, String displayNameEn) {
        return CooperationDao.setItemDisplayNameForEnglish(context, featureId, displayNameEn);
    }

    @Override
    public int setItemDisplayNameForTW(Context context, String featureId, String displayNameTaiWan) {
        return CooperationDao.setItemDisplayNameForTW(context, featureId, displayNameTaiWan);
    }

    @Override
    public int setItemAction(Context context, String featureId, String action) {
        return CooperationDao.setItemAction(context, featureId, action);
    }

    @Override
    public int addItemExcludeString(Context context, String featureId, String excludeString) {
        // The three exclude-string methods differ only in which DAO method they call; no merging
        // or splitting of the string happens in this class.
        return CooperationDao.addItemExcludeString(context, featureId, excludeString);
    }

    @Override
    public int updateItemExcludeString(Context context, String featureId, String excludeString) {
        return CooperationDao.updateItemExcludeString(context, featureId, excludeString);
    }

    @Override
    public int removeItemExcludeString(Context context, String featureId, String excludeString) {
        return CooperationDao.removeItemExcludeString(context, featureId, excludeString);
    }
}
