/*
 * Builds, in code, the view tree for one quick-pay entry row and returns its outer container. An
 * 18dp top line holds an icon and a hidden discount label. Below it come a message block with card
 * and phone rows and a no-message block with one larger label, all inside a 63dp box with a
 * selector background. Views a caller may need get ids, either from the fixed constants below or
 * by name through ResUtil, so findViewById on the returned tree can reach them. Nothing is kept
 * between calls; each call creates new views for the given Activity.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_key_pay_portrait {
	
    /**
     * Fixed view ids; the eleven values are pairwise distinct, so the ones getView assigns never
     * clash with each other.
     */
    public static final int ID_NO_MESSAGE = 1911;
    public static final int ID_MESSAGE = 2184;
    public static final int ID_ICON_IMAGE = 273;
    public static final int ID_ARROW_IMAAGE = 256;
    public static final int ID_CENTER_LAYOUT = 257;
    public static final int ID_CARD_PAY_TXT = 153;
    public static final int ID_CARD_TEXT = 546;
    public static final int ID_CARD_NUMBER_TEXT = 1092;
    public static final int ID_PHONE_TEXT = 819;
    public static final int ID_PHONE_NUMBER = 1638;
    public static final int ID_YJZF_BTN = 1365;
    
	/**
	 * Each dp size goes through DisplayUtil.dip2px with the Activity before use, and text sizes go
	 * to setTextSize in its default sp unit. The returned outer LinearLayout fills the parent's
	 * width and wraps the 63dp box plus its 1dp top and bottom margins, so it comes out 65dp tall.
	 */
	public static View getView(Activity context){
		LinearLayout key_pay_linearlayout = new LinearLayout(context);
		key_pay_linearlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout mylinear = new LinearLayout(context);
		// Fixed 63dp height with a 1dp margin on every side; the box does not grow with its
		// content.
		LinearLayout.LayoutParams mylinear_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(63, context));
		mylinear_params.setMargins(DisplayUtil.dip2px(1, context), DisplayUtil.dip2px(1, context), DisplayUtil.dip2px(1, context), DisplayUtil.dip2px(1, context));
		key_pay_linearlayout.addView(mylinear,mylinear_params);
		mylinear.setOrientation(LinearLayout.VERTICAL);
		mylinear.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(context)); 
		
		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(18, context));
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setLayoutParams(line_params);
		
		ImageView icon_img = new ImageView(context);
		icon_img.setId(ID_ICON_IMAGE);
		LinearLayout.LayoutParams icon_img_params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(38, context),DisplayUtil.dip2px(18, context));
		// 8dp left inset; with the icon 38dp wide, the next view in the line starts 46dp from the
		// line's left edge.
		icon_img_params.setMargins(DisplayUtil.dip2px(8, context), 0, 0, 0);
		icon_img.setLayoutParams(icon_img_params);
		icon_img.setImageDrawable(ResUtil.getInstance(context).getDrawable("pay_type_15"));
		line.addView(icon_img);
		
		int discount_margin = DisplayUtil.dip2px(2, context);
		TextView pay_btn_discount = new TextView(context);
		// The id comes by name from ResUtil rather than from a constant, and the same name
		// "pay_btn_discount" is used for the discount view in Apay_type_aibeibi_item, so the label
		// is looked up the same way in both rows.
		pay_btn_discount.setId(ResUtil.getInstance(context).getId("pay_btn_discount"));
		LinearLayout.LayoutParams discount_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(16, context));
		// The 60dp left margin counts from the icon's right edge at 46dp, so the label's left edge
		// sits 106dp into the line; top, right and bottom use the 2dp discount_margin.
		discount_params.setMargins(DisplayUtil.dip2px(60, context), discount_margin, discount_margin,discount_margin);
		pay_btn_discount.setLayoutParams(discount_params);
		pay_btn_discount.setTextSize(12);
		pay_btn_discount.setBackgroundDrawable(Pay_Shape.apay_discount_shape(context));
		pay_btn_discount.setTextColor(Color.parseColor("#ffffff"));
		pay_btn_discount.setPadding(discount_margin, 0, discount_margin, 0);
		// Starts GONE, so it takes no space in the line until a caller makes it visible; no text
		// is set here.
		pay_btn_discount.setVisibility(View.GONE);
		line.addView(pay_btn_discount);
		
		
		mylinear.addView(line);
		
		LinearLayout linearlayout_bottom = new LinearLayout(context);
		linearlayout_bottom.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams linearlayout_bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearlayout_bottom_params.setMargins(0, 0, 0, 0);
		linearlayout_bottom.setLayoutParams(linearlayout_bottom_params);
		linearlayout_bottom.setOrientation(LinearLayout.VERTICAL);
		// ID_MESSAGE marks the whole card-and-phone block, so it can be shown or hidden as one
		// unit.
		linearlayout_bottom.setId(ID_MESSAGE);
		
		TextView card_text = new TextView(context);
		card_text.setId(ID_CARD_TEXT);
		LinearLayout.LayoutParams card_text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		card_text_params.setMargins(DisplayUtil.dip2px(10, context), 0, 0, 0);
		card_text.setLayoutParams(card_text_params);
		
		// Label and number texts and the shared gold colour #C09F1D are fixed here; only views
		// that carry an id can be found later to change them.
		card_text.setText("招商银行卡号:");
		card_text.setTextColor(Color.parseColor("#C09F1D"));
		card_text.setTextSize(10);
		linearlayout_bottom.addView(card_text);
		
		LinearLayout linear = new LinearLayout(context);
		// ID_CENTER_LAYOUT wraps only the card number text, so the row can be reached apart from
		// the number itself.
		linear.setId(ID_CENTER_LAYOUT);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		linear.setOrientation(LinearLayout.HORIZONTAL);
		TextView content = new TextView(context);
		content.setId(ID_CARD_NUMBER_TEXT);
		LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content_params.setMargins(DisplayUtil.dip2px(10, context), 0, 0, 0);
		content.setLayoutParams(content_params);
		content.setText("**** **** **** 8888");
		content.setTextColor(Color.parseColor("#C09F1D"));
		content.setTextSize(10);
		linear.addView(content);
		
		linearlayout_bottom.addView(linear);
		
		LinearLayout phone_linear = new LinearLayout(context);
		LinearLayout.LayoutParams phone_linear_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10dp left margin lines the phone row up with the card label and number above, which
		// use the same inset; the phone label inside it has no margin of its own.
		phone_linear_param.setMargins(DisplayUtil.dip2px(10, context), 0, 0, 0);
		phone_linear.setLayoutParams(phone_linear_param);
		phone_linear.setOrientation(LinearLayout.HORIZONTAL);
		
		
		TextView phone_text = new TextView(context);
		phone_text.setId(ID_PHONE_TEXT);
		LinearLayout.LayoutParams phone_text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		phone_text.setLayoutParams(phone_text_params);
		
		phone_text.setText("手机号码:");
		phone_text.setTextColor(Color.parseColor("#C09F1D"));
		phone_text.setTextSize(10);
		
		
		
		phone_linear.addView(phone_text);
		
		TextView phone_number = new TextView(context);
		phone_number.setId(ID_PHONE_NUMBER);
		phone_number.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		phone_number.setText("12345678901");
		phone_number.setTextColor(Color.parseColor("#C09F1D"));
		phone_number.setTextSize(10);
		phone_linear.addView(phone_number);
		
		linearlayout_bottom.addView(phone_linear);
		
		
		LinearLayout nocard_linear = new LinearLayout(context);
		// ID_NO_MESSAGE marks the alternate block, a single 18sp label pushed 18dp down and 5dp in
		// from the left.
		nocard_linear.setId(ID_NO_MESSAGE);
		nocard_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView card_pay = new TextView(context);
		card_pay.setId(ID_CARD_PAY_TXT);
		LinearLayout.LayoutParams card_pay_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		card_pay_params.setMargins(DisplayUtil.dip2px(5, context), DisplayUtil.dip2px(18, context), 0, 0);
		card_pay.setLayoutParams(card_pay_params);
		card_pay.setText("银行卡支付");
		card_pay.setTextColor(Color.parseColor("#C09F1D"));
		card_pay.setTextSize(18);
		
		nocard_linear.addView(card_pay);
		
		// Both blocks are added after line and neither gets a visibility call here, so by default
		// they stack one under the other beneath the top line inside the 63dp box.
		mylinear.addView(linearlayout_bottom);
		mylinear.addView(nocard_linear);
		return key_pay_linearlayout;
	}
}
