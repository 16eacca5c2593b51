/*
 * Holds the fields of one registered item as a plain mutable holder with no validation and no
 * logic linking one field to another. The fields are numeric ids, a feature id string, three
 * display-name variants, an action with its action type, category, data schema, MIME type,
 * comment, status, three fixed extra name/value pairs and an exclude string. Each field is read
 * and written only through its own getter and setter. Action type and status start at 1, and every
 * other field starts at 0 or null until it is set.
 */
package com.zenlalio.android.cooperation;

import com.zenlalio.android.base.BaseBean;

/**
 * The bean class of CooperationItem which is the details of a module.
 */
public class CooperationItemBean extends BaseBean {
    /**
     * Id of an item.
     */
    private int mId;

    /**
     * type Id of the item.
     */
    private int mTypeId;

    /**
     * 模块ID
     */
    private String mFeatureId;

    /**
     * 显示名称
     */
    private String mDisplayName;

    /**
     * 英文显示名称
     */
    private String mDisplayNameEn;

    /**
     * 繁体显示名称
     */
    private String mDisplayNameTaiWan;

    /**
     * action of an item
     */
    private String mAction;

    /**
     * 功能action类型
     */
    private int mActionType = 1;

    /**
     * category tag, could be null
     */
    private String mCategory;

    /**
     * data schema of an item
     */
    private String mDataSchema;

    /**
     * MIME type of an item
     */
    private String mMimeType;

    /**
     * 注册描述字段
     */
    private String mComment;

    /**
     * status of an item
     */
    private int mStatus = 1;

    /**
     * extend fixed content
     */
    private String mFixedExtraName1;
    /**
     * Value half of the first fixed extra pair; it has its own setter, so a name can be set
     * without its value, and either one may stay null.
     */
    private String mFixedExtraValue1;

    /**
     * extend fixed content
     */
    private String mFixedExtraName2;
    /**
     * Value half of the second fixed extra pair, stored and read independently of
     * mFixedExtraName2.
     */
    private String mFixedExtraValue2;

    /**
     * extend fixed content
     */
    private String mFixedExtraName3;
    /**
     * Value half of the third fixed extra pair; as with the other two, nothing checks that it is
     * set together with its name.
     */
    private String mFixedExtraValue3;

    /**
     * 黑名单设置项
     */
    private String mExcludeString;

    /**
     * Unlike the other accessors, the exclude-string getter and setter are not final, so a
     * subclass may override them.
     */
    public String getExcludeString() {
        return mExcludeString;
    }

    public void setExcludeString(String excludeString) {
        this.mExcludeString = excludeString;
    }

    /**
     * Returns 0 until setId is called, since the int field has no initializer.
     */
    public final int getId() {
        return mId;
    }

    public final String getFeatureId() {
        return mFeatureId;
    }

    public final String getDisplayName() {
        return mDisplayName;
    }

    public final String getAction() {
        return mAction;
    }

    public final void setAction(String action) {
        mAction = action;
    }

    public final String getCategory() {
        return mCategory;
    }

    /**
     * @return the mActionType
     */
    public final int getActionType() {
        return mActionType;
    }

    public final String getDataSchema() {
        return mDataSchema;
    }

    public final String getMimeType() {
        return mMimeType;
    }

    /**
     * Also starts at 1 rather than 0, so an item built field by field keeps status 1 unless
     * setStatus is called.
     */
    public final int getStatus() {
        return mStatus;
    }

    /**
     * @return the mComment
     */
    public final String getComment() {
        return mComment;
    }

    public final void setFeatureId(String id) {
        mFeatureId = id;
    }

    public final void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public final void setCategory(String category) {
        mCategory = category;
    }

    /**
     * @param actionType
     *        the mActionType to set
     */
    public final void setActionType(int actionType) {
        mActionType = actionType;
    }

    public final void setDataSchema(String schema) {
        mDataSchema = schema;
    }

    public final void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public final void setStatus(int status) {
        mStatus = status;
    }

    /**
     * @param comment
     *        the mComment to set
     */
    public final void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Returns exactly what was passed to setDisplayNameTaiWan; there is no fallback to
     * mDisplayName when it is null.
     */
    public final String getDisplayNameTaiWan() {
        return mDisplayNameTaiWan;
    }

    public final void setDisplayNameTaiWan(String displayNameTaiWan) {
        mDisplayNameTaiWan = displayNameTaiWan;
    }

    /**
     * @return the mDisplayNameEn
     */
    public final String getDisplayNameEn() {
        return mDisplayNameEn;
    }

    /**
     * @param displayNameEn
     *        the mDisplayNameEn to set
     */
    public final void setDisplayNameEn(String displayNameEn) {
        mDisplayNameEn = displayNameEn;
    }

    public final void setId(int id) {
        mId = id;
    }

    /**
     * getter of {@link #mTypeId} ;
     */
    public final int getTypeId() {
        return mTypeId;
    }

    /**
     * setter of {@link #mTypeId} ;
     *
     * @param typeId
     *        the mTypeId to set
     */
    public final void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public final String getFixedExtraName1() {
        return mFixedExtraName1;
    }

    public final String getFixedExtraValue1() {
        return mFixedExtraValue1;
    }

    public final String getFixedExtraName2() {
        return mFixedExtraName2;
    }

    public final String getFixedExtraValue2() {
        return mFixedExtraValue2;
    }

    public final void setFixedExtraName1(String fixedExtraName1) {
        mFixedExtraName1 = fixedExtraName1;
    }

    public final void setFixedExtraValue1(String fixedExtraValue1) {
        mFixedExtraValue1 = fixedExtraValue1;
    }

    public final void setFixedExtraName2(String fixedExtraName2) {
        mFixedExtraName2 = fixedExtraName2;
    }

    public final void setFixedExtraValue2(String fixedExtraValue2) {
        mFixedExtraValue2 = fixedExtraValue2;
    }

    public final String getFixedExtraName3() {
        return mFixedExtraName3;
    }

    public final String getFixedExtraValue3() {
        return mFixedExtraValue3;
    }

    public final void setFixedExtraName3(String fixedExtraName3) {
        mFixedExtraName3 = fixedExtraName3;
    }

    public final void setFixedExtraValue3(String fixedExtraValue3) {
        mFixedExtraValue3 = fixedExtraValue3;
    }
}
