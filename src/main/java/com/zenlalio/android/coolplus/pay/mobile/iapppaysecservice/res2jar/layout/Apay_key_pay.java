/*
 * Holds a set of integer id constants and a getView that returns an empty horizontal LinearLayout;
 * Apay_hub places that view in its pay-button slot and starts it GONE.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class Apay_key_pay {

	public static final int ID_ICON_IMAGE = 0x00000011;
	public static final int ID_CARD_TEXT = 0x00000022;
	public static final int ID_PHONE_TEXT = 0x00000033;
	public static final int ID_CARD_NUMBER_TEXT = 0x00000044;
	public static final int ID_PHONE_NUMBER = 0x00000066;
	public static final int ID_NO_MESSAGE = 0x00000077;
	public static final int ID_YJZF_BTN = 0x00000055;
	public static final int ID_MESSAGE = 0x00000088;
	public static final int ID_CARD_PAY_TXT = 0x00000099;
	public static final int ID_ARROW_IMAAGE = 0x00000100;
	public static final int ID_CENTER_LAYOUT = 0x00000101;
	/**
	 * Each id from this line on is the previous one plus one: 0x102, 0x103 and 0x104.
	 */
	public static final int ID_DISCOUNT = ID_CENTER_LAYOUT + 1;
	public static final int ID_CARDLAYOUT = ID_DISCOUNT + 1;
	public static final int ID_DISCOUNT1 = ID_CARDLAYOUT + 1;

	public static View getView(Activity activity) {
		return new LinearLayout(activity);
	}
}
