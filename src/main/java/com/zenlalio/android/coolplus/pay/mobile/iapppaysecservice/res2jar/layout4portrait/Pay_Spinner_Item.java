/*
 * Builds in code a spinner row for portrait layouts: a clickable horizontal bar with a label and,
 * after it, a value text. The label's id comes from ResUtil by name. The value view uses the
 * platform id android.R.id.text1 instead, so code that looks it up must use that id.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * One 50dp choice row ("spr") that opens a list when clicked: its label ("tv"), then its current choice in
 * android.R.id.text1.
 */
public class Pay_Spinner_Item {

    public static View getView(Activity mActivity) {
        LinearLayout spr = new LinearLayout(mActivity);
        spr.setId(ResUtil.getInstance(mActivity).getId("spr"));
        // Plain ViewGroup params, since the row's parent type is not fixed here. At density 1.5,
        // 50dp gives 75 + 0.5 = 75.5, truncated to 75px.
        spr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50, mActivity)));
        spr.setOrientation(LinearLayout.HORIZONTAL);
        spr.setGravity(Gravity.CENTER_VERTICAL);
        spr.setBackgroundDrawable(Pay_Selector.apay_item_select_bg(mActivity));
        // The row is made clickable so the bar itself takes the click that opens the list.
        spr.setClickable(true);

        TextView label = new TextView(mActivity);
        label.setId(ResUtil.getInstance(mActivity).getId("tv"));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = DisplayUtil.dip2px(7, mActivity);
        label.setLayoutParams(labelLp);
        label.setTextColor(Color.parseColor("#575757"));
        label.setTextSize(18);
        spr.addView(label);

        TextView text = new TextView(mActivity);
        text.setId(android.R.id.text1);
        // Width 0 with weight 1 makes the value fill the space left after the label. Single line
        // keeps a long value on that one row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = DisplayUtil.dip2px(7, mActivity);
        text.setLayoutParams(lp);
        text.setTextColor(Color.parseColor("#575757"));
        text.setTextSize(18);
        text.setSingleLine(true);
        spr.addView(text);
        return spr;
    }
}
