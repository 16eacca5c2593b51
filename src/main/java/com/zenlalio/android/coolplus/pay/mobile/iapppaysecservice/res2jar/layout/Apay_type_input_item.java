/*
 * Builds one denomination cell: a RelativeLayout wrapping an 85dp by 30dp button with the
 * denomination background, inside which a 15sp text is centred. The button and text carry ids
 * looked up by the names "btn" and "text", so code holding the returned wrapper can find and fill
 * them.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_input_item {

	public static View getView(Activity activity) {

		RelativeLayout rl = new RelativeLayout(activity);

		RelativeLayout btn = new RelativeLayout(activity);
		btn.setId(ResUtil.getInstance(activity).getId("btn"));
		int sizewidth = DisplayUtil.dip2px(85, activity);
		int sizeheight = DisplayUtil.dip2px(30, activity);
		btn.setLayoutParams(new RelativeLayout.LayoutParams(sizewidth, sizeheight));
		btn.setBackgroundDrawable(Pay_Shape.pay_charge_deno_btn(activity));
		rl.addView(btn);

		TextView textView = new TextView(activity);
		textView.setId(ResUtil.getInstance(activity).getId("text"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		textView.setLayoutParams(lp);
		
		// The centring rule is added after setLayoutParams and still applies, because the TextView
		// holds this same params object.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		textView.setTextSize(15);

		int textclor = Color.parseColor("#535353");
		textView.setTextColor(textclor);
		btn.addView(textView);

		return rl;
	}

}
