/*
 * Builds, in code, a full-screen white account page. It has a title bar from Bind_titlebar at the
 * top, a status text, and two stacked buttons. The single static getView creates every view anew
 * on each call and returns the outer FrameLayout for the caller to attach. The three public ID
 * constants are set on the status text and the two buttons, so the views can be found with
 * findViewById to change the text or attach listeners.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Account_ui {

    /**
     * These ids are plain constants, not generated resource ids. ID_NOW_BIND_BTN and ID_CANCLE_BTN
     * hold the same values as Bind_mobile_ui.ID_BIND_BTN and Bind_mobile_ui.ID_CANCLE_BTN.
     */
    public static final int ID_NOW_BIND_BTN = 0X884;
    public static final int ID_CANCLE_BTN = 0X885;
    public static final int ID_BIND_TXT = 0X886;
    
    public static View getView(Activity activity) { 

    	// Every size is passed through DisplayUtil.dip2px with this activity before use. lmargin
    	// (280) is used only as the column's minimum width, not as a margin.
    	int padding10 = DisplayUtil.dip2px(10, activity);
        int lmargin = DisplayUtil.dip2px(280, activity);

        int lptop = DisplayUtil.dip2px(20, activity);
        int lptop1 = DisplayUtil.dip2px(70, activity);

        int btnheight = DisplayUtil.dip2px(40, activity);
        int pading = DisplayUtil.dip2px(7, activity);
        int pading5 = DisplayUtil.dip2px(5, activity);

        // The outer FrameLayout fills the parent and carries the white background, while
        // linearroot inside it only wraps its content, so any space below the buttons shows the
        // white frame.
        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearroot = new LinearLayout(activity);
        fl.setBackgroundColor(Color.WHITE);
        fl.addView(linearroot);
        linearroot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        linearroot.setOrientation(LinearLayout.VERTICAL);
        
        linearroot.setMinimumWidth(lmargin);

        // The title bar is wrapped in its own FrameLayout, which gets the "titlebar" resource id
        // from ResUtil; Bind_titlebar gives its inner RelativeLayout that same id.
        FrameLayout mainLFrameLayout = new FrameLayout(activity);
        mainLFrameLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
        mainLFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLFrameLayout.addView(Bind_titlebar.getView(activity));
        linearroot.addView(mainLFrameLayout);
        
        LinearLayout llmainup = new LinearLayout(activity);
        LayoutParams mainUpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llmainup.setOrientation(LinearLayout.VERTICAL);
        // llmainup holds only the status text, inset 10 on the sides and 20 from the title bar
        // above.
        mainUpParams.setMargins(padding10, lptop, padding10, 0);
        llmainup.setLayoutParams(mainUpParams);
        linearroot.addView(llmainup);
        
        /**
         * 状态提示的TextView
         */
        TextView pTVinfo = new TextView(activity);
        // The status text gets ID_BIND_TXT so it can be looked up and its text replaced after the
        // view is built.
        pTVinfo.setId(ID_BIND_TXT);
        LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(0, 0, padding10, pading5);
        pTVinfo.setLayoutParams(infoParams);
        pTVinfo.setText("当前账户绑定手机号码位：\n " +
        		"其他功能，敬请期待！");
        pTVinfo.setTextColor(Color.BLACK);
        pTVinfo.setTextSize(16);
        llmainup.addView(pTVinfo);
        
        /**
         * 前往绑定
         */
        Button bindButton = new Button(activity);
        bindButton.setId(ID_NOW_BIND_BTN);
        // The bind button is added to linearroot, not llmainup, so it repeats the 10 side margins
        // itself to line up with the text above; its height is fixed at 40 through btnheight.
        LayoutParams now_bind_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnheight);
        now_bind_l.setMargins(padding10, padding10, padding10, 0);
        bindButton.setLayoutParams(now_bind_l);
        bindButton.setText("前往绑定手机号");
        bindButton.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(activity));
        bindButton.setTextColor(Color.parseColor("#E6941A"));
        bindButton.setPadding(pading, pading, pading, pading);

        bindButton.setTextSize(20);
        linearroot.addView(bindButton);
        
        /**
         * 退出
         */
        Button canclebButton = new Button(activity);
        canclebButton.setId(ID_CANCLE_BTN);
        LayoutParams cancle_l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnheight);
        // The exit button copies the bind button's layout, but its bottom margin of 70 (lptop1)
        // leaves empty space under it inside the wrap-content column.
        cancle_l.setMargins(padding10, padding10, padding10, lptop1);
        canclebButton.setLayoutParams(cancle_l);
        canclebButton.setText("退出");
        canclebButton.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(activity));
        canclebButton.setTextColor(Color.parseColor("#808080"));
        canclebButton.setPadding(pading, pading, pading, pading);

        canclebButton.setTextSize(20);
        linearroot.addView(canclebButton);
        
        // The FrameLayout is returned, not linearroot, so the caller gets the full-screen white
        // background along with the content.
        return fl;
    }
}
