/*
 * Builds a prompt view entirely in code and returns it. The view is a full-screen FrameLayout
 * holding a 280dp-wide vertical card with the shared title bar, one message TextView and a row of
 * two buttons. Nothing is wired up here. Callers set the message text and click handlers by
 * finding children through the public id constants, so those ids must stay distinct from the other
 * ids in the same view tree.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_titlebar;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class DownLoad_ui {
	/**
	 * Fixed view ids, not resource ids. CANCEL_BTN is DOWN_BTN + 1, which is 26201, and the two
	 * buttons must keep different values so findViewById can tell them apart.
	 */
	public static final int MSG_TXT = 26199;
	public static final int DOWN_BTN = 26200; 
	public static final int CANCEL_BTN = DOWN_BTN +1;
	
	/**
	 * Returns the outer frame rather than the card, so the card keeps its own 280dp width inside a
	 * frame that fills the parent.
	 */
	public static View getView(Activity activity) {
		FrameLayout layout1 = new FrameLayout(activity);
		layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout layout = new LinearLayout(activity);
		layout1.addView(layout);
		
		int width = DisplayUtil.dip2px(280, activity);
		int minWidth = DisplayUtil.dip2px(280, activity);
		int margin = DisplayUtil.dip2px(10, activity);
		
		// FrameLayout params are needed because the card's parent is layout1, and they replace the
		// default params that addView gave the card above.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
		layout.setMinimumWidth(minWidth);
		
		FrameLayout titleLayout = new FrameLayout(activity);
		// The title bar container's id is resolved by name at runtime through ResUtil, not taken
		// from a constant like the other ids.
		titleLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		titleLayout.addView(Apay_type_titlebar.getView(activity));
		layout.addView(titleLayout);
		
		TextView textView = new TextView(activity);
		textView.setId(MSG_TXT);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tvLp.setMargins(margin, margin, margin, margin);
		textView.setLayoutParams(tvLp);
		layout.addView(textView);
		
		RelativeLayout checkLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams bLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bLp.setMargins(margin, margin, margin, margin);
		checkLayout.setLayoutParams(bLp);
		layout.addView(checkLayout);
		
		Button btnCheck = new Button(activity);
		btnCheck.setId(DOWN_BTN);
		LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// One button is aligned to the parent's left edge and the other to its right edge, so they
		// sit at opposite ends of the row whatever their label widths.
		btnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		btnCheck.setLayoutParams(btnLp);
		btnCheck.setText("立即更新");
		btnCheck.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
		checkLayout.addView(btnCheck);
		
		Button btnCancel = new Button(activity);
		btnCancel.setId(CANCEL_BTN);
		LayoutParams btnLp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		btnLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btnCancel.setLayoutParams(btnLp2);
		btnCancel.setText("稍后更新");
		btnCancel.setBackgroundDrawable(Pay_Selector.apay_register_btn_selector(activity));
		checkLayout.addView(btnCancel);
		
		return layout1;
	}
}
