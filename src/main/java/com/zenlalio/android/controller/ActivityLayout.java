/*
 * A RelativeLayout root that folds an unfolded float menu when a touch goes down outside the
 * menu's circle, and passes size changes on to the menu controller. onInterceptTouchEvent always
 * returns false, so the touch still reaches the child views.
 */
package com.zenlalio.android.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ActivityLayout extends RelativeLayout {
    private static final String TAG = "ActivityLayout";
    FloatMenuController mFloatMenuController;
    /**
     * Reused buffer that getCenterPoint fills with the circle's x and y, so no new array is
     * allocated on each touch.
     */
    int [] mCircleCenter = new int[2];
    public ActivityLayout(Context context) {
        super(context);
    }
    
    public ActivityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFloatMenuController != null && mFloatMenuController.isUnFold() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            // A returned radius of 0 skips the check. Example: with the center at (100,100),
            // radius 50 and a touch at (140,140), the distance is about 56.6, which exceeds 50, so
            // the menu folds.
            int radius = mFloatMenuController.getFloatMenuLayout().getCenterPoint(mCircleCenter);
            if (0 != radius) {
                float distance = Math.abs(x - mCircleCenter[0]);
                float distanceY = Math.abs(y - mCircleCenter[1]);
                if (Math.sqrt(distance*distance + distanceY*distanceY) > radius) {
                    mFloatMenuController.fold();
                }
            }
        }
       return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mFloatMenuController) {
            mFloatMenuController.onSizeChanged(w, h);
        }
    }

    /**
     * Package-private setter. While the controller is null, both the touch check and the size
     * forwarding are skipped.
     */
    void setFloatMenuController(FloatMenuController floatMenuController) {
        mFloatMenuController = floatMenuController;
    }
}
