/*
 * Builds a login form entirely in code. A full-screen FrameLayout holds a 280dp vertical card
 * containing the shared title bar, a username row, a password row, a right-aligned forgot-password
 * link, two equal-width register and login buttons, and a scrolling notice line. Each label is
 * drawn over the left padding of its own EditText inside a RelativeLayout rather than placed
 * beside it. The method attaches no listeners and reads no input; callers find the fields, buttons
 * and notice by the public id constants and wire them up.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_titlebar;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Pay_login_dlg {
	/**
	 * Fixed view ids used with findViewById. Derived ids follow their base, so ID_FORGET_PWD is
	 * 26197 + 1 = 26198, and changing a base id moves its derived id too.
	 */
	public static final int ID_USER_NAME  = 26112;
	public static final int ID_USER_PWD   = 26129;
	public static final int ID_PASSWORD_TEXT = 26163;
	public static final int ID_USER_TEXT  = 26146;
	public static final int ID_NOTICE = 26230;
	public static final int ID_REGITSER = 26248;
	public static final int ID_LOGIN = 26265;
	public static final int ID_SHOW_USER_BTN = 26197;
	public static final int ID_FORGET_PWD = ID_SHOW_USER_BTN + 1;
	public static final int ID_CHOOSE_TYPE = ID_NOTICE +1;
	public static final int ID_MISS_PASSWORD_TEXT = ID_PASSWORD_TEXT +17;
	
	public static View getView(Activity activity) {
		FrameLayout layout1 = new FrameLayout(activity);
		layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout layout = new LinearLayout(activity);
		layout1.addView(layout);
		
		int width = DisplayUtil.dip2px(280, activity);
		int minWidth = DisplayUtil.dip2px(280, activity);
		
		// These FrameLayout params replace the defaults the card got from addView above, since the
		// card's parent is layout1.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
		layout.setMinimumWidth(minWidth);
		
		FrameLayout titleLayout = new FrameLayout(activity);
		titleLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		titleLayout.addView(Apay_type_titlebar.getView(activity));
		// a dark bar under the title bar's white text, which shows when the bar's image is not there
		titleLayout.setBackgroundColor(Color.parseColor("#37474f"));
		layout.addView(titleLayout);
		
		
		// Margins and paddings are computed once here and shared by every row below.
		int padding10 = DisplayUtil.dip2px(10, activity);
		int padding15 = DisplayUtil.dip2px(15,activity);
		int padding5 = DisplayUtil.dip2px(5,activity);
		int padding2 = DisplayUtil.dip2px(2,activity);
		{//用户名
			RelativeLayout userLayout = new RelativeLayout(activity);
			LayoutParams parentLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// This 15dp bottom margin and the password row's 30dp top margin together set the gap
			// between the two fields.
			parentLayoutParam.setMargins(padding5,padding5,padding5,padding15);
			userLayout.setLayoutParams(parentLayoutParam);
			layout.addView(userLayout);
			
			EditText et1 = new EditText(activity);
			et1.setId(ID_USER_NAME);
			et1.setSingleLine();
			RelativeLayout.LayoutParams et1LayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(38,activity));
			et1LayoutParam.setMargins(padding5,padding5,padding5,0);
			et1.setLayoutParams(et1LayoutParam);
			et1.setHint("请输入用户名");
			// The 70dp left padding keeps typed text clear of the label drawn over the field. The
			// 35dp right padding matches the drop-down button's width so text does not run under
			// the button.
			et1.setPadding(DisplayUtil.dip2px(70,activity),0, DisplayUtil.dip2px(35,activity), 0);
			et1.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
			userLayout.addView(et1);
			
			TextView textView = new TextView(activity);
			LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			// The label has no rule tying it to the field. Its 15dp left and 12dp top margins
			// alone place it inside the field's padded area, so changing the field's height or
			// padding means adjusting these margins too.
			params1.setMargins(padding15, DisplayUtil.dip2px(12,activity), padding15, 0);
			textView.setId(ID_USER_TEXT);
			textView.setText("用户名：");
			textView.setTextColor(Color.parseColor("#444444"));
			textView.setTextSize(16);
			// Added after the EditText so it is drawn on top of it.
			userLayout.addView(textView,params1);
			
			Button btnShowUser = new Button(activity);
			LayoutParams params = new LayoutParams(DisplayUtil.dip2px(35,activity),LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			params.setMargins(0, DisplayUtil.dip2px(6,activity),DisplayUtil.dip2px(10,activity), 0);
			btnShowUser.setId(ID_SHOW_USER_BTN);
			// The background is loaded by drawable name through ResUtil; the button carries no
			// text, only this image.
			btnShowUser.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawable("pull_down_normal"));
			btnShowUser.setLayoutParams(params);
			userLayout.addView(btnShowUser);
		}
		
		
		
		{//密码
			RelativeLayout passwordLayout = new RelativeLayout(activity);
			LayoutParams parentLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			parentLayoutParam.setMargins(padding5,DisplayUtil.dip2px(30,activity),padding5,padding15);
			passwordLayout.setLayoutParams(parentLayoutParam);
			layout.addView(passwordLayout);
			
			EditText et1 = new EditText(activity);
			et1.setId(ID_USER_PWD);
			et1.setSingleLine(false);
			RelativeLayout.LayoutParams et1LayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			et1LayoutParam.setMargins(padding5,padding5,padding5,0);
			et1.setHint("请输入密码");
			// Only 2dp of right padding because this row has no trailing button, unlike the
			// username row.
			et1.setPadding(DisplayUtil.dip2px(70,activity),0, padding2, 0);
			// The password variation is combined with TYPE_CLASS_TEXT so the typed characters are
			// masked.
			et1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			et1.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
			// Height is fixed through setHeight while the layout params stay WRAP_CONTENT, giving
			// the same 38dp as the username field.
			et1.setHeight(DisplayUtil.dip2px(38,activity));
			
			passwordLayout.addView(et1,et1LayoutParam);
			
			TextView textView2 = new TextView(activity);
			textView2.setId(ID_PASSWORD_TEXT);
			textView2.setText("密    码：");
			textView2.setTextColor(Color.parseColor("#444444"));
			textView2.setTextSize(16);
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params2.setMargins(padding15, DisplayUtil.dip2px(12,activity),0, 0);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			// Added after the field so the label draws over the field's left padding, as in the
			// username row.
			passwordLayout.addView(textView2,params2);
		}
		
		{
			
			RelativeLayout btnLayout = new RelativeLayout(activity);
			btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			layout.addView(btnLayout);
			
			TextView btnForget = new TextView(activity);
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.setMargins(0, padding5, padding10, 0);
			btnForget.setId(ID_FORGET_PWD);
			btnForget.setLayoutParams(layoutParams);
			// Html.fromHtml with a u tag underlines the text so this plain TextView looks like a
			// link. Its click handling is left to the caller via ID_FORGET_PWD.
			btnForget.setText(Html.fromHtml("<u>忘记密码？</u>"));
			btnForget.setTextSize(16);
			btnForget.setTextColor(Color.parseColor("#669CEE"));
			
			btnLayout.addView(btnForget);
		}
		{
			LinearLayout l = new LinearLayout(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			l.setPadding(padding10, padding10, padding10, padding15);
			l.setLayoutParams(layoutParams);
			l.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(l);
			
			Button btnRegister = new Button(activity);
			btnRegister.setId(ID_REGITSER);
			int h = DisplayUtil.dip2px(40,activity);
			// Width 0 with weight 1 on both buttons splits the row's width evenly between them.
			// The 5dp inner margin on each button leaves a 10dp gap in the middle.
			LinearLayout.LayoutParams btnRegisterParam = new LinearLayout.LayoutParams(0, h);
			btnRegisterParam.weight = 1;
			btnRegisterParam.setMargins(0, 0, padding5, 0);
			btnRegister.setLayoutParams(btnRegisterParam);
			btnRegister.setText("注册");
			btnRegister.setBackgroundDrawable(Pay_Selector.apay_register_btn_selector(activity));
			btnRegister.setTextColor(Color.parseColor("#3d627b"));
			final int d1 = DisplayUtil.dip2px(7,activity);
			btnRegister.setPadding(d1, d1, d1, d1);
			// 25 px is converted with DisplayUtil.px2sp and the result is passed as an sp size.
			btnRegister.setTextSize(DisplayUtil.px2sp(25,activity));
			l.addView(btnRegister);
			
			Button btnLogin = new Button(activity);
			btnLogin.setId(ID_LOGIN);
			LinearLayout.LayoutParams btnLoginParam = new LinearLayout.LayoutParams(0, h);
			btnLoginParam.weight = 1;
			btnLoginParam.setMargins(padding5, 0, 0, 0);
			btnLogin.setLayoutParams(btnLoginParam);
			btnLogin.setText("登录");
			btnLogin.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
			btnLogin.setTextColor(Color.parseColor("#E6941A"));
			btnLogin.setPadding(d1, d1, d1, d1);
			btnLogin.setTextSize(DisplayUtil.px2sp(25,activity));
			l.addView(btnLogin);
		}
		{//提示
			// The notice is a single-line marquee, so long text scrolls instead of wrapping. It
			// starts with placeholder text until the caller replaces it through ID_NOTICE.
			AlwaysMarqueeTextView textView2 = new AlwaysMarqueeTextView(activity);
			textView2.setId(ID_NOTICE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(padding10, 0, padding10, padding10);
			textView2.setLayoutParams(layoutParams);
			
			textView2.setTextSize(14);
			textView2.setTextColor(Color.parseColor("#783e0f"));
			textView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView2.setSingleLine(true);
			textView2.setText("没有最新公告");
			layout.addView(textView2);
		}
		
		// Returns the outer frame, whose only child is the card holding all the rows.
		return layout1;
	}
}
