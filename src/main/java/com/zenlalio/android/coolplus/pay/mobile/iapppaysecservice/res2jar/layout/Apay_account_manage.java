/*
 * Assembles, in code, a vertical panel for account management: a title bar area, a two-tab row,
 * and an empty vertical container below them. The title bar is nested twice: an outer FrameLayout
 * carries the Id_List.common_titlebar id, and an inner FrameLayout, whose id ResUtil resolves from
 * the name "titlebar", wraps the view from Apay_type_titlebar. The tabs and the container get ids
 * looked up by name through ResUtil, so callers can find and fill them on the returned view.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_account_manage {
	public static View getView(Activity activity){
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
		LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params_ll);
		FrameLayout common_titlebar_fl = new FrameLayout(activity);
        LinearLayout.LayoutParams params_fl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		common_titlebar_fl.setId(Id_List.common_titlebar);
		common_titlebar_fl.setLayoutParams(params_fl);
		ll.addView(common_titlebar_fl);
		
		FrameLayout frame = new FrameLayout(activity);
 		FrameLayout.LayoutParams params_frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
 		frame.setId(ResUtil.getInstance(activity).getId("titlebar"));
 		frame.setLayoutParams(params_frame);
 		// The inner frame holds the title bar view that Apay_type_titlebar.getView builds for the
 		// same activity.
 		frame.addView(Apay_type_titlebar.getView(activity));
 		common_titlebar_fl.addView(frame);
		
		LinearLayout tab = new LinearLayout(activity);
		tab.setOrientation(LinearLayout.HORIZONTAL);
		tab.setBackgroundColor(android.graphics.Color.parseColor("#6f94ac"));
		LinearLayout.LayoutParams params_tab = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Side margins of 4 are raw pixels, unlike the dp-converted values used for the tabs.
		params_tab.setMargins(4, 0, 4, 0);
		ll.addView(tab,params_tab);
		
		TextView tab_1 = new TextView(activity);
		tab_1.setId(ResUtil.getInstance(activity).getId("tab_1"));
		tab_1.setBackgroundDrawable(Pay_Shape.account_tab_shape(activity));
		// 5 dp converted to pixels; it is reused as each tab's top and bottom padding and as its
		// top margin.
		int tab_padding = DisplayUtil.dip2px(5, activity);
		tab_1.setPadding(0, tab_padding, 0,tab_padding);
		tab_1.setTextColor(android.graphics.Color.parseColor("#4e7085"));
		tab_1.setTextSize(16);
		tab_1.setGravity(Gravity.CENTER);
		
		// Zero width with weight 1 on both tabs splits the row's width evenly between them,
		// whatever the length of their text.
		LinearLayout.LayoutParams params_tab1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		params_tab1.setMargins(0, tab_padding, 0,0);
		tab.addView(tab_1,params_tab1);
		
		// Unlike tab_1, this tab gets no background shape here, so it shows the row's colour.
		TextView tab_2 = new TextView(activity);
		tab_2.setId(ResUtil.getInstance(activity).getId("tab_2"));
		tab_2.setPadding(0, tab_padding, 0, tab_padding);
		tab_2.setTextColor(android.graphics.Color.parseColor("#4e7085"));
		tab_2.setTextSize(16);
		tab_2.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params_tab2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		params_tab2.setMargins(0, tab_padding, 0,0);
		tab.addView(tab_2,params_tab2);
		
		LinearLayout frame_ll = new LinearLayout(activity);
		frame_ll.setOrientation(LinearLayout.VERTICAL);
		frame_ll.setId(ResUtil.getInstance(activity).getId("frame"));
		// Fills the width and wraps its height; nothing is added to it in this method.
		LinearLayout.LayoutParams params_frame_ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ll.addView(frame_ll,params_frame_ll);
		
		return ll;
	}
}
