/*
 * Builds the title strip placed at the top of both payment screens, where each screen wraps it in
 * a black FrameLayout. The strip is 54 high (dip2px). It contains a clickable RelativeLayout with
 * a left logo slot, the fixed title 订单信息 to the logo's right, and a right-hand column holding an
 * account image and an account text. Neither the logo nor the account parts get content here.
 * Callers find them through Id_List.pay_logo, ID_ACCOUNT_IMAGE and ID_ACCOUNT and fill them in.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Llapay_type_titlebar {

    /**
     * Ids of the account text and account image in the right-hand column. Callers use them to set
     * the text and image, which this method leaves empty.
     */
    public static final int ID_ACCOUNT = 50331665;
    public static final int ID_ACCOUNT_IMAGE = 50331666;

    public static View getView(Activity mActivity) {
        int h = DisplayUtil.dip2px(54, mActivity);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setId(Id_List.titlebar1);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        linearLayout.setLayoutParams(ll);
        // The background is a nine-patch, so it stretches to the full width and the height of 54.
        linearLayout.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawableFor9("common_title_layout_background"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout title = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        title.setLayoutParams(params);
        title.setId(Id_List.main_title_ly);
        // A clickable view takes touch events even without a listener, so taps on the bar do not
        // pass through to views underneath.
        title.setClickable(true);
        linearLayout.addView(title);

        ImageView logo = new ImageView(mActivity);
        int logoW = DisplayUtil.px2dip(17, mActivity);
        int logoH = DisplayUtil.px2dip(28, mActivity);
        // The logo is 40 by 40 raw pixels, with margins of 3 and 5 from dip2px. It has no image
        // set here.
        RelativeLayout.LayoutParams lp_image = new RelativeLayout.LayoutParams(40, 40);
        // The title text's RIGHT_OF rule depends on this id, so the logo must keep it or the text
        // loses its anchor.
        logo.setId(Id_List.pay_logo);
        lp_image.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp_image.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int leftMargin = DisplayUtil.dip2px(3, mActivity);
        int rigthMargin = DisplayUtil.dip2px(5, mActivity);
        lp_image.leftMargin = leftMargin;
        lp_image.rightMargin = rigthMargin;
        logo.setLayoutParams(lp_image);
        title.addView(logo);

        TextView textView = new TextView(mActivity);
        RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp_text);
        // These rules are added after setLayoutParams but still apply. The view holds the same
        // params object, and addView runs afterwards.
        lp_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp_text.addRule(RelativeLayout.RIGHT_OF, Id_List.pay_logo);
        textView.setText("订单信息");
        textView.setTextSize(20);
        textView.setTextColor(Color.WHITE);
        title.addView(textView);

        LinearLayout accountLayout = new LinearLayout(mActivity);
        // The account column is right-aligned with an 11 inset and fills the bar's height, less 4
        // at the top and 4 at the bottom. Its gravity centres the image and text inside it.
        RelativeLayout.LayoutParams accountLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        accountLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        accountLp.rightMargin = DisplayUtil.dip2px(11, mActivity);
        accountLp.topMargin = DisplayUtil.dip2px(4, mActivity);
        accountLp.bottomMargin = DisplayUtil.dip2px(4, mActivity);
        accountLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        accountLayout.setLayoutParams(accountLp);
        accountLayout.setGravity(Gravity.CENTER);
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        title.addView(accountLayout);

        int h_view = DisplayUtil.dip2px(21, mActivity);
        int w_view = DisplayUtil.dip2px(26, mActivity);

        ImageView accountImage = new ImageView(mActivity);
        accountImage.setId(ID_ACCOUNT_IMAGE);
        // The image is 21 wide and 26 high: h_view is passed as the width and w_view as the
        // height.
        LinearLayout.LayoutParams lp_image_l = new LinearLayout.LayoutParams(h_view, w_view);
        accountImage.setLayoutParams(lp_image_l);
        accountLayout.addView(accountImage);

        TextView fengText = new TextView(mActivity);
        LinearLayout.LayoutParams lp_text_l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fengText.setTextColor(Color.WHITE);
        fengText.setId(ID_ACCOUNT);
        fengText.setLayoutParams(lp_text_l);
        accountLayout.addView(fengText);
        // Returns the outer LinearLayout, which carries Id_List.titlebar1, not the inner
        // RelativeLayout.
        return linearLayout;

    }

}
