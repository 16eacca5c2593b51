/*
 * Builds one form row in code: a label TextView followed by a single-line EditText that takes the
 * rest of the width, both centred vertically. Their ids come from ResUtil by the names "tv" and
 * "et", which lets callers look up the label and the input on the returned row.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_edittext_item {
	public static View getView(Activity activity){
		LinearLayout ll = new LinearLayout(activity);
 		ll.setOrientation(LinearLayout.HORIZONTAL);
 		LinearLayout.LayoutParams params_ll_1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
 		ll.setLayoutParams(params_ll_1);
 		
 		TextView tv = new TextView(activity);
 		tv.setTextColor(android.graphics.Color.parseColor("#575757"));
 		tv.setTextSize(16);
 		// edit_padding is dip2px of -3 dp; it is used as the top and bottom margin of both the row
 		// and the field.
 		int edit_padding = DisplayUtil.dip2px(-3.0f, activity);
 		
 		tv.setId(ResUtil.getInstance(activity).getId("tv"));
 		tv.setGravity(Gravity.CENTER_VERTICAL);
 		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 		// These margins go on the row's own params object, set on ll above, not on params_tv,
 		// which keeps no margins.
 		params_ll_1.setMargins(0, edit_padding, 0,edit_padding);
 		ll.addView(tv,params_tv);
 				
 		EditText et = new EditText(activity);
 		et.setId(ResUtil.getInstance(activity).getId("et"));
 		et.setGravity(Gravity.CENTER_VERTICAL);
 		et.setHintTextColor(android.graphics.Color.parseColor("#a9a9a9"));
 		et.setSingleLine(true);
 		et.setTextSize(15);
 		et.setMinWidth(DisplayUtil.dip2px(80, activity));
 		// A fully transparent colour replaces the EditText's default background, so the field
 		// shows no frame of its own.
 		et.setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
 		LinearLayout.LayoutParams params_et = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
 		params_et.setMargins(0, edit_padding, 0,edit_padding);
 		ll.addView(et,params_et);
		return ll;
	}
}
