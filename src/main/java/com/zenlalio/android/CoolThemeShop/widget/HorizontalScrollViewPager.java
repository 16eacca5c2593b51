/*
 * Reports the ViewPager's horizontal scroll range as one view width per adapter page.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizontalScrollViewPager extends ViewPager {

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // For example, 4 pages at 720 px wide give 2880; an adapter must already be set when this
        // runs.
        return this.getAdapter().getCount() * this.getWidth();
    }
}
