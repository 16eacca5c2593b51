/*
 * Builds a form layout in code: a scroll area above a full-width pay button pinned to the bottom.
 * The scroll area stacks a header block of two texts, a grid, a gray box with two input rows split
 * by a divider line, and a warning text. The scroll area's height depends on the button through a
 * RelativeLayout ABOVE rule that looks up the button by its ResUtil id. Both input rows reuse
 * Apay_edittext_item. The ResUtil ids on the texts, grid and rows are how those views can be found
 * in the returned tree.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_szf {
	/**
	 * @describe 神州付界面
	 */
	public static View getView(Activity context) {
		// The root matches its parent, so the ALIGN_PARENT_BOTTOM rule on the pay button puts it
		// at the bottom of whatever contains this view.
		RelativeLayout all_part = new RelativeLayout(context);
		all_part.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The scroll area starts at the top and ends ABOVE the view with id "pay_btn", so content
		// never slides under the button. The button is added last, but RelativeLayout resolves the
		// rule by id at layout time.
		ScrollView sc = new ScrollView(context);
		sc.setId(ResUtil.getInstance(context).getId("scroll"));
		sc.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams sc_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sc_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sc_params.addRule(RelativeLayout.ABOVE,
				ResUtil.getInstance(context).getId("pay_btn"));
		all_part.addView(sc, sc_params);

		LinearLayout sc_container = new LinearLayout(context);
		sc_container.setOrientation(LinearLayout.VERTICAL);
		sc.addView(sc_container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		//card_deno_tip
		RelativeLayout rl_deno = new RelativeLayout(context);
		// The header block is a RelativeLayout because its two texts are positioned relative to
		// each other, not in adding order.
		sc_container.addView(rl_deno,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// This label is added first but placed BELOW pay_tip, which is pinned to the top-left. The
		// label therefore appears second, and pay_tip, which gets no text here, sits above it.
		TextView deno_tip = new TextView(context);
		deno_tip.setText(ResUtil.getInstance(context).getString(
				"pay_card_deno_label"));
		deno_tip.setId(ResUtil.getInstance(context).getId("szf_deno_tip"));
		deno_tip.setTextColor(Color.parseColor("#666666"));
		deno_tip.setTextSize(14);

		RelativeLayout.LayoutParams tip_warn_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tip_warn_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tip_warn_params.addRule(RelativeLayout.BELOW,
				ResUtil.getInstance(context).getId("pay_tip"));
		// margin is 3dp and is used for top gaps and row padding. margin1 is 10dp and is used for
		// the side insets of every block and of the pay button.
		int margin = DisplayUtil.dip2px(3, context);
		int margin1 = DisplayUtil.dip2px(10, context);
		tip_warn_params.setMargins(margin1, margin, margin1, 0);
		rl_deno.addView(
				deno_tip,
				tip_warn_params);

		TextView pay_tip = new TextView(context);
		RelativeLayout.LayoutParams tip_warn_params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pay_tip.setId(ResUtil.getInstance(context).getId("pay_tip"));
		pay_tip.setTextColor(Color.parseColor("#333333"));
		pay_tip.setTextSize(15);
		tip_warn_params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tip_warn_params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tip_warn_params1.setMargins(margin1, margin, margin1, 0);
		rl_deno.addView(pay_tip, tip_warn_params1);

		// AUTO_FIT with 85dp columns and 2dp horizontal spacing lets the column count follow the
		// width left after the 10dp side margins.
		MyGridView MyGridViewView = new MyGridView(context);
		MyGridViewView.setId(ResUtil.getInstance(context).getId("deno_grid"));
		MyGridViewView.setColumnWidth(DisplayUtil.dip2px(85, context));
		MyGridViewView.setHorizontalSpacing(DisplayUtil.dip2px(2, context));
		MyGridViewView.setVerticalSpacing(DisplayUtil.dip2px(3, context));
		MyGridViewView.setNumColumns(MyGridView.AUTO_FIT);
		MyGridViewView
				.setSelector(Pay_Shape.pay_list_selector(context));// 网格视图
		// 背景
		LinearLayout.LayoutParams MyGridView_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		MyGridView_params.setMargins(margin1, 0, margin1, 0);
		sc_container.addView(MyGridViewView, MyGridView_params);

		// The gray box's children are stacked in adding order: the card_num row, a divider, then
		// the card_pwd row.
		LinearLayout eidt_container = new LinearLayout(context);
		eidt_container.setOrientation(LinearLayout.VERTICAL);
		eidt_container.setBackgroundDrawable(Pay_Shape
				.pay_box_gray_shape(context));
		LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		edit_params.setMargins(margin1, margin, margin1, 0);
		sc_container.addView(eidt_container, edit_params);

		// Both rows come from the same Apay_edittext_item.getView call. The wrapper ids "card_num"
		// and "card_pwd" are what tell the two rows apart in the tree.
		FrameLayout card_num = new FrameLayout(context);
		card_num.setId(ResUtil.getInstance(context).getId("card_num"));
		card_num.setPadding(margin,0,0,0);
		LinearLayout.LayoutParams card_num_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		card_num.addView(Apay_edittext_item.getView(context));
		eidt_container.addView(card_num, card_num_params);

		// The divider is 1 pixel tall at any screen density, because the height is passed directly
		// and not through dip2px.
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#b0b0b0"));
		eidt_container.addView(divider, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));

		FrameLayout card_pwd = new FrameLayout(context);
		card_pwd.setId(ResUtil.getInstance(context).getId("card_pwd"));
		card_pwd.setPadding(margin, 0, 0, 0);
		LinearLayout.LayoutParams card_pwd_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		card_pwd.addView(Apay_edittext_item.getView(context));
		eidt_container.addView(card_pwd, card_pwd_params);

		// The warning text sits under the gray box with 10dp side insets and gets no text here.
		TextView warn = new TextView(context);
		warn.setId(ResUtil.getInstance(context).getId("warn"));
		warn.setTextSize(14);
		warn.setTextColor(Color.parseColor("#666666"));

		LinearLayout.LayoutParams warn_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		warn_params.setMargins(margin1, 0, margin1, 0);
		sc_container.addView(warn, warn_params);

		// The button spans the width minus 10dp on each side, sits 5dp above the bottom edge and
		// has 7dp padding on every side. Its id is the one the scroll area's ABOVE rule refers to.
		Button pay_btn = new Button(context);
		pay_btn.setId(ResUtil.getInstance(context).getId("pay_btn"));
		pay_btn.setTextSize(20);
		pay_btn.setText("支付");
		pay_btn.setTextColor(Color.parseColor("#CC6600"));
		int margin2 = DisplayUtil.dip2px(7, context);
		int basetray_btn_margin_bottom = DisplayUtil.dip2px(5, context);
		pay_btn.setPadding(margin2, margin2, margin2, margin2);
		pay_btn.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(context));
		RelativeLayout.LayoutParams Pay_btn_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Pay_btn_params.setMargins(margin1, 0, margin1,
				basetray_btn_margin_bottom);
		Pay_btn_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		all_part.addView(pay_btn, Pay_btn_params);

		// Returns the root with all children attached; nothing here sets listeners or content.
		return all_part;
	}
}
