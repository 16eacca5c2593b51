/*
 * Builds the portrait bank picker in code: a full-size RelativeLayout with a 48dp title strip at
 * the top, a gray confirm area pinned to the bottom and a list stretched between them. Its
 * children carry the fixed ids held in the public static fields instead of resource ids. Callers
 * use those ids to set the title text, attach the list's adapter and handle the confirm button.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 银行列表所在的布局（标题、银行列表、确定按钮）<br>
 * 以下控件ID供外部使用：
 * <ul>
 * <li>ID_LIST</li>
 * <li>ID_SURE_BTN</li>
 * <li>ID_TITLE</li>
 * <li>ID_BOTOM_LY</li>
 * </ul>
 */
public class APayBankList {
	
	/**
	 * These plain ints are used as view ids for findViewById. They are public and non-final, so
	 * reassigning one before getView changes both the id set on that view and the RelativeLayout
	 * rules that point at it.
	 */
	public static int ID_LIST = 9017746;
	public static int ID_SURE_BTN = 9017747;
	public static int ID_TITLE = 9017748;
	public static int ID_BOTOM_LY = 9017749;
	
	public static View getView(Activity activity)
	{
		RelativeLayout l = new RelativeLayout(activity);
		int padding = DisplayUtil.dip2px(10, activity);// 两侧的边框
		DisplayUtil.dip2px(7, activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		l.setBackgroundDrawable(Pay_Shape.lapay_hub_shape(activity));
		l.setLayoutParams(params);
		TextView titlebar = new TextView(activity);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(48, activity));
		titlebar.setLayoutParams(lparams);
		titlebar.setId(ID_TITLE);
		titlebar.setGravity(Gravity.CENTER);
		titlebar.setTextColor(Color.WHITE);
		titlebar.setTextSize(21);
		titlebar.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawableFor9("common_title_layout_background"));
		lparams.leftMargin = padding;
		titlebar.setPadding(padding, 0, 0, 0);
		l.addView(titlebar);
		ListView list = new ListView(activity);
		list.setId(ID_LIST);
		RelativeLayout.LayoutParams list_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		list_params.setMargins(padding, 0, padding, 0);
		// These two rules pin the list between the title and the bottom area. ABOVE names
		// ID_BOTOM_LY before that view is added, which works because RelativeLayout resolves rules
		// by id at measure time. bottom_ll must therefore keep that id.
		list_params.addRule(RelativeLayout.BELOW, ID_TITLE);
		list_params.addRule(RelativeLayout.ABOVE, ID_BOTOM_LY);
		
		list.setDivider(new ColorDrawable(Color.parseColor("#d0d0d0")));
		// The divider height is in pixels, not dp, so the divider stays one pixel thick at every
		// screen density.
		list.setDividerHeight(1);
		list.setLayoutParams(list_params);
		l.addView(list);
		int separate_height = DisplayUtil.dip2px(15, activity);// 列表与确定区域之间的距离
		RelativeLayout bottom_ll = new RelativeLayout(activity);// 确定区域
		bottom_ll.setId(ID_BOTOM_LY);
		RelativeLayout.LayoutParams cpmfirm_ly_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottom_ll.setBackgroundColor(Color.parseColor("#BBBBBB"));
		// The bottom area is pinned to the parent's bottom edge, and a 15dp gap above it keeps the
		// list's last row off the gray area.
		cpmfirm_ly_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		cpmfirm_ly_params.topMargin = separate_height;
		bottom_ll.setLayoutParams(cpmfirm_ly_params);
		l.addView(bottom_ll);
		
		
		// 确定按钮
		Button btn_sure = new Button(activity);
		btn_sure.setId(ID_SURE_BTN);
		int font_size = 20;
		btn_sure.setTextSize(font_size);
		// The label here is a fixed literal, not a string read through ResUtil as in the other
		// layouts.
		btn_sure.setText("确定");
		btn_sure.setTextColor(Color.parseColor("#333333"));
		
		btn_sure.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawableFor9("yl_alert_dialog_button_highlight"));
		int height = DisplayUtil.dip2px(60, activity);
		int btn_width = DisplayUtil.dip2px(150, activity);
		RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(btn_width, height);
		// 按钮居中显示
		bl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		bl.topMargin = padding;
		bl.bottomMargin = padding;
		btn_sure.setLayoutParams(bl);
		bottom_ll.addView(btn_sure);

		return l;
	}
}
