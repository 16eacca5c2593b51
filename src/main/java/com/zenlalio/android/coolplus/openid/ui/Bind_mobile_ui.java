/*
 * Builds, in code, a full-screen white form for binding a phone number. It holds a title bar from
 * Bind_titlebar, an explanatory text, a phone row with a button to request a code, a code row, and
 * bind and cancel buttons. The single static getView makes all views anew on each call and returns
 * the outer FrameLayout. The five ID constants are set on the two inputs and three buttons, so the
 * entered number and code can be read, and clicks hooked up, with findViewById. In each input row
 * a label, and on the phone row the code button, are laid over the EditText, whose padding keeps
 * typed text clear of them.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Bind_mobile_ui {

	public static final int ID_PHONE_NUMBER = 0x881;
	public static final int ID_VCODE_NUMBER = 0x882;
	
	public static final int ID_VCODE_BTN = 0x883;
	/**
	 * ID_BIND_BTN and ID_CANCLE_BTN carry the same values as Account_ui.ID_NOW_BIND_BTN and
	 * Account_ui.ID_CANCLE_BTN.
	 */
	public static final int ID_BIND_BTN = 0x884;
	public static final int ID_CANCLE_BTN = 0x885;
	
    public static View getView(Activity activity) { 

        // Every size goes through DisplayUtil.dip2px with this activity. rtop (88) is both the
        // code button's width and the phone field's right padding. lpadding (85) and ltop (70) are
        // the left paddings that clear the two labels, and ltop is also the cancel button's bottom
        // margin.
        int lptop1 = DisplayUtil.dip2px(60, activity);
        int padding10 = DisplayUtil.dip2px(10, activity);
        int width = DisplayUtil.dip2px(280, activity);
        int lmargin = DisplayUtil.dip2px(30, activity);
        int lptop2 = DisplayUtil.dip2px(20, activity);
        int lptop3 = DisplayUtil.dip2px(50, activity);

        int ltop = DisplayUtil.dip2px(70, activity);
        int lpadding = DisplayUtil.dip2px(85, activity);
        int rtop = DisplayUtil.dip2px(88, activity);
        int hight = DisplayUtil.dip2px(38, activity);
        int btnheight = DisplayUtil.dip2px(40, activity);
        int pading = DisplayUtil.dip2px(7, activity);
        int pading3 = DisplayUtil.dip2px(3, activity);
        int pading5 = DisplayUtil.dip2px(5, activity);

        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearroot = new LinearLayout(activity);
        fl.setBackgroundColor(Color.WHITE);
        fl.addView(linearroot);
        linearroot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        linearroot.setOrientation(LinearLayout.VERTICAL);
        
        // width (280) is only a minimum width for the column; the column still stretches to the
        // parent's width through MATCH_PARENT.
        linearroot.setMinimumWidth(width);

        FrameLayout mainLFrameLayout = new FrameLayout(activity);
        mainLFrameLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
        mainLFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLFrameLayout.addView(Bind_titlebar.getView(activity));
        linearroot.addView(mainLFrameLayout);
        
        LinearLayout llmainup = new LinearLayout(activity);
        LayoutParams mainUpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llmainup.setOrientation(LinearLayout.VERTICAL);
        // llmainup gathers the text and both input rows with 10 side margins and 20 on top; the
        // two buttons are added to linearroot instead.
        mainUpParams.setMargins(padding10, lptop2, padding10, 0);
        llmainup.setLayoutParams(mainUpParams);
        linearroot.addView(llmainup);

        TextView pTVinfo = new TextView(activity);
        LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(0, 0, padding10, pading5);
        pTVinfo.setLayoutParams(infoParams);
        pTVinfo.setText("绑定手机可以提高账号安全性！并且随时通过绑定的手机号码取回密码。");
        pTVinfo.setTextColor(Color.BLACK);
        pTVinfo.setTextSize(16);
        llmainup.addView(pTVinfo);

        // 布局1
        RelativeLayout rl1 = new RelativeLayout(activity);
        // The row is a RelativeLayout so the label and the code button can sit on top of the phone
        // field. Children added later are drawn above earlier ones, which is why the field is
        // added first.
        RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl1.setLayoutParams(l1);
        llmainup.addView(rl1);

        EditText nameTextEdit = new EditText(activity);
        nameTextEdit.setId(ID_PHONE_NUMBER);
        RelativeLayout.LayoutParams l11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                btnheight);
        l11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nameTextEdit.setLayoutParams(l11);
        nameTextEdit.setHint("请输入您的手机号码");
        nameTextEdit.setTextSize(14);
        // The left padding of 85 leaves room for the label placed 10 in from the left. The right
        // padding of 88 matches the code button's width from setWidth(rtop), so typed digits never
        // run under either.
        nameTextEdit.setPadding(lpadding, 0, rtop, 0);
        nameTextEdit.setSingleLine();
        // TYPE_CLASS_PHONE requests a phone-style soft keyboard; nothing here checks the number
        // that is entered.
        nameTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        nameTextEdit.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
        rl1.addView(nameTextEdit);

        TextView tvMark = new TextView(activity);
        RelativeLayout.LayoutParams l12 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        l12.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        l12.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        l12.setMargins(padding10, 0, 0, 0);
        tvMark.setLayoutParams(l12);
        tvMark.setText("本机号码:");
        tvMark.setTextColor(Color.parseColor("#444444"));
        tvMark.setTextSize(16);
        rl1.addView(tvMark);

        Button getValidateBtn = new Button(activity);
        getValidateBtn.setId(ID_VCODE_BTN);
        RelativeLayout.LayoutParams l13 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btnheight);
        // Aligned to the right edge and centred vertically, the 40-high button covers the right
        // end of the 40-high field.
        l13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        l13.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        getValidateBtn.setLayoutParams(l13);
        getValidateBtn.setBackgroundDrawable(Pay_Selector.openid_getVcode_selector(activity));
        getValidateBtn.setTextColor(Color.WHITE);
        getValidateBtn.setText("获取验证码");
        getValidateBtn.setTextSize(12);
        getValidateBtn.setWidth(rtop);
        rl1.addView(getValidateBtn);

        RelativeLayout rl2 = new RelativeLayout(activity);
        RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl2.setLayoutParams(l2);
        llmainup.addView(rl2);

        EditText validateEdit = new EditText(activity);
        validateEdit.setId(ID_VCODE_NUMBER);

        RelativeLayout.LayoutParams l22 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, hight);
        l22.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        validateEdit.setLayoutParams(l11);
        validateEdit.setHint("请输入6位短信验证码");
        validateEdit.setTextSize(14);
        // Only a left padding of 70 is set, enough to clear the shorter label, since this row has
        // no button on its right side.
        validateEdit.setPadding(ltop, 0, 0, 0);
        validateEdit.setSingleLine();
        // setRawInputType asks for a number keyboard without installing a matching key listener on
        // the field.
        validateEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        validateEdit.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
        rl2.addView(validateEdit);

        TextView tvMark2 = new TextView(activity);
        RelativeLayout.LayoutParams l23 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        l23.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        l23.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        l23.setMargins(padding10, 0, 0, 0);
        tvMark2.setLayoutParams(l23);
        tvMark2.setText("验证码:");
        tvMark2.setTextColor(Color.parseColor("#444444"));
        tvMark2.setTextSize(16);
        rl2.addView(tvMark2);

        Button bindButton = new Button(activity);
        bindButton.setId(ID_BIND_BTN);
        // The bind button sits directly in linearroot, so its 10 side margins reproduce llmainup's
        // margins and keep it aligned with the fields.
        LayoutParams pLayout2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnheight);
        pLayout2.setMargins(padding10, padding10, padding10, 0);
        bindButton.setLayoutParams(pLayout2);
        bindButton.setText("现在绑定");
        bindButton.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
        bindButton.setTextColor(Color.parseColor("#E6941A"));
        bindButton.setPadding(pading, pading, pading, pading);

        bindButton.setTextSize(20);
        linearroot.addView(bindButton);

        Button canclebButton = new Button(activity);
        canclebButton.setId(ID_CANCLE_BTN);
        LayoutParams pLayout3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnheight);
        // The bottom margin of 70 (ltop) leaves space under the last button inside the
        // wrap-content column.
        pLayout3.setMargins(padding10, padding10, padding10, ltop);
        canclebButton.setLayoutParams(pLayout3);
        // The tab and spaces in the label only widen the gap between its two characters.
        canclebButton.setText("取\t         消");
        canclebButton.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(activity));
        canclebButton.setTextColor(Color.parseColor("#808080"));
        canclebButton.setPadding(pading, pading, pading, pading);

        canclebButton.setTextSize(20);
        linearroot.addView(canclebButton);

        // The FrameLayout is returned, so the caller receives the full-screen white background and
        // not just the column.
        return fl;
    }
}
