/*
 * Builds, in code, a 60-high title bar that Account_ui and Bind_mobile_ui put at their top. It is
 * a RelativeLayout with a shaped background, holding a logo ImageView on the left and a title
 * TextView on the right. No image or title text is set here; both views are reached through
 * ID_LOG_IMAGE and the "t_title" resource id.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Bind_titlebar {

    public static final int ID_LOG_IMAGE = 0X01;    
    
    public static View getView(Activity activity) {
        RelativeLayout titleBarLayout = new RelativeLayout(activity);
        int height = DisplayUtil.dip2px(60, activity);
        // The bar spans its parent's width and has a fixed height of 60, so the logo and title
        // below can be centred vertically within it.
        titleBarLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The bar takes the same "titlebar" id that its callers also set on the FrameLayout they
        // wrap it in.
        titleBarLayout.setId(ResUtil.getInstance(activity).getId("titlebar"));
        titleBarLayout.setBackgroundDrawable(Pay_Shape.openid_bind_titlebar_shape(activity));

        // 左侧LOGO
        ImageView logImageView = new ImageView(activity);
        logImageView.setId(ID_LOG_IMAGE);
        int w = DisplayUtil.dip2px(100, activity);
        int h = DisplayUtil.dip2px(45, activity);
        // The 100-by-45 logo sits 10 in from the left edge, vertically centred in the 60-high bar.
        RelativeLayout.LayoutParams payImage = new RelativeLayout.LayoutParams(w, h);
        payImage.leftMargin = DisplayUtil.dip2px(10, activity);
        payImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        payImage.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        logImageView.setLayoutParams(payImage);
        titleBarLayout.addView(logImageView);

        // 右侧title
        TextView yourPayTime = new TextView(activity);
        yourPayTime.setId(ResUtil.getInstance(activity).getId("t_title"));

        RelativeLayout.LayoutParams l_time = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        l_time.rightMargin = DisplayUtil.dip2px(5, activity);
        // The title is right-aligned, 5 in from the edge and centred vertically, drawn as white
        // 22sp text over the bar's background.
        l_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        l_time.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        yourPayTime.setLayoutParams(l_time);
        yourPayTime.setTextSize(22);
        yourPayTime.setTextColor(Color.parseColor("#ffffff"));
        titleBarLayout.addView(yourPayTime);
        return titleBarLayout;
    }
}
