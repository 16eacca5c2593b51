package com.zenlalio.android.cooperation;

import com.zenlalio.android.base.BaseBean;

/**
 * The bean class of CooperationType which is the overview of a module.
 */
public class CooperationTypeBean extends BaseBean {

    /**
     * Id of a type.
     */
    private int mTypeId;

    /**
     * type name of the type.
     */
    private String mTypeName;

    /**
     * type regex of the type.
     */
    private String mTypeRegex;

    /**
     * type comment for type
     */
    private String mTypeComment;

    /**
     * status of the type
     */
    private int mTypeStatus = 1;

    /**
     * @return the mTypeComment
     */
    public final String getTypeComment() {
        return mTypeComment;
    }

    /**
     * @return the mTypeId
     */
    public final int getTypeId() {
        // Returns 0 until setTypeId is called. Items refer to a type through this id.
        return mTypeId;
    }

    /**
     * @return the mTypeName
     */
    public final String getTypeName() {
        return mTypeName;
    }

    /**
     * @return the mTypeRegex
     */
    public final String getTypeRegex() {
        // Stored as a plain String. It is neither compiled nor validated here, so a malformed
        // pattern is accepted unchanged.
        return mTypeRegex;
    }

    /**
     * @return the mTypeStatus
     */
    public final int getTypeStatus() {
        // Returns 1 unless setTypeStatus was called, matching the item bean's status default.
        return mTypeStatus;
    }

    /**
     * @param typeComment
     *        the mTypeComment to set
     */
    public final void setTypeComment(String typeComment) {
        this.mTypeComment = typeComment;
    }

    /**
     * @param typeId
     *        the mTypeId to set
     */
    public final void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }

    /**
     * @param typeName
     *        the mTypeName to set
     */
    public final void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    /**
     * @param typeRegex
     *        the mTypeRegex to set
     */
    public final void setTypeRegex(String typeRegex) {
        this.mTypeRegex = typeRegex;
    }

    /**
     * @param typeStatus
     *        the mTypeStatus to set
     */
    public final void setTypeStatus(int typeStatus) {
        this.mTypeStatus = typeStatus;
    }
}
