/*
 * Builds the shared title strip on each call: a 50dp-tall LinearLayout with a nine-patch
 * background from ResUtil and one white 18sp TextView with id "t_title". The other layouts in this
 * package embed this strip at their top.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_titlebar {
	public static final int ID_LOG_IMAGE = 1;

	public static View getView(Activity context) {
		LinearLayout mBgLayout = new LinearLayout(context);

		int height = DisplayUtil.dip2px(50, context);
		// These are plain ViewGroup.LayoutParams. A parent that adds this view converts them to
		// its own params type and keeps only the width and the 50dp height.
		mBgLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		mBgLayout.setId(ResUtil.getInstance(context).getId("titlebar"));

		mBgLayout.setBackgroundDrawable(ResUtil.getInstance(context)
				.getDrawableFor9("common_title_layout_background"));

		int left_padding = DisplayUtil.dip2px(24, context);
		int top_bottom_padding = DisplayUtil.dip2px(15, context);
		TextView tv = new TextView(context);
		tv.setId(ResUtil.getInstance(context).getId("t_title"));
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity centres text only within the TextView's own wrapped height. Its vertical place
		// in the strip therefore comes from this 15dp top margin, and its left inset from the 24dp
		// left margin.
		llParams.leftMargin = left_padding;
		llParams.topMargin = top_bottom_padding;
		tv.setLayoutParams(llParams);
		tv.setTextSize(18);
		tv.setTextColor(Color.parseColor("#ffffff"));
		tv.setGravity(Gravity.CENTER_VERTICAL);

		mBgLayout.addView(tv);
		return mBgLayout;
	}

}
