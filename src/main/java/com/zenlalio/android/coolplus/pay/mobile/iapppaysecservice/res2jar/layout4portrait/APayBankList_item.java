/*
 * Builds one row of the bank list in code. A vertical layout padded 10dp above and below holds a
 * single gray 16sp text view, centered horizontally. The text view's id is the public static int
 * bankName, which is the name used to look it up within the row.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 银行列表中每一项的布局
 */
public class APayBankList_item {
	
	/**
	 * <p>银行名称</p>
	 */
	public static int bankName = 0x9966;

	
	public static View getView(Activity activity)
	{
		LinearLayout rl = new LinearLayout(activity);
		DisplayUtil.dip2px(20, activity);
		int padding = DisplayUtil.dip2px(10, activity);
		// AbsListView.LayoutParams are used because the row's parent is a list view, which expects
		// that type for its children.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		rl.setOrientation(LinearLayout.VERTICAL);
		rl.setPadding(0, padding, 0, padding);
		rl.setLayoutParams(params);
		
		TextView checkbox = new TextView(activity);
		checkbox.setId(bankName);
		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 居中
		tv_params.gravity = Gravity.CENTER_HORIZONTAL;

		// Two centerings are in play: the gravity in these params places the full-width text view,
		// and setGravity below centers the text inside it.
		checkbox.setLayoutParams(tv_params);
		checkbox.setTextSize(16);
		checkbox.setTextColor(Color.parseColor("#646464"));
		checkbox.setGravity(Gravity.CENTER_HORIZONTAL);
		
		rl.addView(checkbox);

		return rl;
	}
}
