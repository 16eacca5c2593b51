package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollEnableViewPager extends ViewPager {

    public ScrollEnableViewPager(Context context) {
        super(context);
    }

    public ScrollEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // onInterceptTouchEvent方法拦截事件
    // true  拦截
    // false 不拦截

    boolean scrollEnabled = true;

    /**
     * With scrolling off, the pager never intercepts, leaving touch events to its children.
     * onTouchEvent likewise ignores events while scrolling is off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!scrollEnabled)
            return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!scrollEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    public void setCanScroll(boolean result) {
        scrollEnabled = result;
    }
}
