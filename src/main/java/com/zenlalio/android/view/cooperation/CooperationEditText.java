/*
 * An edit text that hands link handling to a BaseCooperationText helper built around this view.
 * Nearly every public method forwards to that helper. The coordinate, animation and
 * adjust-distance members return fixed values or do nothing. Only the three-argument constructor
 * also reads styled TextView attributes for the link type and filter string.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenlalio.android.R;

public class CooperationEditText extends EditText implements
        PopupWindow.OnDismissListener {
    /**
     * The single link kinds are separate bits, so they can be combined with OR; for example
     * MARK_URL | MARK_TEL is 5.
     */
    public static final int MARK_NONE = 0;
    public static final int MARK_URL = 1;
    public static final int MARK_MAIL = 2;
    public static final int MARK_TEL = 4;
    /**
     * 127 has all seven low bits set; MARK_TOTAL is one more than this.
     */
    public static final int MARK_ALL = 127;
    public static final int MARK_TOTAL = 128;
    /**
     * Set by init during construction and not replaced afterwards, so the forwarding methods rely
     * on it being non-null.
     */
    public BaseCooperationText mCooperation;

    public CooperationEditText(Context context) {
        super(context);
        // Assigning null after super() discards anything set during the superclass constructor, so
        // init always builds a fresh helper.
        mCooperation = null;
        init(context);
    }

    public CooperationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCooperation = null;
        init(context);
    }

    public CooperationEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCooperation = null;
        init(context);
        // defStyle is passed as the default style attribute, so values from the theme apply when
        // the layout leaves them out. The link type falls back to MARK_ALL, and the filter string
        // may be null.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TextView, defStyle, 0);
        mCooperation.setLinkType(attributes.getInt(0, MARK_ALL));
        mCooperation.setFilterString(attributes.getString(1));
        // The TypedArray must be recycled after the last read and not used afterwards.
        attributes.recycle();
    }

    /**
     * The null check means a second call keeps the existing helper.
     */
    private void init(Context context) {
        if (mCooperation == null) {
            mCooperation = new BaseCooperationText(context, this);
        }
    }

    public final void cancelLinks() {
        mCooperation.cancelLinks();
    }

    public final void closeMenu() {
        mCooperation.closeMenu();
    }

    public final int getCooperationTypeId() {
        return mCooperation.getCooperationTypeId();
    }

    public String getFilterString() {
        return mCooperation.getFilterString();
    }

    public final int getLinkType() {
        return mCooperation.getLinkType();
    }

    public final LinkedDataPretreater getLinkedDataPretreater() {
        return mCooperation.getLinkedDataPretreater();
    }

    public final LinkedTypePretreater getLinkedTypePretreater() {
        return this.mCooperation.getLinkedTypePretreater();
    }

    public final int getMaxLength() {
        return mCooperation.getMaxLength();
    }

    public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID id) {
        return mCooperation.getSpanByPatternID(id);
    }

    /**
     * Always 0; setUpAdjustDistance stores nothing, so values passed there are not reflected here.
     */
    public final int getUpAdjustDistance() {
        return 0;
    }

    public int getxCoordinate(){
        return 0;
    }

    public int getxTounchCoordinate() {
        return 0;
    }

    public final boolean isShowAnim() {
        return false;
    }

    /**
     * Passes the popup-window dismissal on to the helper.
     */
    public void onDismiss() {
        mCooperation.onDismiss();
    }

    public final void resetLinks() {
        mCooperation.resetLinks();
    }

    public final void setCooperationTypeId(int typeId) {
        mCooperation.setCooperationTypeId(typeId);
    }

    public void setFilterString(String filterString) {
        mCooperation.setFilterString(filterString);
    }

    public final void setLinkType(int linkType) {
        mCooperation.setLinkType(linkType);
    }

    public final void setLinkedDataPretreater(
            LinkedDataPretreater pretreater) {
        mCooperation.setLinkedDataPretreater(pretreater);
    }

    public final void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
        mCooperation.setLinkedTypePretreater(pretreater);
    }

    public final void setLinkifyTextBold(boolean bold) {
        mCooperation.setLinkifyTextBold(bold);
    }

    public final void setLinkifyTextColor(int color) {
        mCooperation.setLinkifyTextColor(color);
    }

    public final void setLinkifyTextUnderline(boolean underline) {
        mCooperation.setLinkifyTextUnderline(underline);
    }

    public final void setMaxLength(int maxLength) {
        mCooperation.setMaxLength(maxLength);
    }

    /**
     * Does nothing, like the other setters below. None of them change what the matching getters
     * return.
     */
    public void setMenuWidth(int width) {
    }

    public final void setShowAnim(boolean showAnim) {
    }

    public final void setUpAdjustDistance(int distance) {
    }

    public void setxCoordinate(int x) {
    }

    public void setxTounchCoordinate(int x) {
    }
}
