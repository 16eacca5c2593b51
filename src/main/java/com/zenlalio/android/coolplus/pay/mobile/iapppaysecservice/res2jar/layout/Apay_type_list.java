/*
 * Builds the payment-method selection screen and returns a vertical LinearLayout. A black title
 * bar holding the view from Apay_type_titlebar comes first, and a ScrollView takes the remaining
 * space. The scroll content is a header with a balance line, a warning line under it and a
 * link-styled option text at the right. After the header come an empty vertical container looked
 * up as "pay_type_grid" and a tip text at the bottom. The only data filled in is the default
 * balance text; the ids from Id_List and ResUtil let other code find and fill these views.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_list {

	public static View getView(Activity activity) {

		// Unlike the amount-entry screen, the root is a vertical LinearLayout, so the title bar
		// and scroll area simply stack and need no relative rules.
		LinearLayout rl = new LinearLayout(activity);
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rl.setOrientation(LinearLayout.VERTICAL);
		rl.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));

		FrameLayout ll = new FrameLayout(activity);

		ll.setId(Id_List.common_titlebar);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(Color.BLACK);
		rl.addView(ll);

		FrameLayout titlebar = new FrameLayout(activity);
		titlebar.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titlebar.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View apay_type_title = Apay_type_titlebar.getView(activity);
		titlebar.addView(apay_type_title);

		ll.addView(titlebar);

		// MATCH_PARENT height in the vertical root gives the scroll area the space left below the
		// title bar, because it is added after the title bar.
		ScrollView sv = new ScrollView(activity);
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		sv.setScrollbarFadingEnabled(false);
		rl.addView(sv);
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(layout);

		RelativeLayout head = new RelativeLayout(activity);
		head.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(head);

		int textSize = DisplayUtil.dip2px(20, activity);
		int padding = DisplayUtil.dip2px(15, activity);
		int marLeft = DisplayUtil.dip2px(14, activity);
		int warnSize = DisplayUtil.sp2px(9, activity);

		// The balance line is full width, with a 14dp left margin and 15dp top and bottom margins.
		// Its Id_List id anchors the warning line below it.
		TextView tv = new TextView(activity);
		tv.setId(Id_List.dis_all_blance_text);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = marLeft;
		lp.topMargin = padding;
		lp.bottomMargin = padding;
		tv.setLayoutParams(lp);
		// setTextSize with one argument takes sp, so the 20 here is a text size in sp.
		tv.setTextSize(20);
		tv.setText("酷派币余额：0币");
		int textclor = Color.parseColor("#7f7f7f");
		tv.setTextColor(textclor);
		head.addView(tv);

		tv = new TextView(activity);
		tv.setId(ResUtil.getInstance(activity).getId("pay_type_warn"));

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		
		lp.rightMargin = padding;
		lp.leftMargin = marLeft;
		lp.bottomMargin = padding;
		// The warning line sits under the balance line through its Id_List id, with a 14dp left
		// margin and 15dp right and bottom margins. These params are filled after setLayoutParams
		// and still apply, being the same object.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.BELOW, Id_List.dis_all_blance_text);
		tv.setTextSize(20);

		tv.setTextColor(Color.parseColor("#314159"));
		head.addView(tv);

		TextView optionview = new TextView(activity);
		optionview.setId(ResUtil.getInstance(activity).getId("pay_charge_option"));
		RelativeLayout.LayoutParams optionlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		optionview.setLayoutParams(optionlp);
		int optionleft = DisplayUtil.dip2px(35, activity);
		optionlp.rightMargin = marLeft;
		optionlp.topMargin = padding;
		// The option text has no BELOW rule, so it sits at the top of the header beside the
		// balance line. It is pinned to the right with a 14dp right margin and the same 15dp top
		// margin.
		optionlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		optionview.setTextSize(15);
		optionview.setBackgroundDrawable(Pay_Selector
				.apay_link_selector(activity));
		textclor = Color.parseColor("#333333");
		optionview.setTextColor(textclor);
		// The link colour applies only to link spans in the text, so links show in blue while
		// plain text stays dark grey.
		optionview.setLinkTextColor(Color.parseColor("#0066cc"));
		head.addView(optionview);

		LinearLayout gridlayout = new LinearLayout(activity);
		// The container starts empty and is looked up by the name "pay_type_grid", so rows can be
		// added to it at run time.
		gridlayout.setId(ResUtil.getInstance(activity).getId("pay_type_grid"));
		gridlayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gridlayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(gridlayout);

		tv = new TextView(activity);
		tv.setId(ResUtil.getInstance(activity).getId("pay_type_tip"));

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textSize = DisplayUtil.dip2px(25, activity);
		// The tip text is padded 14dp on each side and 15dp on top. It is added last, so it stays
		// below the method list in the scroll content.
		tv.setPadding(marLeft, padding, marLeft, 0);
		tv.setLayoutParams(lp);
		tv.setTextSize(14);
		tv.setTextColor(Color.parseColor("#333333"));
		layout.addView(tv);

		return rl;

	}

}
