package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** support-v4's ViewPager, whose height can be capped (setMaximumHeight). */
public class ViewPager extends android.support.v4.view.ViewPager {
    private int mMaximumHeight;

    /** support-v4's PagerAdapter, under the name the library's pagers use. */
    public abstract static class PagerAdapter extends android.support.v4.view.PagerAdapter {
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The most height the pager takes; 0 or less for no cap. */
    public void setMaximumHeight(int height) {
        mMaximumHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaximumHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mode == MeasureSpec.UNSPECIFIED ? mMaximumHeight : Math.min(size, mMaximumHeight),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
