/*
 * Check box that, on every constructor path, replaces its background and button with fixed
 * drawable resources through internalInit.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CompositedCheckBox extends CheckBox {

    public CompositedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        internalInit();

    }


    private void internalInit() {
        this.setBackgroundResource(34078961);
        this.setButtonDrawable(34078960);

    }


    /**
     * Empty body, so calling it has no effect.
     */
    public void initialize() {

    }

    public CompositedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CompositedCheckBox(Context context) {
        super(context);
        internalInit();
    }
}
