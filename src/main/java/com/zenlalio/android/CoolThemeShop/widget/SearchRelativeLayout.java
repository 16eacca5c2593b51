/*
 * A RelativeLayout whose onTouchEvent returns true for every event, so touches its children leave
 * unhandled stop here rather than reaching views behind it.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 消费所有触摸事件
 */
public class SearchRelativeLayout extends RelativeLayout {

    public SearchRelativeLayout(Context context) {
        super(context);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for the down event claims the whole gesture for this view.
        return true;
    }
}
