/*
 * Builds StateListDrawable backgrounds in code for the pay UI's buttons, list items and spinners.
 * Most methods fetch a normal and a pressed drawable, from Pay_Shape, from ResUtil's image lookups
 * or from UiUtils, and pass the pair to init_selector. init_selector maps the focused and pressed
 * states to the second drawable and every other state to the first. init_Pay_Spinner_Selector,
 * apay_link_selector and pay_checkbox_btn build their state lists directly. A StateListDrawable
 * uses the first entry whose states all match the view, so the order of the addState calls decides
 * what is drawn.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class Pay_Selector {

	/**
	 * 支付密码设置密码按钮背景
	 */
	public static StateListDrawable apay_account_btn_selector(Context context) {
		// The normal shape goes first and the "on" shape second, so the on shape shows while the
		// button is focused or pressed.
		Drawable drawable1 = Pay_Shape.apay_account_btn_shape(context);
		Drawable drawable2 = Pay_Shape.apay_account_btn_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * Uses the same state order as init_selector, with pay_spr as the normal image and pay_spr_on
	 * for both focused and pressed.
	 */
	public static StateListDrawable init_Pay_Spinner_Selector(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable nomal = ResUtil.getInstance(context).getDrawable(
				"pay_spr");
		Drawable pressed = ResUtil.getInstance(context).getDrawable(
				"pay_spr_on");
		Drawable focused = ResUtil.getInstance(context).getDrawable(
				"pay_spr_on");

		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focused);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, focused);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_enabled }, nomal);
		drawable.addState(new int[] {}, nomal);

		return drawable;
	}

	/**
	 * 支付密码设置密码按钮背景
	 */
	public static StateListDrawable apay_account_btn_selector_50(
			Context context) {
		// Same pairing as apay_account_btn_selector, but with the _50 shape variants.
		Drawable drawable1 = Pay_Shape.apay_account_btn_shape_50(context);
		Drawable drawable2 = Pay_Shape.apay_account_btn_on_shape_50(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 多图背景布局
	 */
	public static StateListDrawable apay_btn(Context context) {
		// ResUtil logs the error and returns null when a nine-patch asset cannot be loaded.
		Drawable drawable1 = ResUtil.getInstance(context).getDrawableFor9(
				"yl_alert_dialog_button_highlight");
		Drawable drawable2 = ResUtil.getInstance(context).getDrawableFor9(
				"yl_alert_dialog_button_pressed");
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 轮循查询按钮
	 */
	public static StateListDrawable apay_charge_btn_selector(Context context) {

		// The context argument is not used here; UiUtils looks the images up by name alone.
		Drawable drawable1 = UiUtils.getDrawable("pay_charge");
		Drawable drawable2 = UiUtils.getDrawable("pay_charge_on");
		return init_selector(drawable1, drawable2);

	}

	/**
	 * 选择常用卡号背景
	 */
	public static StateListDrawable apay_item_select_bg(Context context) {
		Drawable nomal = ResUtil.getInstance(context).getDrawableFor9(
				"yl_textfield_default");
		Drawable press = ResUtil.getInstance(context).getDrawableFor9(
				"yl_textfield_selected");
		return init_selector(nomal, press);
	}

	/**
	 * 帐号支付密码设置密码按钮背景
	 */
	public static StateListDrawable apay_keypay_btn_selector(Context context) {
		Drawable drawable1 = Pay_Shape.apay_keypay_btn_shape(context);
		// Both drawables are the same shape, so the button looks the same in every state;
		// apay_register_btn_selector does the same with its shape.
		Drawable drawable2 = Pay_Shape.apay_keypay_btn_shape(context);
		return init_selector(drawable1, drawable2);
	}

	public static StateListDrawable apay_link_selector(Context context) {

		// Every entry uses this one colour, and there is no empty catch-all entry; a view that is
		// neither focused nor pressed matches none of the four state sets and gets no drawable.
		Drawable nomal = new ColorDrawable(Color.parseColor("#ff9200"));

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, nomal);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, nomal);
		drawable.addState(new int[] { android.R.attr.state_focused }, nomal);
		drawable.addState(new int[] { android.R.attr.state_pressed }, nomal);
		return drawable;
	}

	/**
	 * 更多支付选项selector
	 */
	public static StateListDrawable apay_more_btn(Context context) {
		Drawable nomal = ResUtil.getInstance(context).getDrawableFor9(
				"button_more_normal");
		Drawable press = ResUtil.getInstance(context).getDrawableFor9(
				"button_more_press");
		return init_selector(nomal, press);
	}

	/**
	 * 金额按钮背景
	 */
	public static StateListDrawable apay_price_btn_selector(Context context) {
		Drawable drawable1 = Pay_Shape.apay_price_btn_shape(context);
		Drawable drawable2 = Pay_Shape.apay_price_btn_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 主要按钮背景
	 */
	public static StateListDrawable apay_price_main_btn_selector(
			Context context) {
		Drawable drawable1 = Pay_Shape.apay_price_main_btn_shape(context);
		Drawable drawable2 = Pay_Shape.apay_price_main_btn_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 白色背景
	 */
	public static StateListDrawable apay_white_btn_selector(Context context) {
		// Builds exactly the same pair as apay_price_btn_selector.
		Drawable drawable1 = Pay_Shape.apay_price_btn_shape(context);
		Drawable drawable2 = Pay_Shape.apay_price_btn_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 开户按钮背景
	 */
	public static StateListDrawable apay_register_btn_selector(Context context) {
		Drawable drawable1 = Pay_Shape.apay_register_btn_shape(context);
		Drawable drawable2 = Pay_Shape.apay_register_btn_shape(context);
		return init_selector(drawable1, drawable2);
	}

	public static StateListDrawable apay_type_item_selector(Context context) {
		Drawable drawable1 = Pay_Shape.apay_type_item_shape(context);
		Drawable drawable2 = Pay_Shape.apay_type_item_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * Example: a pressed, enabled view fails the first entry because it is not focused, then
	 * matches the second and shows press. An enabled idle view matches only the fifth entry and
	 * shows nomal. A disabled idle view falls to the last entry, whose empty set matches any
	 * state. The empty set must stay last, because if it were added earlier it would hide every
	 * entry after it.
	 */
	public static StateListDrawable init_selector(Drawable nomal,
			Drawable press) {
		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, press);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, press);
		// These single-state entries also match disabled views, so a disabled view that is focused
		// or pressed still shows press.
		drawable.addState(new int[] { android.R.attr.state_focused }, press);
		drawable.addState(new int[] { android.R.attr.state_pressed }, press);
		drawable.addState(new int[] { android.R.attr.state_enabled }, nomal);
		drawable.addState(new int[] {}, nomal);
		return drawable;
	}

	/**
	 * OPEN ID 获取验证码
	 */
	public static StateListDrawable openid_getVcode_selector(Context context) {
		Drawable drawable1 = Pay_Shape.openid_getvcode_shape(context);
		Drawable drawable2 = Pay_Shape.openid_getvcode_on_shape(context);
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 支付按钮背景
	 */
	public static StateListDrawable pay_btn(Context context) {
		Drawable drawable1 = ResUtil.getInstance(context).getDrawableFor9(
				"pay_btn_nomal");
		Drawable drawable2 = ResUtil.getInstance(context).getDrawableFor9(
				"pay_btn_press");
		return init_selector(drawable1, drawable2);
	}

	/**
	 * 支付keyboard btn
	 */
	public static StateListDrawable pay_checkbox_btn(Drawable btnDrawable,
			Drawable btnChecked) {
		// Checked is added first, so a checked view shows btnChecked; checkable views and all
		// other states fall back to btnDrawable.
		StateListDrawable btnPayStateDrawable = new StateListDrawable();
		btnPayStateDrawable.addState(new int[] { android.R.attr.state_checked },
				btnChecked);
		btnPayStateDrawable.addState(
				new int[] { android.R.attr.state_checkable }, btnDrawable);
		btnPayStateDrawable.addState(new int[] {}, btnDrawable);

		return btnPayStateDrawable;
	}

	/**
	 * 列表
	 */
	public static StateListDrawable pay_list_item_selector(Context context) {
		// List rows follow the same focused-or-pressed rule, so a focused row shows the _on shape.
		Drawable nomal = Pay_Shape
				.pay_consume_list_item_shape(context);
		Drawable press = Pay_Shape
				.pay_consume_list_item_shape_on(context);
		return init_selector(nomal, press);
	}

}
