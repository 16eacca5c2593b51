/*
 * A platform Button that, in every constructor, replaces its text color and background with values
 * loaded from resources, so these replace any color or background given through XML attributes or
 * a style. The hint accessors keep no state: setters do nothing and getters return null, zero or
 * false.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
    protected Resources mResources;

    public Button(Context context) {
        super(context);
        internalInit(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit(context);
    }

    /**
     * Runs after the super constructor has applied attributes, which is why its values take
     * precedence.
     */
    private void internalInit(Context context){
        mResources=context.getResources();
        setTextColor(mResources.getColorStateList(33882216));
        setBackgroundDrawable(mResources.getDrawable(34078964));
    }

    public final void setHintString(String hint) {
    }

    public final String getHintString() {
        return null;
    }

    public final void setHintBalloonTextColor(int color) {
    }

    public final int getHintBalloonTextColor() {
        return 0;
    }

    public final void setHintTextSize(float fSize) {
    }

    public final float getHintTextSize() {
        return 0;
    }

    public final void setHintTextBold(boolean flag) {
    }

    public final boolean isHintTextBold() {
        return false;
    }

    public final void setNeedHint(boolean hintIsShow) {
    }

    public final boolean mIsNeedHint() {
        return false;
    }
}
