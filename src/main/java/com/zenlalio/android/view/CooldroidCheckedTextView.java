/*
 * Subclass of the package's CheckedTextView. Each of its three constructors sets the same
 * check-mark drawable by resource id once the superclass constructor has run.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CooldroidCheckedTextView extends CheckedTextView {

    public CooldroidCheckedTextView(Context context) {
        super(context);
        internalInit();
    }

    public CooldroidCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CooldroidCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit();
    }

    private void internalInit() {
        int defaultCheckMark = 34078960;
        this.setCheckMarkDrawable(defaultCheckMark);
    }

    public void initialize() {

    }

}
