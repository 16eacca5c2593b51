/*
 * Declares the contract for managing two kinds of records. Types are keyed by an int typeId and
 * carry a name, a regex, a status and a comment. Items are keyed by a String featureId and tied to
 * a type through typeId. Every call takes a Context. Types and items can each be registered or
 * updated either from separate fields or from a bean, and items can also be registered as a whole
 * list. Hide, show, enable, disable and the per-item setters each name their record by its key
 * alone.
 */
package com.zenlalio.android.cooperation;

import android.content.Context;

import java.util.List;

/**
 * Registers and edits the cooperation (smart link) types and items in the cooperation provider.
 */
public interface CooperationManager {

    void registerType(Context context, int typeId, String typeName, String typeRegex, int typeStatus, String typeComment);

    void registerType(Context context, CooperationTypeBean type);

    int updateType(Context context, int typeId, String typeName, String typeRegex, int typeStatus, String typeComment);

    int updateType(Context context, CooperationTypeBean type);

    int hideType(Context context, int typeId);

    int showType(Context context, int typeId);

    int unregisterType(Context context, int typeId);

    String getRegex(Context context, int typeId);

    boolean isTypeExists(Context context, int typeId);

    void registerItem(Context context, int typeId, String featureId, String displayName, String displayNameEn, String displayNameTaiWan, String action);

    /**
     * The long form adds the intent details: action type, category, data schema and MIME type. It
     * also takes up to three fixed extras, where each name is paired with the value of the same
     * number, and an exclude string.
     */
    void registerItem(Context context, int typeId, String featureId, String displayName, String displayNameEn, String displayNameTaiWan, String action, int actionType, String category, String dataSchema, String mimeType, String comment, int status, String fixedExtraName1, String fixedExtraName2, String fixedExtraName3, String fixedExtraValue1, String fixedExtraValue2, String fixedExtraValue3, String excludeString);

    void registerItem(Context context, CooperationItemBean item);

    void registerItem(Context context, List<CooperationItemBean> items);

    /**
     * The field form of updateItem takes only these fields. The localized display names, the
     * action and the exclude strings have their own setters below.
     */
    int updateItem(Context context, String featureId, String displayName, String action, int actionType, String dataSchema, int status, String comment);

    int updateItem(Context context, CooperationItemBean item);

    int hideItem(Context context, String featureId);

    int disableItem(Context context, String featureId);

    int enableItem(Context context, String featureId);

    int unregisterItem(Context context, String featureId);

    List<CooperationItemBean> getItemByTypeId(Context context, int typeId);

    CooperationItemBean getItemByFeatureId(Context context, String featureId);

    boolean isItemExists(Context context, String featureId);

    int setItemDisplayName(Context context, String featureId, String displayName);

    int setItemDisplayNameForEnglish(Context context, String featureId, String displayNameEn);

    int setItemDisplayNameForTW(Context context, String featureId, String displayNameTaiWan);

    int setItemAction(Context context, String featureId, String action);

    /**
     * Exclude strings can be added, replaced or removed per item, and each call names the item by
     * its featureId.
     */
    int addItemExcludeString(Context context, String featureId, String excludeString);

    int updateItemExcludeString(Context context, String featureId, String excludeString);

    int removeItemExcludeString(Context context, String featureId, String excludeString);
}
