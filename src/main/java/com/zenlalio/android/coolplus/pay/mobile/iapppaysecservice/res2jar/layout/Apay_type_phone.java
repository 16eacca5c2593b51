/*
 * Builds the full-screen layout entirely in code and returns its root. The layout has three parts:
 * a black strip holding the shared title bar at the top, a fixed button pinned to the bottom, and
 * a scroll area between them. The scroll area holds a tip text, a warning text and an auto-fitting
 * grid. Positions inside the root come from RelativeLayout rules that refer to sibling ids, so the
 * ids from ResUtil and Id_List decide where the scroll area sits. The warning text and the grid
 * get an id but no content, adapter or listener here.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_phone {
	/**
	 * Creates a fresh view tree on each call and attaches nothing to the Activity. The Activity
	 * serves as the Context for every view and for the ResUtil and DisplayUtil lookups. The root's
	 * background comes from Pay_Shape.apay_hub_shape.
	 */
	public static View getView(Activity context) {
		RelativeLayout all_part = new RelativeLayout(context);
		all_part.setBackgroundDrawable(Pay_Shape.apay_hub_shape(context));
		all_part.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The strip has no RelativeLayout rule, so it stays at the top-left of the root.
		FrameLayout titlebar = new FrameLayout(context);
		titlebar.setId(Id_List.common_titlebar);
		titlebar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titlebar.setBackgroundColor(0xff000000);
		
		all_part.addView(titlebar);
		

		FrameLayout mTitlebar = new FrameLayout(context);
		mTitlebar.setId(ResUtil.getInstance(context).getId("titlebar"));
		mTitlebar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The wrapper adds the 50dp title view from Apay_type_titlebar, so the strip's
		// WRAP_CONTENT height follows that view.
		mTitlebar.addView(Apay_type_titlebar.getView(context));
		titlebar.addView(mTitlebar);

		// Two rules set the scroll area's height: ABOVE the bottom button and BELOW the title
		// strip. Only the grid area scrolls while the button stays in place. RelativeLayout
		// resolves rule ids at layout time, so the button can be added to the root after this
		// view. Turning off fading keeps the scrollbar always drawn.
		ScrollView sc = new ScrollView(context);
		sc.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams sc_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sc_params.addRule(RelativeLayout.ABOVE,
				ResUtil.getInstance(context).getId("pay_charge_btn"));
		sc_params.addRule(RelativeLayout.BELOW,
				ResUtil.getInstance(context).getId("common_titlebar"));
		all_part.addView(sc, sc_params);

		// A ScrollView takes a single direct child, so all scrolling content is stacked in this
		// vertical LinearLayout.
		LinearLayout sc_container = new LinearLayout(context);
		sc_container.setOrientation(LinearLayout.VERTICAL);
		sc.addView(sc_container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout tip_container = new LinearLayout(context);
		tip_container.setOrientation(LinearLayout.VERTICAL);
		// margin is 5dp and margin1 is 10dp. They are reused for the tip block's insets (10dp
		// sides, 5dp top), the grid's padding and margins, and the button's margins.
		int margin = DisplayUtil.dip2px(5, context);
		int margin1 = DisplayUtil.dip2px(10, context);
		LinearLayout.LayoutParams tip_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tip_params.setMargins(margin1, margin, margin1, 0);
		sc_container.addView(tip_container, tip_params);

		RelativeLayout rl = new RelativeLayout(context);
		tip_container.addView(rl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 共享Id，保留
		TextView warn = new TextView(context);
		warn.setTextColor(Color.parseColor("#575757"));
		warn.setTextSize(15);

		warn.setId(ResUtil.getInstance(context).getId("warn"));
		RelativeLayout.LayoutParams warn_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inside rl the warning text is placed BELOW the tip, which is pinned to the left and top.
		// The warning can be added first because the rule names the tip by id.
		warn_params.addRule(RelativeLayout.BELOW,
				ResUtil.getInstance(context).getId("pay_charge_tip"));
		rl.addView(warn, warn_params);

		TextView tip = new TextView(context);
		tip.setId(Id_List.pay_charge_tip);
		tip.setTextColor(Color.parseColor("#333333"));
		tip.setTextSize(15);
		tip.setText(ResUtil.getInstance(context).getString("pay_back_aibeibi_text"));

		RelativeLayout.LayoutParams tip_warn_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tip_warn_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addView(tip, tip_warn_params);

		// AUTO_FIT makes GridView derive the column count as (available width + spacing) / (column
		// width + spacing). For example, 312 px of width with 85 px columns and 2 px spacing gives
		// (312+2)/(85+2) = 3 columns.
		MyGridView MyGridViewView = new MyGridView(context);
		MyGridViewView.setId(ResUtil.getInstance(context).getId("grid"));
		MyGridViewView.setColumnWidth(DisplayUtil.dip2px(85, context));
		MyGridViewView.setHorizontalSpacing(DisplayUtil.dip2px(2, context));
		MyGridViewView.setVerticalSpacing(DisplayUtil.dip2px(5, context));
		MyGridViewView.setNumColumns(MyGridView.AUTO_FIT);
		MyGridViewView.setPadding(margin, 0, margin, 0);
		MyGridViewView
				.setSelector(Pay_Shape.pay_list_selector(context));// 网格视图
		// 背景
		LinearLayout.LayoutParams MyGridView_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The grid gets a 5dp top and left margin on top of its own 5dp side padding, so its first
		// column starts 10dp in.
		MyGridView_params.setMargins(margin, margin, 0, 0);
		sc_container.addView(MyGridViewView, MyGridView_params);

		// The button is a RelativeLayout rather than a Button so it can hold an icon and a centred
		// label. Its ResUtil id "pay_charge_btn" is the same lookup the scroll area's ABOVE rule
		// uses.
		RelativeLayout rl_btn = new RelativeLayout(context);
		rl_btn.setId(ResUtil.getInstance(context).getId("pay_charge_btn"));

		int bottom_height = DisplayUtil.dip2px(80, context);
		int basetray_btn_margin_lr = DisplayUtil.dip2px(14, context);

		// The button has a fixed size of 278 by 60dp. It is pinned to the bottom of the root and
		// centred horizontally, with 5dp above it and 10dp below.
		RelativeLayout.LayoutParams rl_btn_params = new RelativeLayout.LayoutParams(
				DisplayUtil.dip2px(278, context),
				DisplayUtil.dip2px(60, context));
		rl_btn_params.setMargins(basetray_btn_margin_lr, margin, 0,
				margin1);
		rl_btn_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_btn_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_btn.setLayoutParams(rl_btn_params);
		rl_btn.setBackgroundDrawable(Pay_Selector.pay_btn(context));
		rl_btn.setGravity(Gravity.LEFT);
		all_part.addView(rl_btn, rl_btn_params);

		// A 24dp square icon, vertically centred and aligned to the button's left edge.
		int width_height = DisplayUtil.dip2px(24, context);
		ImageView leftIcon = new ImageView(context);
		RelativeLayout.LayoutParams leftIconPram = new RelativeLayout.LayoutParams(
				width_height, width_height);
		leftIconPram.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftIconPram.addRule(RelativeLayout.CENTER_VERTICAL);
		leftIconPram.leftMargin = 50;
		leftIcon.setLayoutParams(leftIconPram);
		leftIcon.setBackgroundDrawable(ResUtil.getInstance(context)
				.getDrawable("ic_button_right"));
		rl_btn.addView(leftIcon);

		// The label is centred in the whole button, independent of the icon, and drawn in opaque
		// white at 18sp.
		TextView confirm = new TextView(context);
		confirm.setTextSize(18);

		RelativeLayout.LayoutParams centerTVParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centerTVParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		confirm.setLayoutParams(centerTVParam);
		confirm.setText("\u5145\u503c\u9177\u6d3e\u5e01");
		confirm.setTextColor(0xffffffff);
		rl_btn.addView(confirm);

		// The returned root is not yet attached to anything; the caller decides where it goes.
		return all_part;
	}
}
