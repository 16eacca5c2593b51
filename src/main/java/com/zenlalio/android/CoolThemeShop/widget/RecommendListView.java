/*
 * A ListView that measures to the full height of all its rows instead of scrolling within a
 * bounded height.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RecommendListView extends ListView {

    public RecommendListView(Context context) {
        super(context);
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets ListView add up every row's height; shifting right by 2
        // keeps the value within MeasureSpec's 30-bit size field.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
