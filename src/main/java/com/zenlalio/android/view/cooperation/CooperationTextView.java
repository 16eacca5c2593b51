/*
 * A text view that hands link detection and menu handling to a BaseCooperationText helper bound to
 * this view. Public methods mostly forward to the helper. The coordinate, animation and
 * adjust-distance members return fixed values or do nothing. Both attribute-taking constructors
 * set the link type and filter string from styled TextView attributes. A reflective hook lets
 * callers set TextView's text-click listener.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.R;

import java.lang.reflect.Method;

public class CooperationTextView extends TextView implements
        PopupWindow.OnDismissListener {
    /**
     * Link kinds occupy separate bits; for example MARK_URL | MARK_MAIL is 3, marking web and mail
     * links. MARK_ALL, 127, has all seven low bits set.
     */
    public static final int MARK_NONE = 0;
    public static final int MARK_URL = 1;
    public static final int MARK_MAIL = 2;
    public static final int MARK_TEL = 4;
    public static final int MARK_ALL = 127;
    public static final int MARK_TOTAL = 128;
    /**
     * Created in init during construction and never replaced, so every forwarding method relies on
     * it being non-null.
     */
    public BaseCooperationText mCooperation;

    public CooperationTextView(Context context) {
        super(context);
        // Clearing the field after super() makes init always build a fresh helper, even if one was
        // assigned during the superclass constructor.
        mCooperation = null;
        init(context);
    }

    public CooperationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCooperation = null;
        init(context);
        // With no default style, values come from the attribute set or the theme. The link type
        // falls back to MARK_ALL when unset, and the filter string may be null.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TextView, 0, 0);
        mCooperation.setLinkType(attributes.getInt(0, MARK_ALL));
        mCooperation.setFilterString(attributes.getString(1));
        // Recycled after the last read; the array must not be used after this.
        attributes.recycle();
    }

    public CooperationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCooperation = null;
        init(context);
        // The constructors taking an AttributeSet read styled attributes. Index 0 is the link type,
        // defaulting to MARK_ALL, and index 1 is the filter string.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.TextView, defStyle, 0);
        mCooperation.setLinkType(attributes.getInt(0, MARK_ALL));
        mCooperation.setFilterString(attributes.getString(1));
        attributes.recycle();
    }

    /**
     * Creates the helper only when none exists, so a second call keeps the existing one.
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
        return this.mCooperation.getFilterString();
    }

    public final int getLinkType() {
        return this.mCooperation.getLinkType();
    }

    public final LinkedDataPretreater getLinkedDataPretreater() {
        return this.mCooperation.getLinkedDataPretreater();
    }

    public final LinkedTypePretreater getLinkedTypePretreater() {
        return this.mCooperation.getLinkedTypePretreater();
    }

    public final int getMaxLength() {
        return this.mCooperation.getMaxLength();
    }

    public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID id) {
        return this.mCooperation.getSpanByPatternID(id);
    }

    /**
     * Always 0; the matching setter below stores nothing.
     */
    public final int getUpAdjustDistance() {
        return 0;
    }

    public int getxCoordinate() {
        return 0;
    }

    public int getxTounchCoordinate() {
        return 0;
    }

    public final boolean isShowAnim() {
        return false;
    }

    /**
     * Passes the popup dismissal on to the helper.
     */
    public void onDismiss() {
        mCooperation.onDismiss();
    }

    public final void resetLinks() {
        this.mCooperation.resetLinks();
    }

    public final void setCooperationTypeId(int typeId) {
        this.mCooperation.setCooperationTypeId(typeId);
    }

    public void setFilterString(String filterString) {
        this.mCooperation.setFilterString(filterString);
    }

    public final void setLinkType(int linkType) {
        this.mCooperation.setLinkType(linkType);
    }

    public final void setLinkedDataPretreater(LinkedDataPretreater pretreater) {
        this.mCooperation.setLinkedDataPretreater(pretreater);
    }

    public final void setLinkedTypePretreater(
            LinkedTypePretreater pretreater) {
        this.mCooperation.setLinkedTypePretreater(pretreater);
    }

    public final void setLinkifyTextBold(boolean bold) {
        this.mCooperation.setLinkifyTextBold(bold);
    }

    public final void setLinkifyTextColor(int color) {
        this.mCooperation.setLinkifyTextColor(color);
    }

    public final void setLinkifyTextUnderline(boolean underline) {
        this.mCooperation.setLinkifyTextUnderline(underline);
    }

    public final void setMaxLength(int maxLength) {
        this.mCooperation.setMaxLength(maxLength);
    }

    /**
     * Does nothing; the width never reaches the helper.
     */
    public void setMenuWidth(int width) {

    }

    // setOnTextClickListener is not public on TextView, so it is called reflectively.
    public void setOnTextViewClickListener(View.OnClickListener listener) {
        // The lookup is on TextView itself, because getDeclaredMethod only finds methods declared
        // on the given class, not on its superclasses.
        try {
            Method method = Class.forName("android.widget.TextView")
                    .getDeclaredMethod("setOnTextClickListener",
                            new Class[] { View.OnClickListener.class });
            // Required because the method is not accessible from here; without it invoke throws
            // IllegalAccessException.
            method.setAccessible(true);
            method.invoke(this, new Object[] { listener });
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so isShowAnim stays false.
     */
    public final void setShowAnim(boolean showAnim) {

    }

    public final void setUpAdjustDistance(int distance) {
    }

    public void setxCoordinate(int x) {

    }

    public void setxTounchCoordinate(int x) {

    }
}
