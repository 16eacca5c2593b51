/*
 * Builds, entirely in code, the amount-entry payment screen and returns its root RelativeLayout. A
 * black title bar wraps the view from Apay_type_titlebar, and a pay button is anchored to the
 * bottom with an icon and a centred label. A ScrollView between them holds a two-line tip block,
 * an auto-fitting grid and a framed input from Apay_edittext_item. Child views get ids either from
 * Id_List constants or from ResUtil name lookups, and the relative rules depend on those ids: the
 * scroll area is placed against the ids looked up as "pay_charge_btn" and "common_titlebar", and
 * the warning line against the tip's id.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_type_input {

	/**
	 * Fixed id set on the pay button's label, public so code holding the returned tree can find
	 * that label with findViewById without a ResUtil lookup.
	 */
	public static final int ID_PAY_TXT = 0x440033;

	public static View getView(Activity activity) {

		RelativeLayout rl = new RelativeLayout(activity);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rl.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));

		FrameLayout ll = new FrameLayout(activity);

		ll.setId(Id_List.common_titlebar);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(Color.BLACK);
		rl.addView(ll);

		FrameLayout titlebar = new FrameLayout(activity);
		// The inner frame gets its id from ResUtil by name, separate from the outer frame's
		// Id_List id.
		titlebar.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titlebar.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View apay_type_title = Apay_type_titlebar.getView(activity);
		titlebar.addView(apay_type_title);

		ll.addView(titlebar);

		ScrollView sv = new ScrollView(activity);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The ABOVE rule refers to the pay button, which is added to rl later with the id from
		// this same ResUtil lookup. RelativeLayout resolves sibling rules when it measures, so the
		// adding order does not matter, and the scroll area ends above the button instead of
		// running under it.
		rlp1.addRule(RelativeLayout.ABOVE,
				ResUtil.getInstance(activity).getId("pay_charge_btn"));
		rlp1.addRule(RelativeLayout.BELOW,
				ResUtil.getInstance(activity).getId("common_titlebar"));
		// Unless the slim-landscape flag is set, the top is pinned to the parent's top plus a 45dp
		// margin, which RelativeLayout applies after the BELOW rule and so in its place. With the
		// flag set, only BELOW decides the top.
		if (!Constants.IS_LANDSCAPE_SLIM) {
			rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rlp1.setMargins(0, DisplayUtil.dip2px(45, activity), 0, 0);
		}

		sv.setLayoutParams(rlp1);
		// Keeps the scrollbar drawn instead of letting it fade out after scrolling stops.
		sv.setScrollbarFadingEnabled(false);
		rl.addView(sv);
		LinearLayout apay_type_layout = new LinearLayout(activity);
		apay_type_layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		apay_type_layout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(apay_type_layout);

		LinearLayout llayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llayout.setOrientation(LinearLayout.VERTICAL);
		// padding (10dp) is reused below for the grid's left margin and the pay button's bottom
		// margin. paddingTop is 5dp and applies only to the top edge.
		int padding = DisplayUtil.dip2px(10, activity);
		int paddingTop = DisplayUtil.dip2px(5, activity);
		llayout.setPadding(padding, paddingTop, padding, 0);
		llayout.setLayoutParams(rlp);

		apay_type_layout.addView(llayout);

		RelativeLayout tipslayout = new RelativeLayout(activity);
		tipslayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		llayout.addView(tipslayout);

		TextView warntv = new TextView(activity);
		warntv.setId(ResUtil.getInstance(activity).getId("warn"));
		RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The warning line sits under the charge tip through the Id_List.pay_charge_tip id, which
		// chargetv receives below. The rule holds even though that view is added afterwards.
		rtlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rtlp.addRule(RelativeLayout.BELOW, Id_List.pay_charge_tip);
		int left = DisplayUtil.dip2px(3, activity);
		rtlp.setMargins(left, 0, 0, 0);
		warntv.setLayoutParams(rtlp);

		warntv.setTextSize(15);

		warntv.setTextColor(Color.parseColor("#575757"));

		tipslayout.addView(warntv);

		TextView chargetv = new TextView(activity);

		rtlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		chargetv.setLayoutParams(rtlp);

		chargetv.setTextSize(15);

		// Rules added after setLayoutParams still take effect, because the view keeps a reference
		// to this same params object.
		rtlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rtlp.setMargins(left, 0, 0, 0);

		chargetv.setId(Id_List.pay_charge_tip);
		chargetv.setTextColor(Color.parseColor("#333333"));

		tipslayout.addView(chargetv);

		MyGridView gridView = new MyGridView(activity);
		gridView.setId(ResUtil.getInstance(activity).getId("grid"));
		// With AUTO_FIT the grid fits as many 85dp columns as the width allows. The column count
		// is (available width + spacing) / (column width + spacing), so 300dp of space with 2dp
		// spacing gives 302 / 87 = 3 columns.
		int columwidth = DisplayUtil.dip2px(85, activity);
		int grid_hor_spacing = DisplayUtil.dip2px(2, activity);
		int grid_ver_spacing = DisplayUtil.dip2px(5, activity);
		gridView.setColumnWidth(columwidth);
		gridView.setHorizontalSpacing(grid_hor_spacing);
		gridView.setVerticalSpacing(grid_ver_spacing);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setSelector(Pay_Shape.pay_list_selector(activity));
		LinearLayout.LayoutParams rlp20 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp20.setMargins(padding, 0, 0, 0);
		gridView.setLayoutParams(rlp20);

		llayout.addView(gridView);

		FrameLayout deno = new FrameLayout(activity);
		deno.setId(ResUtil.getInstance(activity).getId("deno"));
		// The input frame's left padding reuses the 5dp vertical grid spacing value. Its margins
		// are 13dp on the left and 3dp (the left variable) on top.
		deno.setPadding(grid_ver_spacing, 0, 0, 0);
		deno.setBackgroundDrawable(Pay_Shape.pay_box_input_amount(activity));
		int inputLeft = DisplayUtil.dip2px(13, activity);
		LinearLayout.LayoutParams lp20 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp20.setMargins(inputLeft, left, 0, 0);
		View idll = Apay_edittext_item.getView(activity);
		deno.addView(idll);
		// lp20 is passed to addView, so it becomes the frame's layout params.
		llayout.addView(deno, lp20);

		RelativeLayout payBtn = new RelativeLayout(activity);
		payBtn.setId(ResUtil.getInstance(activity).getId("pay_charge_btn"));
		int intwidth = DisplayUtil.dip2px(278, activity);
		int intheight = DisplayUtil.dip2px(60, activity);
		RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(
				intwidth, intheight);
		LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// setMargins sets all four sides, then left and right are overwritten with 40dp. The
		// button is 278dp wide and 60dp tall, with a 10dp gap to the bottom.
		LP.setMargins(0, 0, 0, padding);
		int CBLPmargin = DisplayUtil.dip2px(40, activity);
		LP.leftMargin = CBLPmargin;
		LP.rightMargin = CBLPmargin;

		payBtn.setLayoutParams(LP);
		Drawable image = ResUtil.getInstance(activity).getDrawableFor9(
				"pay_btn");
		payBtn.setBackgroundDrawable(image);
		payBtn.setGravity(Gravity.LEFT);
		// Passing LP again here re-applies the same params object already set above.
		rl.addView(payBtn, LP);

		int icon_lr_padding = DisplayUtil.dip2px(20, activity);
		Drawable rightIcon;
		ImageView leftImg = new ImageView(activity);
		int img_width = DisplayUtil.dip2px(24, activity);
		int img_height = DisplayUtil.dip2px(24, activity);
		RelativeLayout.LayoutParams leftImgLp = new RelativeLayout.LayoutParams(
				img_width, img_height);
		leftImgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftImgLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// This margin is 50 raw pixels, not passed through dip2px like the other sizes, so its
		// physical size changes with screen density.
		leftImgLp.leftMargin = 50;
		leftImg.setLayoutParams(leftImgLp);
		// The icon is set as the view's background rather than its image, so it is stretched to
		// fill the 24dp box.
		rightIcon = ResUtil.getInstance(activity).getDrawable(
				"ic_button_right");
		leftImg.setBackgroundDrawable(rightIcon);
		payBtn.addView(leftImg);

		TextView textView = new TextView(activity);
		textView.setId(ID_PAY_TXT);

		RelativeLayout.LayoutParams rtlplp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rtlplp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		textView.setLayoutParams(rtlplp);
		// Default label text. CENTER_IN_PARENT keeps it centred in the button whatever its length.
		textView.setText("支付");
		textView.setTextSize(20);

		textView.setTextColor(Color.WHITE);

		payBtn.addView(textView);

		return rl;

	}
}
