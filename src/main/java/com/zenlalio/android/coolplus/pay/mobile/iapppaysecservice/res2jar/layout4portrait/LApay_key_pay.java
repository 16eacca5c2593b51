/*
 * Builds one horizontal bank-card payment row in code for an Activity and returns its root
 * LinearLayout. The row holds an icon on the left, a vertical centre column, and a right column
 * with a caption. The centre column stacks three rows: a bank-name row with a discount tag, a
 * masked card-number row with a hidden tag and a collapsed arrow, and a phone-number row. Views
 * that may be looked up later get the fixed integer ID constants, which are all distinct. Nothing
 * is kept between calls, so each call builds a fresh tree, with every size passed through
 * DisplayUtil.dip2px.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * The view IDs are plain ints rather than resource IDs, so a holder of the returned view can find
 * parts with findViewById(ID_...). They only need to be unique inside this tree, and changing a
 * value changes what such a lookup finds.
 */
public class LApay_key_pay {
	public static final int ID_ICON_IMAGE = 17;
	public static final int ID_ARROW_IMAAGE = 256;
	public static final int ID_CENTER_LAYOUT = 257;
	public static final int ID_DISCOUNTL = 258;
	public static final int ID_CARDLAYOUT = 259;
	public static final int ID_DISCOUNT1 = 260;
	public static final int ID_CARD_TEXT = 34;
	public static final int ID_PHONE_TEXT = 51;
	public static final int ID_CARD_NUMBER_TEXT = 68;
	public static final int ID_PHONE_NUMBER = 102;
	public static final int ID_YJZF_BTN = 85;
	public static final int ID_MESSAGE = 136;
	public static final int ID_NO_MESSAGE = 119;
	public static final int ID_CARD_PAY_TXT = 153;

	public static View getView(Activity activity) {

		// The root row carries RelativeLayout.LayoutParams, which take effect when the parent it
		// is added to is a RelativeLayout.
		LinearLayout ll = new LinearLayout(activity);
		RelativeLayout.LayoutParams lpLl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int topMargin = DisplayUtil.dip2px(5, activity);
		int bottomMargin = DisplayUtil.dip2px(2, activity);
		// setMargins takes left, top, right, bottom. Despite their names, topMargin (5dp) supplies
		// the left and right margins and bottomMargin (2dp) the top and bottom ones. Both values
		// are reused below as small gaps and paddings.
		lpLl.setMargins(topMargin, bottomMargin, topMargin, bottomMargin);
		ll.setLayoutParams(lpLl);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawableFor9("pay_btn"));

		// //支付图标
		ImageView icon = new ImageView(activity);
		icon.setId(ID_ICON_IMAGE);
		ll.addView(icon);
		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(
				DisplayUtil.dip2px(65, activity),
				DisplayUtil.dip2px(31, activity));
		lp_icon.setMargins(DisplayUtil.dip2px(5, activity), 0, 0, 0);
		icon.setLayoutParams(lp_icon);
		// lp_icon is already stored on the icon, so changing its gravity after setLayoutParams
		// still applies at the first layout pass; lp_ll_center below relies on the same thing.
		lp_icon.gravity = Gravity.CENTER_VERTICAL;
		icon.setImageDrawable(ResUtil.getInstance(activity).getDrawable("pay_type_15"));

		// //中心布局
		LinearLayout ll_center = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_ll_center = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_center.setLayoutParams(lp_ll_center);
		lp_ll_center.gravity = Gravity.CENTER_VERTICAL;
		ll_center.setOrientation(LinearLayout.VERTICAL);
		ll_center.setId(ID_MESSAGE);
		
		LinearLayout ll_bank = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_ll_bank = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_bank.setLayoutParams(lp_ll_bank);
		ll_bank.setOrientation(LinearLayout.HORIZONTAL);
		ll_bank.setId(ID_CARDLAYOUT);
		//卡名称
		TextView bankName = new TextView(activity);
		bankName.setId(ID_CARD_TEXT);
		LinearLayout.LayoutParams lp_nameText = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The bank name is offset 10dp from the left and 1dp from the top of its row.
		lp_nameText.setMargins(DisplayUtil.dip2px(10, activity), DisplayUtil.dip2px(1, activity), 0, 0);
		bankName.setLayoutParams(lp_nameText);
		bankName.setText("招商银行:");
		bankName.setTextColor(Color.WHITE);
		bankName.setTextSize(13);
		ll_bank.addView(bankName);
	
		//打折提示
		TextView discountT1 = new TextView(activity);
		discountT1.setId(ID_DISCOUNT1);
		LinearLayout.LayoutParams lp_discountT1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(16, activity));
		// This tag is visible and pushed 60dp to the right of the bank name. Its bottom and right
		// margins and its side padding reuse the 2dp bottomMargin value.
		lp_discountT1.setMargins(DisplayUtil.dip2px(60, activity), 0, bottomMargin, bottomMargin);
		discountT1.setLayoutParams(lp_discountT1);
		discountT1.setTextSize(12);
		discountT1.setBackgroundDrawable(Pay_Shape.apay_discount_shape(activity));
		discountT1.setTextColor(Color.parseColor("#ffffff"));
		discountT1.setPadding(bottomMargin, 0, bottomMargin, 0);
		discountT1.setVisibility(View.VISIBLE);
		ll_bank.addView(discountT1);
		
		ll_center.addView(ll_bank);
		
		LinearLayout ll_card = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_ll_card = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The card-number row, not the outer centre column, is the view that carries
		// ID_CENTER_LAYOUT.
		ll_card.setId(ID_CENTER_LAYOUT);
		ll_card.setLayoutParams(lp_ll_card);
		ll_card.setOrientation(LinearLayout.HORIZONTAL);
		//卡号
		TextView cardNumber = new TextView(activity);
		cardNumber.setId(ID_CARD_NUMBER_TEXT);
		LinearLayout.LayoutParams lp_cardNumber = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_cardNumber.setMargins(topMargin, 0, 0, 0);
		cardNumber.setLayoutParams(lp_cardNumber);
		cardNumber.setText("**** **** **** 8888");
		cardNumber.setTextColor(Color.WHITE);
		cardNumber.setTextSize(12);
		ll_card.addView(cardNumber);
		
		//打折领示
		TextView discountT = new TextView(activity);
		discountT.setId(ID_DISCOUNTL);
		LinearLayout.LayoutParams lp_discountT = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(16, activity));
		lp_discountT.setMargins(bottomMargin, 0, bottomMargin, bottomMargin);
		discountT.setLayoutParams(lp_discountT);
		discountT.setTextSize(12);
		discountT.setBackgroundDrawable(Pay_Shape.apay_discount_shape(activity));
		discountT.setTextColor(Color.parseColor("#ffffff"));
		discountT.setPadding(bottomMargin, 0, bottomMargin, 0);
		// INVISIBLE hides the tag but keeps its space in the row, so showing it later does not
		// shift the card number. The arrow below uses GONE instead, so it takes no space until it
		// is made visible.
		discountT.setVisibility(View.INVISIBLE);
		ll_card.addView(discountT);
		
		//箭头
		ImageView right_arrow = new ImageView(activity);
		right_arrow.setId(ID_ARROW_IMAAGE);
		// The arrow is a 12dp square placed 33dp after the previous view. FIT_START scales its
		// drawable to fit and aligns it to the top-left of that square.
		int arrowWidth = DisplayUtil.dip2px(12, activity);
		int leftMargin = DisplayUtil.dip2px(33, activity);
		LinearLayout.LayoutParams lp_iv_arrow = new LinearLayout.LayoutParams(
				arrowWidth, arrowWidth);
		lp_iv_arrow.setMargins(leftMargin, 0, 0, 0);

		right_arrow.setScaleType(ScaleType.FIT_START);
		right_arrow.setImageDrawable(ResUtil.getInstance(activity).getDrawable(
				"pay_right_arrow"));
		right_arrow.setLayoutParams(lp_iv_arrow);
		right_arrow.setVisibility(View.GONE);
		ll_card.addView(right_arrow);

		ll_center.addView(ll_card);

		// 添加手机号码 [手机号:号码]
		LinearLayout ll_phone = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_ll_phone = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_ll_phone.setMargins(DisplayUtil.dip2px(5, activity), 0, 0, 0);
		ll_phone.setLayoutParams(lp_ll_phone);
		ll_phone.setOrientation(LinearLayout.HORIZONTAL);
		// 手机号
		TextView phone = new TextView(activity);
		phone.setId(ID_PHONE_TEXT);
		
		phone.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		phone.setText("手机号码:");
		phone.setTextColor(Color.WHITE);
		phone.setTextSize(12);
		ll_phone.addView(phone);

		// 电话号码
		TextView phoneNumber = new TextView(activity);
		phoneNumber.setId(ID_PHONE_NUMBER);
		phoneNumber.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		phoneNumber.setText("13000000000");
		phoneNumber.setTextColor(Color.WHITE);
		phoneNumber.setTextSize(12);
		ll_phone.addView(phoneNumber);

		ll_center.addView(ll_phone);
		ll.addView(ll_center);

		// 右边布局
		LinearLayout ll_right = new LinearLayout(activity);
		LinearLayout.LayoutParams lp_ll_right = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_right.setLayoutParams(lp_ll_right);
		ll_right.setId(ID_NO_MESSAGE);
		// 支付文字
		TextView text = new TextView(activity);
		text.setId(ID_CARD_PAY_TXT);
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_text.setMargins(topMargin, DisplayUtil.dip2px(18, activity), 0, 0);
		text.setLayoutParams(lp_text);
		text.setText("银行卡支付");
		text.setTextColor(Color.WHITE);
		text.setTextSize(18);
		ll_right.addView(text);
		
		ll.addView(ll_right);
		

		// Each call returns a whole new view tree; nothing is cached here.
		return ll;
	}
}
