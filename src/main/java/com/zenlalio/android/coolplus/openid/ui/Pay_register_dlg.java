/*
 * Builds the account registration dialog entirely in code and returns it as a view tree, without
 * any XML layout. A full-screen FrameLayout holds one fixed-width vertical card. The card stacks a
 * title bar, a user-name row, a password row, a row with the show-password and agree-to-terms
 * toggles, and a row of cancel and register buttons. In each input row the label is drawn over the
 * field inside a RelativeLayout, and left padding on the field keeps typed text clear of the
 * label. No listeners are attached here; the public ID constants are the handles for looking up
 * the interactive views.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_titlebar;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * Holds only fixed view IDs and a static builder with no shared state, so every call to getView
 * returns a new, independent tree.
 */
public class Pay_register_dlg {

	/**
	 * Hard-coded IDs given to views with setId so they can be looked up later. They must stay
	 * distinct from each other and from any other ID in the same hierarchy, or a lookup may return
	 * the wrong view.
	 */
	public final static int ID_AGREEMENT= 30600;	//同意服务
	public final static int ID_AGREEMENT_TEXT = 30617;	//同意服务协议
	public final static int ID_SHOWPWD_CHECKBOX= 30583;	//显示密码
	public final static int ID_SHOWPWD_TEXT= 30566;	//显示密码
	
	public final static int ID_USER_PWD = 34833;		//用户密码
	public final static int ID_PASSWORD_TEXT = 34867;	//密码
	
	public final static int ID_USER_NAME  = 34816;		//用户名
	public final static int ID_USER_TEXT = 34850;		//文本提示
	
	public final static int ID_MISS_PASSWORD_TEXT = 34884;		//忘记密码先关文字
	
	public final static int ID_LOGIN = 34969;
	
	public final static int ID_CHOOSE_TYPE =34935;

	public final static int ID_REGISTER_CANCENL = 34918;		//取消
	public final static int ID_REGISTER = 34901;				//注册
	public final static int ID_REGITSER = 34952;				//注册文本
	

	public Pay_register_dlg() {
	};

	/**
	 * The activity is the context for every view and the source of the display metrics DisplayUtil
	 * uses to turn the dp sizes below into pixels. This keeps proportions the same across screen
	 * densities. Returns the outer FrameLayout with the card already attached.
	 */
	public static View getView(Activity activity){
		// All sizes are converted once up front, because setMargins, setPadding and the
		// LayoutParams width and height constructors all take pixels, not dp.
		int smallMarginSize = DisplayUtil.dip2px(5, activity);
		int secondaryMarginSize = DisplayUtil.dip2px(2, activity);
		int mediumMarginSize = DisplayUtil.dip2px(10, activity);
		int largeMarginSize = DisplayUtil.dip2px(15, activity);
		int dialogWidth = DisplayUtil.dip2px(280, activity);
		// The card width and the card's minimum width both resolve to 280 dp, so the card is
		// measured at exactly that width.
		int login_height = DisplayUtil.dip2px(280, activity);
		int output_height = DisplayUtil.dip2px(38, activity);
		int button_height = DisplayUtil.dip2px(40, activity);
		int button_pading = DisplayUtil.dip2px(7, activity);
		// Left padding for both input fields. It starts typed text 72 dp in, to the right of the
		// label drawn over the field's left edge.
		int login_text = DisplayUtil.dip2px(72, activity);
		
		// The card gets FrameLayout.LayoutParams without a gravity, so it sits at the top-left of
		// this full-screen frame.
		FrameLayout myLayout = new FrameLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		myLayout.setLayoutParams(params);
		
		LinearLayout dialog = new LinearLayout(activity);
		myLayout.addView(dialog);
		dialog.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth,LayoutParams.WRAP_CONTENT));
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
		dialog.setMinimumWidth(login_height);
		
		FrameLayout titlebar = new FrameLayout(activity);
		// The title bar takes its ID from ResUtil's name lookup rather than from a constant, so
		// the value follows whatever the resource table maps to that name.
		titlebar.setId(ResUtil.getInstance(activity).getId("titlebar"));
		LinearLayout.LayoutParams params_t = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		titlebar.setLayoutParams(params_t);  
		titlebar.addView(Apay_type_titlebar.getView(activity));
		dialog.addView(titlebar);

		TextView dlg_tv = new TextView(activity);
		dlg_tv.setId(ResUtil.getInstance(activity).getId("dlg_tv"));
		
		RelativeLayout userLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins around the user-name row are 10 dp on top and 15 dp below. The password and
		// toggle rows add their own 30 dp top margins.
		param.setMargins(smallMarginSize, mediumMarginSize, smallMarginSize, largeMarginSize);
		userLayout.setLayoutParams(param);
		dialog.addView(userLayout);
		
		/*****用户输入框******/
		EditText user = new EditText(activity);
		user.setId(ID_USER_NAME);
		user.setSingleLine();
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param3.setMargins(smallMarginSize, smallMarginSize, smallMarginSize, 0);
		user.setPadding(login_text, 0, 0, 0);
		user.setHint("1-39位字符 ");
		user.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
		user.setHeight(output_height);
		// The field is added before its label. RelativeLayout draws later children on top, so the
		// label stays visible over the field.
		userLayout.addView(user, param3);
		
		TextView tv_user = new TextView(activity);
		tv_user.setId(ID_USER_TEXT);
		tv_user.setText("用户名：");
		tv_user.setTextColor(Color.parseColor("#444444"));
		tv_user.setTextSize(16);
		RelativeLayout.LayoutParams param_tv = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The label is 15 dp from the row edge, which is 10 dp further in than the field's 5 dp
		// margin. It is 12 dp down, which places its text roughly at the middle of the 38 dp
		// field.
		param_tv.setMargins(largeMarginSize, DisplayUtil.dip2px(12, activity), largeMarginSize, 0);
		userLayout.addView(tv_user, param_tv);
		
		/*****用户密码框******/
		RelativeLayout passLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams param_lyout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param_lyout2.setMargins(smallMarginSize, DisplayUtil.dip2px(30, activity), smallMarginSize, largeMarginSize);
		passLayout.setLayoutParams(param_lyout2);
		dialog.addView(passLayout);
		
		EditText password = new EditText(activity);
		password.setId(ID_USER_PWD);
		password.setSingleLine(false);
		// Here the 38 dp height is fixed through the layout params; the user-name field gets the
		// same height through setHeight.
		RelativeLayout.LayoutParams param_pwd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(38, activity));
		param_pwd.setMargins(smallMarginSize, smallMarginSize, smallMarginSize, 0);
		password.setHint("2-32位字符");
		//设置Edittext向右侧移动的距离
		password.setPadding(login_text, 0, secondaryMarginSize, 0);
		//设置为password类型
		password.setInputType(129);
		password.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
		passLayout.addView(password, param_pwd);
	
		//登录前缀
		TextView pwd_txt = new TextView(activity);
		pwd_txt.setId(ID_PASSWORD_TEXT);
		pwd_txt.setText("密    码：");
		pwd_txt.setTextColor(Color.parseColor("#444444"));
		pwd_txt.setTextSize(16);
		RelativeLayout.LayoutParams param_pass = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param_pass.setMargins(largeMarginSize, DisplayUtil.dip2px(12, activity), 0, 0);
		passLayout.addView(pwd_txt, param_pass);
		
		/*****显示密码和同意服务协议******/
		RelativeLayout show_pass_agre = new RelativeLayout(activity);
		RelativeLayout.LayoutParams param_show_pass = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param_show_pass.setMargins(smallMarginSize, DisplayUtil.dip2px(30, activity), smallMarginSize, largeMarginSize);
		show_pass_agre.setLayoutParams(param_show_pass);
		dialog.addView(show_pass_agre);
		
		// Left group of the toggle row. LinearLayout's default horizontal orientation puts the
		// show-password toggle and its caption side by side.
		LinearLayout ln = new LinearLayout(activity);
		RelativeLayout.LayoutParams param_ln = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param_ln.setMargins(smallMarginSize,0, 0, 0);
		ln.setLayoutParams(param_ln);
		show_pass_agre.addView(ln);
		
		// A plain Button with a checkbox drawable as its background acts as the toggle. It keeps
		// no checked state of its own, so any handler that flips it must swap the background
		// between the unchecked and checked drawables. It starts unchecked.
		Button openid_login_pwdcheckbox = new Button(activity);
		openid_login_pwdcheckbox.setId(ID_SHOWPWD_CHECKBOX);
		LinearLayout.LayoutParams param_checkbox = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The 12 dp top margin lowers the 20 dp toggle so it lines up with its caption, which has
		// only a 5 dp top margin.
		param_checkbox.setMargins(0, DisplayUtil.dip2px(12, activity), 0, 0);   //设置位置模块中显示密码样式
		openid_login_pwdcheckbox.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawable("pay_checkbox_unchecked"));
		openid_login_pwdcheckbox.setWidth(DisplayUtil.dip2px(20, activity));
		openid_login_pwdcheckbox.setHeight(DisplayUtil.dip2px(20, activity));
		ln.addView(openid_login_pwdcheckbox, param_checkbox);
		
		TextView tv_pwd = new TextView(activity);
		//机位模块中显示密码text
		LinearLayout.LayoutParams param_tv_pwd = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param_tv_pwd.setMargins(smallMarginSize, smallMarginSize, 0, 0);
		tv_pwd.setText("显示密码");
		tv_pwd.setId(ID_SHOWPWD_TEXT);
		tv_pwd.setTextColor(Color.parseColor("#444444"));
		tv_pwd.setTextSize(14);
		ln.addView(tv_pwd, param_tv_pwd);
		
	    LinearLayout lv = new LinearLayout(activity);
		RelativeLayout.LayoutParams param_lv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The right group is pinned to the row's right edge, 10 dp in, so the agreement toggle
		// sits opposite the show-password toggle.
		param_lv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		param_lv.setMargins(0, 0, mediumMarginSize, 0);
		lv.setLayoutParams(param_lv);
		lv.setOrientation(LinearLayout.HORIZONTAL);
		show_pass_agre.addView(lv);
		
		Button tv_agree = new Button(activity);
		tv_agree.setId(ID_AGREEMENT);
		LinearLayout.LayoutParams param_agree = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param_agree.setMargins(0, DisplayUtil.dip2px(12, activity), 0, 0);
		// The agreement toggle starts with the checked drawable, the opposite of the show-password
		// toggle.
		tv_agree.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawable("pay_checkbox_checked"));
		tv_agree.setWidth(DisplayUtil.dip2px(20, activity));
		tv_agree.setHeight(DisplayUtil.dip2px(20, activity));
		lv.addView(tv_agree, param_agree);
				
		
		
		TextView agree_txt = new TextView(activity);
		agree_txt.setId(ID_AGREEMENT_TEXT);
		LinearLayout.LayoutParams param_agree_txt = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param_agree_txt.setMargins(smallMarginSize, smallMarginSize, 0, 0);
		agree_txt.setText("同意服务协议");
		// Blue text sets the agreement caption apart from the grey show-password caption.
		agree_txt.setTextColor(Color.parseColor("#2B91D5"));
		agree_txt.setTextSize(14);
		lv.addView(agree_txt, param_agree_txt);

		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams param_lyout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Padding, not margins, spaces this button row: 10 dp on the sides and top, 15 dp below.
		layout.setPadding(mediumMarginSize, mediumMarginSize, mediumMarginSize, largeMarginSize);
		layout.setLayoutParams(param_lyout);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		dialog.addView(layout);

		/*****添加取消按钮******/
		Button btn = new Button(activity);
		btn.setId(ID_REGISTER_CANCENL);
		// Both buttons use width 0 with weight 1, so LinearLayout splits the row's width equally
		// between them. The 5 dp inner margin on each button leaves a 10 dp gap in the middle.
		LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams(0,button_height);
		param_btn.weight=1;
		param_btn.setMargins(0, 0, smallMarginSize, 0);
		btn.setLayoutParams(param_btn);
		btn.setText("取消");
		btn.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(activity));
		btn.setTextColor(Color.parseColor("#808080"));
		btn.setPadding(button_pading, button_pading, button_pading, button_pading);
		// px2sp turns 25 pixels into an sp value, and setTextSize reads sp. The rendered text is
		// therefore about 25 pixels on any screen rather than scaling up with density.
		btn.setTextSize(DisplayUtil.px2sp(25, activity));
		layout.addView(btn);
		/*****添加注册按钮******/
		Button btn2 = new Button(activity);
		btn2.setId(ID_REGISTER);
		LinearLayout.LayoutParams param_btn2 = new LinearLayout.LayoutParams(0,button_height);
		param_btn2.weight=1;
		param_btn2.setMargins(smallMarginSize, 0, 0, 0);
		btn2.setLayoutParams(param_btn2);
		btn2.setText("注册");
		// The register button uses the price-button selector and orange text, unlike the white
		// selector and grey text of the cancel button.
		btn2.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
		btn2.setTextColor(Color.parseColor("#cc6600"));
		btn2.setPadding(button_pading, button_pading, button_pading, button_pading);
		btn2.setTextSize(DisplayUtil.px2sp(25, activity));
		layout.addView(btn2);
		
		// Only the outer FrameLayout is returned; every other view is reached through it by ID.
		return myLayout;
	}
}
