/*
 * Builds the confirmation dialog's view tree in code. A full-screen frame holds a 280dp-wide
 * vertical column made of a title bar, a white 90dp message band and a gray row with two equal
 * buttons. The title container, the message text and both buttons get ids from ResUtil by the
 * names "titlebar", "dlg_tv", "dlg_sure" and "dlg_cancel". The message text and any click handling
 * are not set here, so the code that shows the dialog has to find these views and fill them in.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 确认对话框的布局
 */
public class Pay_confirm_dlg {
	
	/**
	 * 构建确认对话框的布局：标题栏、提示文字、确定和取消按钮
	 * @param activity
	 * @return 对话框的根布局
	 */
	public static View getView(Activity activity) {
		
		DisplayUtil.dip2px(320, activity);
		// dialogWidth is used both as the column's layout width and as its minimum width below,
		// and the button row inherits it through MATCH_PARENT.
		int dialogWidth = DisplayUtil.dip2px(280, activity);// 对话框的宽度
		
		// 根目录
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// 对话框主体层
		LinearLayout rootLayout = new LinearLayout(activity);
		// These FrameLayout params set no gravity, so the column sits at the frame's top-start
		// corner. Its height fills the frame, and the transparent background leaves the area below
		// the last row see-through.
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.parseColor("#00000000"));// 透明背景
		frameLayout.addView(rootLayout);
		
		// 最小宽度就是对话框的宽度，所以对话框内部不会小于这个宽度
		rootLayout.setMinimumWidth(dialogWidth);
		
		LinearLayout titlebar = new LinearLayout(activity);
		titlebar.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titlebar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The title bar content comes from Apay_type_titlebar, the same builder the no-pay notice
		// uses, wrapped in a container that carries the "titlebar" id.
		titlebar.addView(Apay_type_titlebar.getView(activity));
		rootLayout.addView(titlebar);
		
		// 文字内容
		int pading = DisplayUtil.dip2px(90, activity);
		LinearLayout confirm_ly = new LinearLayout(activity);// 文字区域
		// The band has a fixed 90dp height and does not grow with the text. The text view below
		// fills that height and centers its lines vertically.
		LinearLayout.LayoutParams cpmfirm_ly_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pading);
		confirm_ly.setBackgroundColor(Color.WHITE);
		confirm_ly.setLayoutParams(cpmfirm_ly_params);
		rootLayout.addView(confirm_ly);
		TextView dlg_tv = new TextView(activity);// 对话框内容
		dlg_tv.setId(ResUtil.getInstance(activity).getId("dlg_tv"));
		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tv_params.gravity = Gravity.CENTER_VERTICAL;
		
		// pading is reused here for the message's 22dp left indent. The 90dp value was already
		// copied into the band's params, so the band is unaffected.
		pading = DisplayUtil.dip2px(22, activity);
		tv_params.leftMargin = pading;
		dlg_tv.setLayoutParams(tv_params);
		dlg_tv.setTextColor(Color.parseColor("#575757"));
		dlg_tv.setTextSize(17);
		dlg_tv.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中
		confirm_ly.addView(dlg_tv);
		
		// 文字内容结束
		
		/* 文字内容以后的层 */
		LinearLayout bottom_ll = new LinearLayout(activity);
		DisplayUtil.dip2px(55, activity);
		LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottom_ll.setLayoutParams(bottom_params);
		bottom_ll.setOrientation(LinearLayout.HORIZONTAL);
		// The gray shows only around the buttons: 5dp above and below, and 10dp at the outer
		// edges. The row therefore wraps to 50 + 5 + 5 = 60dp.
		bottom_ll.setBackgroundColor(Color.parseColor("#B3B3B3"));
		rootLayout.addView(bottom_ll);
		
		// 确定按钮
		int btnHeight = DisplayUtil.dip2px(50, activity);
		Button dlg_btn_sure = new Button(activity);
		dlg_btn_sure.setId(ResUtil.getInstance(activity).getId("dlg_sure"));
		DisplayUtil.dip2px(40, activity);
		// Width 0 with weight 1 on both buttons splits the row evenly. In a 280dp row, this
		// button's 10dp left margin and the other button's 10dp right margin leave 260dp, so each
		// button gets 130dp and the two touch in the middle.
		LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(0, btnHeight);
		btn_params.weight = 1;
		int margin = DisplayUtil.dip2px(5, activity);
		int xMargin = DisplayUtil.dip2px(10, activity);
		DisplayUtil.dip2px(20, activity);
		btn_params.leftMargin = xMargin;
		btn_params.topMargin = margin;
		btn_params.bottomMargin = margin;
		dlg_btn_sure.setLayoutParams(btn_params);
		dlg_btn_sure.setText(ResUtil.getInstance(activity).getString("pay_btn_sure"));
		dlg_btn_sure.setBackgroundDrawable(Pay_Selector.apay_btn(activity));
		dlg_btn_sure.setTextColor(Color.parseColor("#333333"));
		dlg_btn_sure.setTextSize(20);
		bottom_ll.addView(dlg_btn_sure);
		
		// 取消按钮
		Button dlg_btn_cancel = new Button(activity);
		dlg_btn_cancel.setId(ResUtil.getInstance(activity).getId("dlg_cancel"));
		LinearLayout.LayoutParams btn_params_cancel = new LinearLayout.LayoutParams(0, btnHeight);
		btn_params_cancel.weight = 1;
		btn_params_cancel.rightMargin = xMargin;
		btn_params_cancel.topMargin = margin;
		btn_params_cancel.bottomMargin = margin;
		dlg_btn_cancel.setLayoutParams(btn_params_cancel);
		dlg_btn_cancel.setText(ResUtil.getInstance(activity).getString("pay_btn_cancel"));
		dlg_btn_cancel.setBackgroundDrawable(Pay_Selector.apay_btn(activity));
		dlg_btn_cancel.setTextColor(Color.parseColor("#333333"));
		dlg_btn_cancel.setTextSize(20);
		bottom_ll.addView(dlg_btn_cancel);
		
		// The outer frame is returned, not the column, so the caller's container sizes the frame
		// while the column keeps its fixed width inside it.
		return frameLayout;
	}
}
