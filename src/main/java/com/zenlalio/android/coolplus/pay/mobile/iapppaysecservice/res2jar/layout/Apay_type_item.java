/*
 * Builds one payment-method row: a horizontal LinearLayout holding a clickable RelativeLayout
 * button, 56dp tall with a 1dp margin on each side and a selector background. Inside the button, a
 * logo sits at the left and an arrow at the right, with a discount badge just left of the arrow. A
 * vertical text column between logo and badge holds a title line and a smaller second line. Every
 * child except the column and the second line gets an id from a ResUtil name lookup, and the
 * sibling layout rules are wired through those same lookups.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_item {

	public static View getView(Activity activity) {
		LinearLayout item = new LinearLayout(activity);
		item.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		item.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout button = new RelativeLayout(activity);
		item.addView(button);

		button.setId(ResUtil.getInstance(activity).getId("pay_btn"));
		int btnheight = DisplayUtil.dip2px(56, activity);
		int btnLP = DisplayUtil.dip2px(1, activity);
		LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, btnheight);
		// Making the button clickable lets it take touches itself, so its selector background can
		// show a pressed state.
		button.setClickable(true);
		btnlp.setMargins(btnLP, btnLP, btnLP, btnLP);
		button.setBackgroundDrawable(Pay_Selector.apay_type_item_selector(activity));
		button.setLayoutParams(btnlp);

		ImageView img = new ImageView(activity);
		img.setId(ResUtil.getInstance(activity).getId("pay_btn_img"));
		int imageWidth = DisplayUtil.dip2px(75, activity);
		int imageHeight = DisplayUtil.dip2px(38, activity);
		int imgLP = DisplayUtil.dip2px(7, activity);
		RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(
				imageWidth, imageHeight);
		imagelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		imagelp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		img.setLayoutParams(imagelp);
		// FIT_START scales the logo to fit the 75dp by 38dp box, keeping its aspect ratio, and
		// pins it to the top-left corner.
		img.setScaleType(ImageView.ScaleType.FIT_START);
		// Margins set after setLayoutParams still apply, since the image holds this params object.
		// They leave 7dp on both sides of the logo.
		imagelp.setMargins(imgLP, 0, imgLP, 0);
		button.addView(img);

		LinearLayout textLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams textLayoutlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The column is bounded by the logo on the left and the discount badge on the right. The
		// badge and arrow are added later, which RelativeLayout allows because it resolves these
		// ids when it measures. A long title therefore wraps instead of running under the badge.
		textLayoutlp.addRule(RelativeLayout.RIGHT_OF,
				ResUtil.getInstance(activity).getId("pay_btn_img"));
		textLayoutlp.addRule(RelativeLayout.LEFT_OF,
				ResUtil.getInstance(activity).getId("pay_btn_discount"));
		textLayoutlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		button.addView(textLayout, textLayoutlp);

		TextView text = new TextView(activity);
		text.setId(ResUtil.getInstance(activity).getId("pay_btn_text"));
		text.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		text.setTextSize(16);
		int textclor = Color.parseColor("#0c5798");
		text.setTextColor(textclor);
		textLayout.addView(text);

		// The second line has no id, so it can be reached only through the column's children, not
		// by findViewById.
		TextView info = new TextView(activity);
		info.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		info.setTextSize(12);
		textclor = Color.parseColor("#0c5798");
		info.setTextColor(textclor);
		textLayout.addView(info);

		TextView discount = new TextView(activity);
		discount.setId(ResUtil.getInstance(activity).getId("pay_btn_discount"));

		RelativeLayout.LayoutParams discountlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// h (5dp) pads the badge text horizontally, and m (2dp) is the top and right margin. The
		// left margin reuses imgLP (7dp).
		int h = DisplayUtil.dip2px(5, activity);
		int m = DisplayUtil.dip2px(2, activity);
		discountlp.setMargins(imgLP, m, m, 0);

		discount.setPadding(h, 0, h, 0);

		// The badge is placed left of the arrow, so the arrow keeps the right edge and the badge
		// lines up against it.
		discountlp.addRule(RelativeLayout.LEFT_OF,
				ResUtil.getInstance(activity).getId("pay_btn_arrow"));

		discountlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		discount.setLayoutParams(discountlp);

		discount.setTextSize(13);

		discount.setBackgroundDrawable(Pay_Shape
				.apay_discount_shape(activity));

		discount.setTextColor(Color.parseColor("#ffffff"));
		button.addView(discount);

		ImageView rightIcon = new ImageView(activity);
		rightIcon.setId(ResUtil.getInstance(activity).getId("pay_btn_arrow"));
		int rightIconWidth = DisplayUtil.dip2px(12, activity);
		int rightIconHeight = DisplayUtil.dip2px(12, activity);
		RelativeLayout.LayoutParams rightlp = new RelativeLayout.LayoutParams(
				rightIconWidth, rightIconHeight);
		rightlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightIcon.setLayoutParams(rightlp);
		rightIcon.setScaleType(ImageView.ScaleType.FIT_START);
		int rightLP = DisplayUtil.dip2px(15, activity);
		Drawable arrowImg = ResUtil.getInstance(activity).getDrawable(
				"pay_right_arrow");
		// The 15dp right margin keeps the arrow off the button's right edge.
		rightlp.setMargins(0, 0, rightLP, 0);
		rightIcon.setImageDrawable(arrowImg);
		button.addView(rightIcon);

		return item;

	}
}
