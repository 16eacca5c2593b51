/*
 * Subclasses MultiButtonLayout and switches the inherited select mode to SINGLE_MODE after the
 * superclass constructor runs, and exposes setButtonEnabled as a pass-through to the inherited
 * setButtonEnable.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonSingleSelect extends MultiButtonLayout {
    
    public ButtonSingleSelect(Context context) {
        super(context);
        internalInit();
    }

    public ButtonSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    private void internalInit() {
        mSelectMode = SelectMode.SINGLE_MODE;
    }

    public void setButtonEnabled(boolean value) {
        setButtonEnable(value);
    }
}
