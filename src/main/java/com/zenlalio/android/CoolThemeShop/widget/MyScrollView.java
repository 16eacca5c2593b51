/*
 * A ScrollView that stops intercepting drags once they turn mostly horizontal, so children can
 * handle them. When hosted in an OnlineThemeDetailActivity, it asks that activity to refresh its
 * recommendations on every move event it handles itself.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeDetailActivity;

public class MyScrollView extends ScrollView {

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    private Context context;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh totals from its down position.
                totalDy = totalDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Totals add absolute steps, so a drag 30 px right and then 30 px left counts as
                // 60 px of horizontal travel.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Once total horizontal travel exceeds vertical travel, this view declines to
                // intercept; otherwise ScrollView's own logic decides.
                if ((totalDx > totalDy)) {
                    return false;
                } else {
                    break;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This works only when the view was inflated with that activity as its context.
        if (context instanceof OnlineThemeDetailActivity
                && MotionEvent.ACTION_MOVE == event.getAction()) {
            ((OnlineThemeDetailActivity) context).refreshRecommend();
        }
        return super.onTouchEvent(event);
    }

}
