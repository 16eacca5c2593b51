/*
 * Builds one grid-style payment-type tile in code: a clickable RelativeLayout holding three parts.
 * A 50dp square icon sits top-centre, a vertical text column sits below it, and a small discount
 * badge overlaps the icon's top-right corner. IDs come from ResUtil.getId by name, and the BELOW
 * and RIGHT_OF rules refer to the icon through that same lookup. Unlike the list item, the
 * button's height wraps its content, so the tile grows with the icon and the text.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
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

public class LApay_type_item {
	public static View getView(Activity activity) {

		// *************************布局*************************
		LinearLayout typeBtnIteLl = new LinearLayout(activity);
		ViewGroup.LayoutParams lpTypeBtnItemLl = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		typeBtnIteLl.setLayoutParams(lpTypeBtnItemLl);
		typeBtnIteLl.setOrientation(LinearLayout.HORIZONTAL);
		// *************************按钮支布局********************************
		RelativeLayout payBtn = new RelativeLayout(activity);
		// The button is added with default params; setLayoutParams below replaces them.
		typeBtnIteLl.addView(payBtn);
		payBtn.setId(ResUtil.getInstance(activity).getId("pay_btn"));
		// item_height
		int item_height = DisplayUtil.dip2px(83, activity);
		int item_margin = DisplayUtil.dip2px(1, activity);

		// The height wraps the content, which here is the icon plus its 4dp bottom margin plus the
		// text column. The 1dp margins apply on every side.
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		payBtn.setClickable(true);
		btnLp.setMargins(item_margin, item_margin, item_margin, item_margin);
		payBtn.setLayoutParams(btnLp);
		

		// *****************icon*******************************************
		ImageView payImageView_btn_img = new ImageView(activity);
		payBtn.addView(payImageView_btn_img);
		payImageView_btn_img.setId(ResUtil.getInstance(activity).getId("pay_btn_img"));
		
		int imageview_height = DisplayUtil.dip2px(50, activity);
		int imageview_margin = DisplayUtil.dip2px(7, activity);
		
		RelativeLayout.LayoutParams lp_btn_img = new RelativeLayout.LayoutParams(
				imageview_height, imageview_height);
		// The icon is centred horizontally at the top. FIT_XY stretches the drawable to fill the
		// whole square, ignoring its aspect ratio.
		lp_btn_img.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp_btn_img.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp_btn_img.bottomMargin = DisplayUtil.dip2px(4, activity);
		payImageView_btn_img.setLayoutParams(lp_btn_img);
		payImageView_btn_img.setScaleType(ScaleType.FIT_XY);

		// 设置文本布局
		LinearLayout textLineLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams tlp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tlp.addRule(RelativeLayout.BELOW, ResUtil.getInstance(activity).getId("pay_btn_img"));
		textLineLayout.setOrientation(LinearLayout.VERTICAL);
		// addView(view, tlp) stores tlp itself, so the CENTER_HORIZONTAL rule added on the next
		// line still applies at the first layout.
		payBtn.addView(textLineLayout,tlp);
		tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// *****************main_text*******************************************
		TextView payTextView_btn_text = new TextView(activity);
		textLineLayout.addView(payTextView_btn_text);
		payTextView_btn_text
				.setId(ResUtil.getInstance(activity).getId("pay_btn_text"));
		LinearLayout.LayoutParams lpPayTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// This gravity centres the 18sp main text within the column.
		lpPayTextParams.gravity=Gravity.CENTER_HORIZONTAL;
		payTextView_btn_text.setLayoutParams(lpPayTextParams);
		
		payTextView_btn_text.setTextSize(18);
		payTextView_btn_text.setTextColor(Color.parseColor("#738299"));
		
		// The badge box is 25x15dp, and its left margin is minus its own width. With RIGHT_OF, the
		// badge therefore ends exactly on the icon's right edge: an icon spanning x..x+50dp puts
		// the badge at x+25..x+50dp, 2dp below the top.
		RelativeLayout.LayoutParams btlp=new RelativeLayout.LayoutParams(DisplayUtil.dip2px(25, activity), DisplayUtil.dip2px(15, activity));
		TextView payTextView_discount_text = new TextView(activity);
		
		int padding = DisplayUtil.dip2px(2, activity);
		btlp.setMargins(DisplayUtil.dip2px(25, activity) * -1, padding, padding, 0);
		payTextView_discount_text.setPadding(padding, 0, padding, 0);
		btlp.addRule(RelativeLayout.RIGHT_OF, ResUtil.getInstance(activity).getId("pay_btn_img"));
		btlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		payTextView_discount_text.setId(ResUtil.getInstance(activity).getId("pay_btn_discount"));
		payTextView_discount_text.setLayoutParams(btlp);
		// The 5sp text, centred with 2dp side padding, has to fit inside the 15dp-high badge.
		payTextView_discount_text.setTextSize(5);
		payTextView_discount_text.setGravity(Gravity.CENTER);
		payTextView_discount_text.setBackgroundDrawable(Pay_Shape.apay_discount_shape(activity));
		payTextView_discount_text.setTextColor(Color.parseColor("#ffffff"));
        payBtn.addView(payTextView_discount_text);

		// Returns the wrapper; the tile itself is its child with the "pay_btn" ID.
		return typeBtnIteLl;

	}
}
