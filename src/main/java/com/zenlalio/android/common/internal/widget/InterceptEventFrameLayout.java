/*
 * Adds no behaviour to FrameLayout: each constructor passes its arguments straight to the matching
 * FrameLayout constructor.
 */
package com.zenlalio.android.common.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame layout under the common frame's bottom bar container. */
public class InterceptEventFrameLayout extends FrameLayout {

    public InterceptEventFrameLayout(Context context) {
        super(context);
    }

    public InterceptEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptEventFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
