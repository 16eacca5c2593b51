/*
 * Builds one list-style payment-type item in code: an outer LinearLayout wrapping a clickable
 * RelativeLayout button with a fixed 63dp height. Inside the button, an icon sits at the left, a
 * vertical two-line text column sits to its right, and a discount tag is pinned to the top-right
 * corner. View IDs come from ResUtil.getId by name. The RIGHT_OF rule therefore resolves only if
 * getId returns the same value for "pay_btn_img" on each call. The views are left without text or
 * image content here.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class LApay_type_aibeibi_item {
	public static View getView(Activity activity) {

		// *************************布局*************************
		LinearLayout typeBtnIteLl = new LinearLayout(activity);
		ViewGroup.LayoutParams lpTypeBtnItemLl = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		typeBtnIteLl.setLayoutParams(lpTypeBtnItemLl);
		// *************************按钮支布局********************************

		// item_height
		int item_height = DisplayUtil.dip2px(63, activity);
		int item_margin = DisplayUtil.dip2px(1, activity);
		// The button gets the fixed 63dp height and a 1dp margin on every side. setClickable lets
		// presses register on the button as a whole.
		RelativeLayout payBtn = new RelativeLayout(activity);
		payBtn.setId(ResUtil.getInstance(activity).getId("pay_btn"));
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, item_height);
		payBtn.setClickable(true);
		btnLp.setMargins(item_margin, item_margin, item_margin, item_margin);
		payBtn.setLayoutParams(btnLp);
		typeBtnIteLl.addView(payBtn);

		// *****************icon*******************************************
		ImageView payImageView_btn_img = new ImageView(activity);
		payImageView_btn_img.setId(ResUtil.getInstance(activity).getId("pay_btn_img"));
		int payImageView_btn_img_padding = DisplayUtil.dip2px(36, activity);
		int payImageView_btn_img_margin = DisplayUtil.dip2px(7, activity);
		int leftPadding = DisplayUtil.dip2px(38, activity);
		// Despite the names, leftPadding (38dp) is the icon's width and
		// payImageView_btn_img_padding (36dp) is its height. CENTER_INSIDE shrinks the drawable
		// only when it is larger than that box.
		RelativeLayout.LayoutParams lp_btn_img = new RelativeLayout.LayoutParams(
				leftPadding, payImageView_btn_img_padding);
		lp_btn_img.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_btn_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_btn_img.topMargin = DisplayUtil.dip2px(3, activity);
		payImageView_btn_img.setLayoutParams(lp_btn_img);
		payImageView_btn_img.setScaleType(ScaleType.CENTER_INSIDE);
		// setMargins overwrites all four margins on the same params object. From here the icon has
		// a 7dp left margin and a 0 top margin, so the 3dp top value set above does not survive.
		lp_btn_img.setMargins(payImageView_btn_img_margin, 0, 0, 0);

		payBtn.addView(payImageView_btn_img);
		// 设置文本布局
		LinearLayout textLineLayout = new LinearLayout(activity);
		textLineLayout.setOrientation(LinearLayout.VERTICAL);
		payBtn.addView(textLineLayout);
		RelativeLayout.LayoutParams textLineLayoutLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The text column is placed right of the icon through the ID looked up again by name, and
		// it is centred vertically within the 63dp button.
		textLineLayoutLp.addRule(RelativeLayout.RIGHT_OF,
				ResUtil.getInstance(activity).getId("pay_btn_img"));
		textLineLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		textLineLayoutLp.topMargin = 0;
		textLineLayout.setLayoutParams(textLineLayoutLp);
		textLineLayout.setId(ResUtil.getInstance(activity).getId("pay_text_ly"));

		// *****************discount*******************************************
		TextView payTextView_btn_text = new TextView(activity);
		payTextView_btn_text
				.setId(ResUtil.getInstance(activity).getId("pay_btn_discount"));
		RelativeLayout.LayoutParams lpDiscountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tag is pinned top-right, with a 7dp left margin (the icon's margin value) and a 2dp
		// right margin. It has 2dp side padding inside the shape from Pay_Shape.
		lpDiscountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lpDiscountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		int marginTop = DisplayUtil.dip2px(5, activity);
		int marginRight = DisplayUtil.dip2px(2, activity);

		lpDiscountParams.setMargins(payImageView_btn_img_margin, 0, marginRight, 0);

		payTextView_btn_text.setPadding(marginRight, 0, marginRight, 0);
		payTextView_btn_text.setLayoutParams(lpDiscountParams);
		payTextView_btn_text.setTextSize(12);
		payTextView_btn_text.setBackgroundDrawable(Pay_Shape
				.apay_discount_shape(activity));
		payTextView_btn_text.setTextColor(Color.parseColor("#ffffff"));
		payBtn.addView(payTextView_btn_text);
		// *************************综合设置****************************************

		TextView text = new TextView(activity);
		text.setId(ResUtil.getInstance(activity).getId("pay_btn_text"));
		LinearLayout.LayoutParams lpPayTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The first text line is 12sp grey with 5dp side margins; the value named marginTop is
		// used horizontally here.
		lpPayTextParams.setMargins(marginTop, 0, marginTop, 0);
		lpPayTextParams.topMargin = 0;
		text.setGravity(Gravity.TOP);
		text.setLayoutParams(lpPayTextParams);

		text.setTextSize(12);
		text.setTextColor(Color.parseColor("#666666"));
		textLineLayout.addView(text);

		// *************************副布局****************************************
		TextView account = new TextView(activity);
		account.setId(ResUtil.getInstance(activity).getId("account"));
		LinearLayout.LayoutParams lp_account = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The second line stays on one line and ends with an ellipsis. A long value is therefore
		// cut to the column width instead of wrapping to more lines inside the 63dp button.
		account.setSingleLine(true);
		lp_account.setMargins(marginTop, 0, marginTop, 0);
		account.setGravity(Gravity.TOP);
		account.setEllipsize(TextUtils.TruncateAt.END);
		lp_account.topMargin = 0;
		account.setLayoutParams(lp_account);
		account.setTextSize(12);
		account.setTextColor(Color.parseColor("#666666"));

		textLineLayout.addView(account);

		// Returns the wrapper rather than the button; the button is reached through its "pay_btn"
		// ID.
		return typeBtnIteLl;

	}
}
