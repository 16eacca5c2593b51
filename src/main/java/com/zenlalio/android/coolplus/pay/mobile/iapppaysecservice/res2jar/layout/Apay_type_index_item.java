/*
 * Builds one row of the card-type index list: an outer vertical container holding a clickable
 * inner layout with a single text label, and under it a thin light-grey line. The label's text is
 * not set here; the ids "item" and "item_text" let callers reach the row to attach a click handler
 * and fill in the text.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 布局：index单项显示面板
 */
public class Apay_type_index_item {
    public static View getView(Activity mActicity) {

        LinearLayout item_ly = new LinearLayout(mActicity);
        item_ly.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        item_ly.setOrientation(LinearLayout.VERTICAL);

        LinearLayout item = new LinearLayout(mActicity);
        item.setId(ResUtil.getInstance(mActicity).getId("item"));
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Makes the whole inner area, not only the text, respond to presses.
        item.setClickable(true);
        item_ly.addView(item);


        TextView tv_item = new TextView(mActicity);
        tv_item.setId(ResUtil.getInstance(mActicity).getId("item_text"));
        tv_item.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int mPadding = DisplayUtil.dip2px(5, mActicity);
        tv_item.setPadding(mPadding, mPadding, 0, mPadding);
        tv_item.setTextColor(Color.parseColor("#575757"));
        tv_item.setTextSize(16);
        item.addView(tv_item);

        View seportor = new View(mActicity);
        // The line is 1 pixel high; a bare View with WRAP_CONTENT takes the width its parent
        // offers, so it spans the row, and its padding does not change where the background colour
        // is drawn.
        seportor.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1));
        int p2 = DisplayUtil.dip2px(1, mActicity);
        seportor.setBackgroundColor(Color.parseColor("#e6e6e6"));
        seportor.setPadding(p2, 0, 0, 0);
        item_ly.addView(seportor);


        return item_ly;
    }

}
