/*
 * Builds a dialog body in code. An outer FrameLayout wraps a vertical panel with the hub shape
 * background. The panel stacks the shared title strip, a tip text and a row of two equal-width
 * buttons. The panel's width depends on the screen: it is a fixed 320dp, or full width when the
 * screen is narrower. The tip text and buttons carry ResUtil ids ("dlg_tip", "dlg_sure",
 * "dlg_cancel") by which they can be found in the returned tree.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.MySystemParams;

public class Apay_yingyongdou_dlg {

	public static View getView(Activity context) {

		FrameLayout base = new FrameLayout(context);
		base.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout dlgbase = new LinearLayout(context);
		base.addView(dlgbase);

		// width is 320dp converted to pixels. It is compared below with MySystemParams'
		// screenWidth to choose the panel's width.
		int width = DisplayUtil.dip2px(320, context);
		dlgbase.setOrientation(LinearLayout.VERTICAL);
		dlgbase.setBackgroundDrawable(Pay_Shape.apay_hub_shape(context));
		
		FrameLayout.LayoutParams dlgbaseParams;
		// On a narrow screen the panel matches its parent. Otherwise it gets exactly the computed
		// width, and the minimum width keeps WRAP_CONTENT parents from shrinking it. For example,
		// if width comes to 640 and screenWidth is 600, the first branch is taken.
		if(MySystemParams.getInstance(context).screenWidth < width){
			dlgbaseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			dlgbaseParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dlgbase.setMinimumWidth(width);
		}
		dlgbase.setLayoutParams(dlgbaseParams);

		FrameLayout titlebar = new FrameLayout(context);
		titlebar.setId(ResUtil.getInstance(context).getId("titlebar"));
		titlebar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titlebar.addView(Apay_type_titlebar.getView(context));
		dlgbase.addView(titlebar);

		TextView dlg_tip = new TextView(context);
		dlg_tip.setId(ResUtil.getInstance(context).getId("dlg_tip"));
		LinearLayout.LayoutParams dlg_tip_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg_tip.setLayoutParams(dlg_tip_params);
		int margin = DisplayUtil.dip2px(10, context);
		// The margins are set after setLayoutParams but still apply, because the view keeps this
		// same params object. The result is 10dp at the sides and 15dp above the tip.
		dlg_tip_params.setMargins(margin, DisplayUtil.dip2px(15, context), margin, 0);
		dlg_tip.setTextColor(Color.parseColor("#000000"));
		dlg_tip.setTextSize(16);
		dlgbase.addView(dlg_tip);

		LinearLayout btns_container = new LinearLayout(context);
		LinearLayout.LayoutParams btn_container_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_container_params.setMargins(margin, margin, margin, margin);
		btns_container.setOrientation(LinearLayout.HORIZONTAL);
		// The row's 10dp padding on every side is the only spacing between the buttons and the
		// panel edges.
		btns_container.setPadding(margin, margin, margin, margin);
		dlgbase.addView(btns_container);

		Button dlg_sure = new Button(context);
		dlg_sure.setId(ResUtil.getInstance(context).getId("dlg_sure"));
		// A zero width with weight 1 on both buttons splits the row's width equally. Each button's
		// 5dp inner margin adds up to a 10dp gap between them.
		LinearLayout.LayoutParams sure_params = new LinearLayout.LayoutParams(0,
				DisplayUtil.dip2px(40, context));
		sure_params.weight = 1;
		sure_params.setMargins(0, 0, DisplayUtil.dip2px(5, context), 0);
		dlg_sure.setLayoutParams(sure_params);
		dlg_sure.setText(ResUtil.getInstance(context).getString("pay_btn_sure"));
		dlg_sure.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(context));
		dlg_sure.setTextColor(Color.parseColor("#CC6600"));
		int padding = DisplayUtil.dip2px(7, context);
		dlg_sure.setPadding(padding, padding, padding, padding);
		dlg_sure.setTextSize(20);
		btns_container.addView(dlg_sure);

		// The cancel button is built like the confirm button but uses the white selector
		// background and gray text.
		Button dlg_cancel = new Button(context);
		dlg_cancel.setId(ResUtil.getInstance(context).getId("dlg_cancel"));
		LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(0,
				DisplayUtil.dip2px(40, context));
		cancel_params.weight = 1;
		cancel_params.setMargins(DisplayUtil.dip2px(5, context), 0, 0, 0);
		dlg_cancel.setLayoutParams(cancel_params);
		dlg_cancel.setText(ResUtil.getInstance(context).getString("pay_btn_cancel"));
		dlg_cancel.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(context));
		dlg_cancel.setTextColor(Color.parseColor("#515151"));
		dlg_cancel.setPadding(padding, padding, padding, padding);
		dlg_cancel.setTextSize(20);
		btns_container.addView(dlg_cancel);

		// Returns the outer frame, not the panel, so the panel's FrameLayout params (fixed or full
		// width) take effect inside it.
		return base;
	}

}
