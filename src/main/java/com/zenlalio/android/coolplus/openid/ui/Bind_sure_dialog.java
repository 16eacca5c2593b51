/*
 * Builds, in code, a dialog-style panel for entering a user name. It is a 280-wide column with a
 * shaped background, holding a title bar from Apay_type_titlebar, one labelled single-line input,
 * and a row with cancel and next buttons. The static getView creates new views on each call and
 * returns the outer FrameLayout, which fills the parent while the panel only wraps its height. The
 * three ID constants are set on the input and the two buttons so the entered name can be read, and
 * click handlers attached, with findViewById.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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

public class Bind_sure_dialog {
    public static final int ID_USER_NAME_EIDT = 0X5511;
    public static final int ID_SURE_BTN = 0X5512;
    public static final int ID_CANCEL_BTN = 0X5513;

    public static View getView(Activity activity) {       
        // 整个界面的布局
        FrameLayout linearroot = new FrameLayout(activity);
        linearroot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearlayout = new LinearLayout(activity);
        linearroot.addView(linearlayout);
        
        // width fixes the panel at 280, and margin_left, also 280, is passed only as its minimum
        // width, so the panel keeps that width inside the full-screen frame.
        int width = DisplayUtil.dip2px(280, activity);
        int margin_left = DisplayUtil.dip2px(280, activity);
        linearlayout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
        linearlayout.setMinimumWidth(margin_left);

        // 头部布局
        FrameLayout mainLFrameLayout = new FrameLayout(activity);
        // The title bar's FrameLayout takes the "titlebar" resource id from ResUtil, the same
        // lookup the other screens in this package use.
        mainLFrameLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
        mainLFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLFrameLayout.addView(Apay_type_titlebar.getView(activity));
        linearlayout.addView(mainLFrameLayout);

        TextView bindTextView = new TextView(activity);
        bindTextView.setId(ResUtil.getInstance(activity).getId("dlg_tv"));

        // 输入框与底部按钮的尺寸
        int bottomMatrin = DisplayUtil.dip2px(5, activity);
        int buttonHeight = DisplayUtil.dip2px(70, activity);
        int buttonWidth = DisplayUtil.dip2px(50, activity);

        int dialog_above = DisplayUtil.dip2px(10, activity);
        int dialog_below = DisplayUtil.dip2px(15, activity);

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearlayout.addView(rl);

        EditText userName_TE = new EditText(activity);
        userName_TE.setId(Bind_sure_dialog.ID_USER_NAME_EIDT);
        userName_TE.setSingleLine();

        RelativeLayout.LayoutParams te_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        te_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Margins of 10 on the sides and 50 above and below put clear space between the input, the
        // title bar and the button row.
        te_params.setMargins(dialog_above, buttonWidth, dialog_above, buttonWidth);
        int padend = DisplayUtil.dip2px(72, activity);
        // The left padding of 72 keeps typed text to the right of the label, which is laid over
        // the field 12 in from the left.
        userName_TE.setPadding(padend, 0, 0, 0);
        userName_TE.setHint("1-39位字符 ");
        userName_TE.setBackgroundDrawable(Pay_Shape.edit_white_btn_shape(activity));
        userName_TE.setHeight(DisplayUtil.dip2px(38, activity));

        // The field is added before the label, so the label, added later to the same
        // RelativeLayout, is drawn over it; both are centred vertically in the row.
        rl.addView(userName_TE, te_params);

        TextView tvMark = new TextView(activity);
        tvMark.setText("用户名：");
        tvMark.setTextColor(Color.parseColor("#444444"));
        tvMark.setTextSize(16);

        RelativeLayout.LayoutParams mark_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mark_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int l = DisplayUtil.dip2px(12, activity);
        mark_params.setMargins(l, 0, bottomMatrin, 0);
        rl.addView(tvMark, mark_params);

        LinearLayout buttonLinearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The button row has 10 padding on top and on the sides and 15 at the bottom, which forms
        // the lower edge of the panel.
        buttonLinearLayout.setPadding(dialog_above, dialog_above, dialog_above, dialog_below);

        buttonLinearLayout.setLayoutParams(l_params);
        buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.addView(buttonLinearLayout);

        int padding7 = DisplayUtil.dip2px(7, activity);
        int height40 = DisplayUtil.dip2px(40, activity);

        Button paybackButton = new Button(activity);
        paybackButton.setId(Bind_sure_dialog.ID_CANCEL_BTN);
        // Width 0 with weight 1 on both buttons makes them split the row equally; the 5 margins on
        // their facing sides leave a gap of 10 between them.
        LinearLayout.LayoutParams payBackParam = new LinearLayout.LayoutParams(0, height40);
        payBackParam.weight = 1;
        payBackParam.setMargins(0, 0, bottomMatrin, 0);
        paybackButton.setLayoutParams(payBackParam);
        paybackButton.setText("取消");
        paybackButton.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(activity));
        paybackButton.setTextColor(Color.parseColor("#808080"));
        paybackButton.setPadding(padding7, padding7, padding7, padding7);
        // The text size is the result of DisplayUtil.px2sp(25, activity), and setTextSize reads it
        // as sp, unlike the fixed sp sizes used on the other screens.
        paybackButton.setTextSize(DisplayUtil.px2sp(25, activity));
        buttonLinearLayout.addView(paybackButton);

        Button nextButton = new Button(activity);
        nextButton.setId(Bind_sure_dialog.ID_SURE_BTN);
        LinearLayout.LayoutParams nextParam = new LinearLayout.LayoutParams(0, height40);
        nextParam.weight = 1;
        nextParam.setMargins(bottomMatrin, 0, 0, 0);
        nextButton.setLayoutParams(nextParam);
        nextButton.setText("下一步");
        nextButton.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
        nextButton.setTextColor(Color.parseColor("#cc6600"));
        nextButton.setPadding(padding7, padding7, padding7, padding7);
        nextButton.setTextSize(DisplayUtil.px2sp(25, activity));
        buttonLinearLayout.addView(nextButton);

        // The full-size FrameLayout is returned, and the 280-wide panel sits at its top-left since
        // no gravity is set.
        return linearroot;
    }
}
