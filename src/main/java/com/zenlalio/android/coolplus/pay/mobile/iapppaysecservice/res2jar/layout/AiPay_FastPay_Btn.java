/*
 * Builds, in code, a RelativeLayout for a fast-pay button strip: a vertically centred label, a
 * thin centred divider line, and a horizontal LinearLayout holding two text views. Each child that
 * callers need gets an id from Id_List, so text and click handling are set elsewhere by looking
 * those ids up on the returned view.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class AiPay_FastPay_Btn {
	public static View getView(Activity activity){
		RelativeLayout re = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = null;
		
		TextView tv = new TextView(activity);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Rules that take no anchor view are switched on with RelativeLayout.TRUE.
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		tv.setId(Id_List.aipay_fb_text);
		re.addView(tv,params);
		
		View line = new View(activity);
		line.setId(Id_List.aipay_fb_line);
		line.setBackgroundColor(android.graphics.Color.parseColor("#c6955b"));
		// Width is 1 raw pixel, not dp; height fills the parent less the 4 dp top and bottom
		// margins set below.
		params = new RelativeLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		// -1 is the value of RelativeLayout.TRUE, so this centres the line both horizontally and
		// vertically.
		params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		params.topMargin = DisplayUtil.dip2px(4, activity);
		params.bottomMargin = DisplayUtil.dip2px(4, activity);
		re.addView(line,params);
		
		LinearLayout btnsLL = new LinearLayout(activity);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// With no rules added, the button row sits at the parent's top-left corner.
		re.addView(btnsLL,params);
		
		TextView chargeBtn = new TextView(activity);
		LinearLayout.LayoutParams params_btnLL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		chargeBtn.setId(Id_List.aipay_fb_charge);
		btnsLL.addView(chargeBtn,params_btnLL);
		
		TextView accountBtn = new TextView(activity);
		params_btnLL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		accountBtn.setId(Id_List.aipay_fb_account);
		btnsLL.addView(accountBtn,params_btnLL);
		
		return re;
	}
}
