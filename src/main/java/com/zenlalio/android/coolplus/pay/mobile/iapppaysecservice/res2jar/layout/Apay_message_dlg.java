/*
 * Builds a one-message dialog in code: the shared title bar, an 80dp white text area for the
 * message, and a grey strip holding a single centred confirm button. The card width follows
 * Constants.IS_LANDSCAPE_SLIM, read on each call. Afterwards the message and the button are
 * reached through the ResUtil ids "dlg_tv" and "dlg_sure".
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Apay_message_dlg {
    public static View getView(Activity context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        
        LinearLayout bk = new LinearLayout(context);
        frameLayout.addView(bk);
        int fullWidth = DisplayUtil.dip2px(320,context);
        int semiWidth = DisplayUtil.dip2px(280,context);
        // The flag picks the card width: 320dp when set, 280dp otherwise; 280dp is also the
        // minimum width set below.
        if(Constants.IS_LANDSCAPE_SLIM){
        	bk.setLayoutParams(new FrameLayout.LayoutParams(fullWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
        }else{
        	bk.setLayoutParams(new FrameLayout.LayoutParams(semiWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        
        bk.setOrientation(LinearLayout.VERTICAL);
        // Each background call replaces the one before it, so after these three lines bk's
        // background is the fully transparent colour #00000000; the white that shows comes from
        // the message view's own background.
        bk.setBackgroundDrawable(Pay_Shape.apay_hub_shape(context));
        bk.setBackgroundColor(Color.WHITE);
        bk.setBackgroundColor(Color.parseColor("#00000000"));
        bk.setMinimumWidth(semiWidth);
        
        FrameLayout titlebar = new FrameLayout(context);
        titlebar.setId(ResUtil.getInstance(context).getId("titlebar"));
        bk.addView(titlebar,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        titlebar.addView(Apay_type_titlebar.getView(context));
        
        
        int padding10 = DisplayUtil.dip2px(10,context);
        int height80 = DisplayUtil.dip2px(80,context);
        TextView message = new TextView(context);
        message.setId(ResUtil.getInstance(context).getId("dlg_tv"));
        // Full card width and a fixed 80dp height; with CENTER_VERTICAL gravity and a 10dp left
        // padding (none on the right), the message sits in the middle of that height.
        LinearLayout.LayoutParams message_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height80);
        message.setLayoutParams(message_params);
        int margin15 = DisplayUtil.dip2px(15, context);
        
        message.setTextColor(Color.parseColor("#575757"));
        message.setTextSize(15);
        message.setGravity(Gravity.CENTER_VERTICAL);
        message.setBackgroundColor(Color.WHITE);
        message.setPadding(padding10, 0, 0, 0);
        
        bk.addView(message);
        
        RelativeLayout line = new RelativeLayout(context);
        RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The grey #BBBBBB background shows around the button and forms the dialog's bottom band;
        // the button's CENTER_IN_PARENT rule depends on line being a RelativeLayout.
        line.setBackgroundColor(Color.parseColor("#BBBBBB"));
        line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        line_params.topMargin=margin15;
        line.setLayoutParams(line_params);
        bk.addView(line);
        
        
        Button button = new Button(context);
        button.setId(ResUtil.getInstance(context).getId("dlg_sure"));
        button.setTextSize(20);
        button.setText("确定");
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundDrawable(ResUtil.getInstance(context).getDrawableFor9("yl_alert_dialog_button_highlight"));
        int height50 = DisplayUtil.dip2px(50,context);
        int minwidth150=DisplayUtil.dip2px(150,context);
        int margin5 = DisplayUtil.dip2px(5,context);
        // A fixed 150x50dp button centred in line with 5dp above and below, so the wrap-content
        // strip comes out 60dp tall.
        RelativeLayout.LayoutParams button_params = new RelativeLayout.LayoutParams(minwidth150,height50);
        button_params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        button_params.topMargin = margin5;
        button_params.bottomMargin = margin5;
        button.setLayoutParams(button_params);
        line.addView(button);
        return frameLayout;
    }
    
    
}
