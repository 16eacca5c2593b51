/*
 * Builds the no-payment notice in code: a 300dp-wide vertical column with the shared title bar on
 * top and a white panel below. The panel holds a message line, a "don't show again" check box and
 * a centered confirm button. These views get ids from ResUtil by the names "titlebar", "tv_msg",
 * "rb_tip" and "btn_sure", so the caller can fill in the message and react to the box and the
 * button. None of that is wired here.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Pay_no_pay {
	
	/**
	 * <p>构建不付款提示的布局</p>
	 * @param activity
	 * @return
	 */
	public static View getView(Activity activity){

		LinearLayout layout = new LinearLayout(activity);
		
		int width = DisplayUtil.dip2px(300, activity);
		
		layout.setOrientation(LinearLayout.VERTICAL);// 垂直布局
		// This single params object, 300dp wide with wrapping height, is set on both the outer
		// column and the white panel, so editing it would resize both.
		LinearLayout.LayoutParams params_wrap = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params_wrap);
		
		FrameLayout titlebar = new FrameLayout(activity);  //标题
		titlebar.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titlebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titlebar.addView(Apay_type_titlebar.getView(activity));
		layout.addView(titlebar);
		
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setLayoutParams(params_wrap);
		
		// 提示信息
		TextView msg_tv = new TextView(activity);
		msg_tv.setId(ResUtil.getInstance(activity).getId("tv_msg"));
		msg_tv.setTextColor(Color.parseColor("#4DB34D"));
		msg_tv.setTextSize(16);
		int margin = DisplayUtil.dip2px(20, activity);
		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The message gets 20dp margins on the left, top and right and none below. The check box
		// adds its own 10dp gap above itself.
		tv_params.setMargins(margin, margin, margin, 0);
		contentLayout.addView(msg_tv, tv_params);
		
		// “不再提示”复选框
		CheckBox cb_tip = new CheckBox(activity);
		cb_tip.setId(ResUtil.getInstance(activity).getId("rb_tip"));
		cb_tip.setTextColor(Color.parseColor("#000000"));
		cb_tip.setTextSize(16);
		cb_tip.setText(ResUtil.getInstance(activity).getString("pay_no_tip"));
		int cb_top_margin = DisplayUtil.dip2px(10, activity);
		// A new params object is needed because the earlier one is already attached to msg_tv.
		// Changing that one in place would also move the message.
		tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_params.setMargins(margin, cb_top_margin, margin, 0);
		contentLayout.addView(cb_tip, tv_params);

		// 加一个close按钮
		Button btn_close = new Button(activity);
		btn_close.setId(ResUtil.getInstance(activity).getId("btn_sure"));
		btn_close.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
		btn_close.setTextColor(Color.parseColor("#cc6600"));
		btn_close.setTextSize(20);
		btn_close.setText(ResUtil.getInstance(activity).getString("pay_btn_sure"));
		int btn_padding = DisplayUtil.dip2px(7, activity);
		// margin changes from 20dp to 15dp only after the earlier views have copied their margin
		// values, so they keep 20dp.
		margin = DisplayUtil.dip2px(15, activity);
		int btn_width = DisplayUtil.dip2px(150, activity);
		int btn_height = DisplayUtil.dip2px(40, activity);
		btn_close.setPadding(btn_padding, btn_padding, btn_padding, btn_padding);
		btn_close.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams btn_close_params = new LinearLayout.LayoutParams(btn_width, btn_height);
		btn_close_params.setMargins(margin, margin, margin, margin);
		// CENTER in the layout params centers the 150x40dp button across the panel. setGravity
		// above only centers the label inside the button.
		btn_close_params.gravity = Gravity.CENTER;
		contentLayout.addView(btn_close, btn_close_params);
		
		layout.addView(contentLayout);
		// The caller receives the outer column, with the title bar and the white panel stacked in
		// that order.
		return layout;
		
	}
	
	
}
