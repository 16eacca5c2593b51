/*
 * Builds, in code, a full-screen white page for resetting a forgotten password and returns its
 * root view. Below a title bar taken from Bind_titlebar, a ScrollView holds two cards, one above
 * the other. The first card is headed for accounts with a bound phone number. It holds a
 * verification-code field with a get-code button, a new-password field with a clear icon, and a
 * submit button. The second card, for accounts without a bound number, shows a support contact
 * line. Both cards are built visible and no listeners are attached, so the public ID constants are
 * what other code has to use to find, fill or hide each part.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * Stateless: it has only ID constants and a static builder, so each getView call yields an
 * independent tree.
 */
public class Search_password
{
    /**
     * Hard-coded IDs from 1905 to 1927, applied with setId. They must not collide with one another
     * or with any other ID in the same window, or lookups can return the wrong view.
     */
    public final static int ID_TITLE_BAR = 1905; // 头部
    public final static int ID_PWD_EDIT = 1906; // 新密码输入框
    public final static int ID_PWD_BTN = 1907;// 设置新密码按钮

    public final static int ID_CLEAN_BTN = 1908; // 输入清空按钮

    public final static int ID_OTHER_MSG_LAYOUT = 1909; // 没有绑定手机号
    public final static int ID_BIND_OTHER_LAYOUT = 1910;// 绑定根布局
    public final static int ID_CONTACT_PHONE = 1911; // 客服热线
    public final static int ID_ARROW_IMAGE = 1912; // 箭头

    public final static int ID_HASBIND_LAYOUT = 1913; // 布局根

    public final static int ID_REST_LAYOUT = 1920; // 重置设置下的布局和txt
    public final static int ID_REST_TXT = 1921;
    public final static int ID_VCODE_EDIT = 1922;
    public final static int ID_VCODE_BTN = 1923;
    
    public final static int ID_BIND_TEXT = 1924;
    
    public final static int ID_NO_BIND_LAYOUT = 1925;
    public final static int ID_CONTACT_LAYOUT = 1926;
    public final static int ID_NO_BINT_TITLE = 1927;



    /**
     * The activity is the context for every view and the source of the display metrics DisplayUtil
     * uses to turn the dp sizes below into pixels. Returns the outer FrameLayout with everything
     * attached.
     */
    public static View getView(final Activity activity)
    {
        
        int mTopMargen = DisplayUtil.dip2px(60, activity);
        // mpadding (10 dp) is the common margin for both cards and their fields. largeMarginSize
        // (15 dp) positions the labels and the clear icon.
        int mpadding = DisplayUtil.dip2px(10, activity);
        int largeMarginSize = DisplayUtil.dip2px(15, activity);
        int mThemeMinWidth = DisplayUtil.dip2px(280, activity);
        int mThemeMarginWidth = DisplayUtil.dip2px(280, activity);
        int smallMarginSize = DisplayUtil.dip2px(5, activity);
        int mBigPaddingSize = DisplayUtil.dip2px(30, activity);
        int mBtnWidth = DisplayUtil.dip2px(20, activity);
        int mBtnHeight = DisplayUtil.dip2px(20, activity);
        int mWarn_txt = DisplayUtil.dip2px(50, activity);
        // Left padding for both input fields. It leaves 70 dp for the label drawn over the field's
        // left side.
        int mSelect_text = DisplayUtil.dip2px(70, activity);
        int mReset_text = DisplayUtil.dip2px(92, activity);
        int output_height = DisplayUtil.dip2px(38, activity);
        int button_height = DisplayUtil.dip2px(40, activity);
        int button_pading = DisplayUtil.dip2px(7, activity);
        int layout_padding = DisplayUtil.dip2px(3, activity);
        // Fixed 88 dp width for the get-code button, applied with setWidth.
        int reset_width = DisplayUtil.dip2px(88, activity);
        FrameLayout mainLayout = new FrameLayout(activity);
        LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        // The root is painted white so the page fully covers whatever lies behind it.
        mainLayout.setBackgroundColor(Color.WHITE);
        
        LinearLayout layout = new LinearLayout(activity); // 1
        mainLayout.addView(layout);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param1);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The page content never measures narrower than 280 dp, even on a smaller parent.
        layout.setMinimumWidth(mThemeMinWidth);

        ////////////////////////////////头部资源信息//////////////////////////////////////
        FrameLayout titlebar = new FrameLayout(activity);
        titlebar.setId(ID_TITLE_BAR);
        LinearLayout.LayoutParams titlebarParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        titlebar.setLayoutParams(titlebarParams1);
        titlebar.addView(Bind_titlebar.getView(activity));
        layout.addView(titlebar);
        
        
        // Only the content below the title bar scrolls. The title bar is a sibling of the
        // ScrollView, so it stays fixed at the top.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        
        layout.addView(scrollView);
        
        // A ScrollView accepts only one direct child, so both cards go into this vertical
        // container rather than straight into the ScrollView.
        LinearLayout scpage = new LinearLayout(activity);
        scpage.setOrientation(LinearLayout.VERTICAL);
        scpage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(scpage);

        
       
        /******************************已经绑定手机号码******************************/ 
      //添加绑定布局
        LinearLayout layout_bind =new LinearLayout(activity);
        
        layout_bind.setId(ID_HASBIND_LAYOUT);
        LinearLayout.LayoutParams bindLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        
        layout_bind.setOrientation(LinearLayout.VERTICAL);
        // Card margins are 10 dp on the left and top, 5 dp on the right and none below; the second
        // card adds its own top margin.
        bindLayoutParams.setMargins(mpadding, mpadding, smallMarginSize, 0);
        layout_bind.setLayoutParams(bindLayoutParams);
        layout_bind.setBackgroundDrawable(Pay_Shape.openid_bind_hadBind_shape(activity));
        scpage.addView(layout_bind);
        
        
        //提示绑定条标题
        RelativeLayout tipTitlebar= new RelativeLayout(activity);
        // The title strip's height reuses the 40 dp button height.
        LinearLayout.LayoutParams titlebarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,button_height);
        tipTitlebar.setLayoutParams(titlebarParams);
        tipTitlebar.setBackgroundDrawable(Pay_Shape.openid_bind_tiltle_shape(activity));
        layout_bind.addView(tipTitlebar);
        
        TextView tiptext =new TextView(activity);
        tiptext.setId(ID_BIND_TEXT);
        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title text both ways within the 40 dp strip.
        tipTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tiptext.setLayoutParams(tipTextParams);
        tiptext.setText("已绑定本机手机号码账户");
        tiptext.setTextSize(18);
        tiptext.setTextColor(Color.parseColor("#555555"));
        tipTitlebar.addView(tiptext);
        
        
        //添加信息提示布局
        RelativeLayout messageLayout = new RelativeLayout(activity);
        // This row overlays three views in one RelativeLayout: the code field fills the width, the
        // label sits over its left end and the get-code button over its right end.
        RelativeLayout.LayoutParams mesLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(mesLayoutParams);
        layout_bind.addView(messageLayout);
        
        /*****验证码******/
        EditText Vcode = new EditText(activity);
        Vcode.setId(ID_VCODE_EDIT);
        RelativeLayout.LayoutParams Vcode_param1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,button_height);
        // The 30 dp top margin separates the code field from the title strip above it.
        Vcode_param1.setMargins(mpadding, mBigPaddingSize, mpadding, 0);
        Vcode_param1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        Vcode.setLayoutParams(Vcode_param1);
        Vcode.setHint("\u8bf7\u8f93\u51656\u4f4d\u77ed\u4fe1\u9a8c\u8bc1\u7801");
        Vcode.setTextSize(14);
        // The left padding clears the label, which is added after the field so RelativeLayout
        // draws it on top.
        Vcode.setPadding(mSelect_text, 0, 0, 0);
        Vcode.setSingleLine();
        Vcode.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
        messageLayout.addView(Vcode);
        
        TextView VCode_txt = new TextView(activity);
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        param3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        param3.setMargins(largeMarginSize, 0, 0, 0);
        VCode_txt.setLayoutParams(param3);
        VCode_txt.setText("验证码:");
        VCode_txt.setTextSize(16);
        VCode_txt.setTextColor(Color.parseColor("#444444"));
        messageLayout.addView(VCode_txt);
        
        
        Button getVCodebtn = new Button(activity);
        getVCodebtn.setId(ID_VCODE_BTN);
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,button_height);
        // ALIGN_PARENT_RIGHT fixes the button's horizontal position at the right edge, so
        // CENTER_IN_PARENT only adds vertical centering.
        param4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        param4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        getVCodebtn.setLayoutParams(param4);
        // White text on the get-code selector drawable keeps this button distinct from the orange
        // submit button below.
        getVCodebtn.setBackgroundDrawable(Pay_Selector.openid_getVcode_selector(activity));
        getVCodebtn.setTextColor(Color.WHITE);
        getVCodebtn.setText("获取验证码");
        getVCodebtn.setTextSize(12);
        getVCodebtn.setWidth(reset_width);

        messageLayout.addView(getVCodebtn);
        
        
        // Row for the new-password field, its label and the clear icon, exposed as ID_REST_LAYOUT.
        // It has no margins, so it sits directly under the code row.
        RelativeLayout param= new RelativeLayout(activity);
        param.setId(ID_REST_LAYOUT);
        RelativeLayout.LayoutParams param_1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        param.setLayoutParams(param_1);
        layout_bind.addView(param);
        
        /*****新密码******/
        EditText showPassword = new EditText(activity);
        showPassword.setId(ID_PWD_EDIT);
        RelativeLayout.LayoutParams pwdEdit_param1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,button_height);
        // Side margins of 10 dp match the code field above, so the two fields line up.
        pwdEdit_param1.setMargins(mpadding, 0, mpadding, 0);
        pwdEdit_param1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        showPassword.setLayoutParams(pwdEdit_param1);
        showPassword.setHint("2-32\u4f4d\u5b57\u7b26");
        showPassword.setTextSize(14);
        showPassword.setPadding(mSelect_text, 0, 0, 0);
        showPassword.setSingleLine();
        showPassword.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
        param.addView(showPassword);
        
        TextView showPassword_txt = new TextView(activity);
        showPassword_txt.setId(ID_REST_TXT);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        param2.setMargins(largeMarginSize, 0, 0, 0);
        showPassword_txt.setLayoutParams(param2);
        showPassword_txt.setText("\u65b0\u5bc6\u7801:");
        showPassword_txt.setTextSize(16);
        showPassword_txt.setTextColor(Color.parseColor("#444444"));

        param.addView(showPassword_txt);
        
        
        // An ImageView, not a Button, serves as the clear control. It is 20 by 20 dp and pinned
        // right with a 15 dp margin, so it sits inside the right end of the new-password field. No
        // click handling is attached here.
        ImageView reset_Btn = new ImageView(activity);
        reset_Btn.setId(ID_CLEAN_BTN);
        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(mBtnWidth, mBtnHeight);
        param5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        param5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        param5.setMargins(0, 0, largeMarginSize, 0);
        reset_Btn.setLayoutParams(param5);
        reset_Btn.setBackgroundDrawable(ResUtil.getInstance(activity).getDrawable("openid_clean"));
        param.addView(reset_Btn);
        
        
        // 添加提交确认按钮
        Button new_pwd_Btn = new Button(activity);
        new_pwd_Btn.setId(ID_PWD_BTN);
        // A full-width submit button ends the bound card, with 10 dp margins and 15 dp below.
        LinearLayout.LayoutParams mSetPwd_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,button_height);
        mSetPwd_params.setMargins(mpadding, mpadding, mpadding, largeMarginSize);
        new_pwd_Btn.setLayoutParams(mSetPwd_params);
        new_pwd_Btn.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
        new_pwd_Btn.setText("设置新密码");
        new_pwd_Btn.setTextColor(Color.parseColor("#F89E19"));
        new_pwd_Btn.setTextSize(18);
       // Because it is added to layout_bind, the button belongs to the first card and scrolls with
       // it.
       layout_bind.addView(new_pwd_Btn);
       
       
       /********************************未绑定手机号码***********************************************/
       //添加绑定布局
       LinearLayout layout_noBind =new LinearLayout(activity);
      
       // The second card is added to scpage after the first, so it appears below it in the same
       // scroll area. Its 40 dp bottom margin leaves space at the end of the scroll content.
       LinearLayout.LayoutParams noBindLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
       
       layout_noBind.setOrientation(LinearLayout.VERTICAL);
       noBindLayoutParams.setMargins(mpadding, mpadding, smallMarginSize, button_height);
       layout_noBind.setLayoutParams(noBindLayoutParams);
       // It shares the first card's background shape, so the two cards look alike.
       layout_noBind.setBackgroundDrawable(Pay_Shape.openid_bind_hadBind_shape(activity));
       scpage.addView(layout_noBind);
       
       
       //提示绑定条标题
       RelativeLayout noTipTitlebar= new RelativeLayout(activity);
       // Unlike the first card's title strip, this one has an ID and a 10 dp bottom margin that
       // separates it from the contact row.
       noTipTitlebar.setId(ID_NO_BIND_LAYOUT);
       LinearLayout.LayoutParams noBindTitlebarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,button_height);
       noBindTitlebarParams.setMargins(0, 0, 0, mpadding);
       noTipTitlebar.setLayoutParams(noBindTitlebarParams);
       noTipTitlebar.setBackgroundDrawable(Pay_Shape.openid_bind_tiltle_shape(activity));
       layout_noBind.addView(noTipTitlebar);
       
       TextView noTiptext =new TextView(activity);
       noTiptext.setId(ID_NO_BINT_TITLE);
       RelativeLayout.LayoutParams noTipTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       noTipTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
       noTiptext.setLayoutParams(noTipTextParams);
      noTiptext.setText("未绑定手机号码账户用户");
      noTiptext.setTextSize(18);
      noTiptext.setTextColor(Color.parseColor("#555555"));
      noTipTitlebar.addView(noTiptext);
       
       //添加客服热线;
       LinearLayout contactLayout = new LinearLayout(activity);
       contactLayout.setId(ID_CONTACT_LAYOUT);
       contactLayout.setOrientation(LinearLayout.HORIZONTAL);
       LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
       // The contact row is 10 dp in from the card's left and 10 dp above the card's bottom edge.
       contactParams.setMargins(mpadding, 0, 0, mpadding);
       contactLayout.setLayoutParams(contactParams);
       layout_noBind.addView(contactLayout);
       
       TextView tv_phone = new TextView(activity);
       LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       // The prompt adds its own 10 dp left margin, so the text starts 20 dp inside the card.
       textParams.setMargins(mpadding, 0, 0, 0);
       tv_phone.setLayoutParams(textParams);
       tv_phone.setText("请联系客服：");
       tv_phone.setTextSize(15);
       tv_phone.setTextColor(Color.BLACK);
       
       contactLayout.addView(tv_phone);
       
       
       // The number has its own ID, ID_CONTACT_PHONE, unlike the prompt beside it. Its blue colour
       // sets it apart from the black prompt.
       TextView phone_num = new TextView(activity);
       phone_num.setId(ID_CONTACT_PHONE);
       phone_num.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
       phone_num.setText("01055501234");
       phone_num.setTextColor(Color.parseColor("#64AEE0"));
       phone_num.setAutoLinkMask(Linkify.PHONE_NUMBERS);
       contactLayout.addView(phone_num);

       // Returns the white full-screen root; the title bar, both cards and every view with an ID
       // hang beneath it.
       return mainLayout;
    }

}
