/*
 * Builds the two-button tip dialog content in code: a 320dp card holding the shared title bar from
 * Apay_type_titlebar, two 17sp text views, and a row with a confirm and a cancel button. The two
 * text views get no text here, while the buttons take theirs from ResUtil string resources. Every
 * view a caller may touch gets an id by name through ResUtil. Each call builds a new tree and
 * keeps no state.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_liandong_tip {
    public static View getView(Activity context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        
        LinearLayout bk = new LinearLayout(context);
        // bk is added with default params first; the FrameLayout.LayoutParams set below replace
        // them, and since they carry no gravity the card sits at the frame's top-left corner.
        frameLayout.addView(bk);
        bk.setOrientation(LinearLayout.VERTICAL);
        bk.setBackgroundDrawable(Pay_Shape.apay_hub_shape(context));
        
        int width = DisplayUtil.dip2px(280,context);
        int width_layout = DisplayUtil.dip2px(320,context);
        bk.setMinimumWidth(width);
        // The layout width is a fixed 320dp, so the 280dp minimum width set above never limits the
        // card while this width stays.
        bk.setLayoutParams(new FrameLayout.LayoutParams(width_layout,LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding10 = DisplayUtil.dip2px(10,context);
        
        FrameLayout titlebar = new FrameLayout(context);
        titlebar.setId(ResUtil.getInstance(context).getId("titlebar"));
        bk.addView(titlebar,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // The title bar from Apay_type_titlebar.getView is wrapped in a FrameLayout whose ResUtil
        // id "titlebar" is the lookup handle; Apay_message_dlg uses the same id name.
        titlebar.addView(Apay_type_titlebar.getView(context));
        
        int padding7 = DisplayUtil.dip2px(7,context);
        int padding5 = DisplayUtil.dip2px(5,context);
        TextView ld_tip = new TextView(context);
        ld_tip.setId(ResUtil.getInstance(context).getId("ld_tip"));
        ld_tip.setTextSize(17);
        ld_tip.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams ld_tip_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // 10dp side margins and a 5dp top gap with no bottom margin, so the two text lines sit 5dp
        // apart and the button row's own 10dp top margin sets the gap below them.
        ld_tip_params.setMargins(padding10, padding5, padding10, 0);
        bk.addView(ld_tip, ld_tip_params);
        
        TextView ld_kefu = new TextView(context);
        ld_kefu.setId(ResUtil.getInstance(context).getId("ld_kefu"));
        ld_kefu.setTextSize(17);
        ld_kefu.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams ld_kefu_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        
        ld_kefu_params.setMargins(padding10, padding5, padding10, 0);
        bk.addView(ld_kefu, ld_kefu_params);
        
        LinearLayout btn_ly = new LinearLayout(context);
        btn_ly.setId(ResUtil.getInstance(context).getId("btn_ly"));
        btn_ly.setOrientation(LinearLayout.HORIZONTAL);
        btn_ly.setMinimumWidth(width);
        LinearLayout.LayoutParams btn_ly_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        
        btn_ly_params.setMargins(padding10, padding10, padding10, padding10);
        bk.addView(btn_ly, btn_ly_params);
        
        
        Button ld_sure = new Button(context);
        ld_sure.setId(ResUtil.getInstance(context).getId("ld_sure"));
        ld_sure.setTextSize(20);
        ld_sure.setPadding(padding7, padding7, padding7, padding7);
        ld_sure.setText(ResUtil.getInstance(context).getString("pay_btn_sure"));
        
        ld_sure.setTextColor(Color.parseColor("#cc6600"));
        int btnHeight = DisplayUtil.dip2px(40,context);
        ld_sure.setBackgroundDrawable(Pay_Selector.apay_price_btn_selector(context));
        // Width 0 with weight 1 on both buttons splits the row evenly. The 320dp card minus 10dp
        // margins on each side leaves a 300dp row; this 5dp right margin plus the cancel button's
        // 5dp left margin make a 10dp gap, so each button gets 145dp, before any padding the card
        // background adds.
        LinearLayout.LayoutParams ld_sure_params = new LinearLayout.LayoutParams(0,btnHeight,1);
        
        ld_sure_params.setMargins(0, 0, padding5, 0);
        btn_ly.addView(ld_sure, ld_sure_params);
        
        Button ld_cancel = new Button(context);
        ld_cancel.setId(ResUtil.getInstance(context).getId("ld_cancel"));
        ld_cancel.setTextSize(20);
        ld_cancel.setPadding(padding7, padding7, padding7, padding7);
        ld_cancel.setText(ResUtil.getInstance(context).getString("pay_btn_cancel"));
        
        ld_cancel.setTextColor(Color.parseColor("#515151"));
        // Cancel uses the white selector and grey text while confirm uses the price-button
        // selector and #cc6600 text; no click listeners are attached here, so only the ids tie the
        // buttons to behaviour.
        ld_cancel.setBackgroundDrawable(Pay_Selector.apay_white_btn_selector(context));
        LinearLayout.LayoutParams ld_cancel_params = new LinearLayout.LayoutParams(0,btnHeight,1);
        
        ld_cancel_params.setMargins(padding5, 0, 0, 0);
        btn_ly.addView(ld_cancel, ld_cancel_params);
        return frameLayout;
    }
    
    
}
