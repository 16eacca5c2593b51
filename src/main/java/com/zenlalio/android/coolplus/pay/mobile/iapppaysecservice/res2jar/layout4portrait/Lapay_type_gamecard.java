/*
 * Builds the portrait screen for paying by game card in code, with no XML. The screen has a black
 * title bar at the top, a pay button pinned to the bottom, and a scroll area between them. The
 * scroll area holds an amount area, four input rows and a warning line. getView creates a new view
 * tree on each call and keeps no state, so callers find the parts by the ids set here: Id_List
 * constants, ResUtil.getId names and ID_PAY_TEXT. The title bar comes from Llapay_type_titlebar
 * and the rows from Pay_Spinner_Item and Pay_EditText_Item, so changes to those classes change
 * this screen too.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Lapay_type_gamecard {
    /**
     * Id given to the 支付 label inside the pay button, so callers can find it and change its text.
     * It is a fixed literal, not an Id_List or ResUtil id.
     */
    public static final int ID_PAY_TEXT = 17425;

    /**
     * Each call makes new views bound to mActivity and returns the root RelativeLayout, which
     * fills its parent. No text for the amounts, the rows or the warning is filled in here.
     */
    public static View getView(Activity mActivity) {

        RelativeLayout rLayout = new RelativeLayout(mActivity);
        rLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rLayout.setBackgroundDrawable(Pay_Shape.apay_hub_shape(mActivity));

        FrameLayout title = new FrameLayout(mActivity);
        // The scroll view's BELOW rule asks ResUtil for this same "titlebar" id again. Both calls
        // must return the same value, or the scroll area loses its top anchor.
        title.setId(ResUtil.getInstance(mActivity).getId("titlebar"));
        title.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        title.addView(Llapay_type_titlebar.getView(mActivity));
        title.setBackgroundColor(Color.BLACK);
        rLayout.addView(title);

        ScrollView scroll = new ScrollView(mActivity);
        scroll.setId(Id_List.scroll);
        // Keeps the scrollbar visible instead of letting it fade, so it stays clear that the form
        // scrolls.
        scroll.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The scroll view sits between the title bar and the view with id Id_List.pay_btn.
        // RelativeLayout resolves these anchors by id when it lays out, so the pay button can be
        // added later in this method.
        layoutParms.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
        layoutParms.addRule(RelativeLayout.BELOW, ResUtil.getInstance(mActivity).getId("titlebar"));
        rLayout.addView(scroll, layoutParms);

        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView accepts only one direct child, so all scrolling content goes into this
        // vertical column.
        scroll.addView(linearLayout, params);

        // 充值金额
        RelativeLayout jineLayout = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(jineLayout, rp);

        FrameLayout frameLayout = new FrameLayout(mActivity);
        int paddingTop = DisplayUtil.dip2px(20f, mActivity);
        int paddingBottom = DisplayUtil.dip2px(15f, mActivity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The amount area gets the 15 dip2px value as both its top and bottom margin. paddingTop
        // is not applied.
        params1.topMargin = paddingBottom;
        params1.bottomMargin = paddingBottom;
        jineLayout.addView(frameLayout, params1);

        TextView charge_text = new TextView(mActivity);
        charge_text.setTextColor(Color.parseColor("#575757"));
        charge_text.setTextSize(14);
        charge_text.setId(Id_List.gamecard_charge_amount);
        // Both amount texts start GONE, so the amount area takes up only its margins until a
        // caller shows one of them.
        charge_text.setVisibility(View.GONE);
        charge_text.setText(ResUtil.getInstance(mActivity).getString("pay_back_aibeibi_text"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Both amount texts go into the same FrameLayout, centred horizontally. A FrameLayout
        // stacks its children, so if both were visible they would draw over each other.
        frameLayout.addView(charge_text, lp);

        TextView pay_amount_text = new TextView(mActivity);
        pay_amount_text.setTextColor(Color.parseColor("#575757"));
        pay_amount_text.setTextSize(24);
        pay_amount_text.setId(Id_List.gamecard_pay_amount);
        pay_amount_text.setVisibility(View.GONE);
        pay_amount_text.setText(ResUtil.getInstance(mActivity).getString("pay_back_aibeibi_text"));
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp0.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(pay_amount_text, lp0);


        LinearLayout innerLayout = new LinearLayout(mActivity);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dip2px(10, mActivity);
        int pd5 = DisplayUtil.dip2px(5, mActivity);
        int pd14 = DisplayUtil.dip2px(14, mActivity);
        // All card rows inside innerLayout share this 14 dip2px inset on the left and right.
        rp0.leftMargin = pd14;
        rp0.rightMargin = pd14;
        linearLayout.addView(innerLayout, rp0);

        // 选择卡类型
        int pd70 = DisplayUtil.dip2px(70, mActivity);

        int mar6 = DisplayUtil.dip2px(6, mActivity);
        LinearLayout card_type_layout = new LinearLayout(mActivity);
        card_type_layout.setId(Id_List.card_type);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.bottomMargin = mar6;
        // Only the first row gets a top margin, 15. Every row gets a bottom margin of 6, which
        // spaces the rows apart.
        lp1.topMargin = paddingBottom;
        card_type_layout.setLayoutParams(lp1);
        // The card-type row is a Pay_Spinner_Item placed in a LinearLayout that carries the
        // Id_List.card_type id.
        View spinner = Pay_Spinner_Item.getView(mActivity);
        card_type_layout.addView(spinner);
        innerLayout.addView(card_type_layout);

        // 请选择充值卡面值
        FrameLayout card_deno_layout = new FrameLayout(mActivity);
        card_deno_layout.setId(Id_List.gamecard_card_deno);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = mar6;
        card_deno_layout.setLayoutParams(lp2);
        innerLayout.addView(card_deno_layout);

        // In this layout the denomination row uses Pay_EditText_Item inside a FrameLayout with id
        // Id_List.gamecard_card_deno. The szf layout uses a spinner there instead.
        View card_deno_spinner = Pay_EditText_Item.getView(mActivity);
        card_deno_layout.addView(card_deno_spinner);

        FrameLayout card_num_layout = new FrameLayout(mActivity);
        card_num_layout.setId(Id_List.card_num);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.bottomMargin = mar6;
        card_num_layout.setLayoutParams(lp3);

        innerLayout.addView(card_num_layout);
        // Every Pay_EditText_Item reuses the same "tv" and "et" ids. A lookup from the root
        // returns the first match, so to reach one row's field, start the search at its container,
        // for example the view with Id_List.card_num.
        View card_num_et = Pay_EditText_Item.getView(mActivity);
        card_num_layout.addView(card_num_et);

        FrameLayout card_pwd_layout = new FrameLayout(mActivity);
        card_pwd_layout.setId(Id_List.card_pwd);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.bottomMargin = mar6;
        card_pwd_layout.setLayoutParams(lp4);

        innerLayout.addView(card_pwd_layout);
        View card_pwd_et = Pay_EditText_Item.getView(mActivity);
        card_pwd_layout.addView(card_pwd_et);

        // warn 
        LinearLayout warn_layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams warnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The warning line uses the same 14 inset as the card rows, but it is a child of the
        // scrolling column, not of innerLayout.
        warnLayout.leftMargin = pd14;
        warnLayout.rightMargin = pd14;
        warn_layout.setLayoutParams(warnLayout);
        warn_layout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(warn_layout);

        ImageView logo = new ImageView(mActivity);
        // The icon is sized 40 by 40 in raw pixels, not through dip2px, so its size on screen
        // depends on the screen's pixel density.
        LinearLayout.LayoutParams lp_imageView = new LinearLayout.LayoutParams(40, 40);
        lp_imageView.gravity = Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(lp_imageView);

        logo.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawable("yuan"));
        warn_layout.addView(logo);

        TextView alipay_text = new TextView(mActivity);
        // The warning text has id Id_List.warn and no text is set here, so the line shows only the
        // icon until a caller fills it in.
        alipay_text.setId(Id_List.warn);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.setMargins(padding, 0, 0, 0);
        alipay_text.setLayoutParams(params_text);
        alipay_text.setTextColor(Color.parseColor("#808080"));
        DisplayUtil.sp2px(14, mActivity);
        alipay_text.setTextSize(14);
        warn_layout.addView(alipay_text);

        int h = DisplayUtil.dip2px(60, mActivity);

        RelativeLayout payButton = new RelativeLayout(mActivity);
        payButton.setId(ResUtil.getInstance(mActivity).getId("pay_btn"));
        // The button is 60 high (dip2px). It is pinned to the parent bottom with a bottom margin
        // of 10 and side margins of 49, and the scroll view's ABOVE rule stacks against it.
        RelativeLayout.LayoutParams params_button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        params_button.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params_button.bottomMargin = padding;
        int pdb = DisplayUtil.dip2px(49, mActivity);
        params_button.leftMargin = pdb;
        params_button.rightMargin = pdb;
        payButton.setLayoutParams(params_button);
        // The button background is a nine-patch, so it stretches to the button's width and height.
        payButton.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawableFor9("pay_btn"));
        rLayout.addView(payButton, params_button);

        ImageView imageView = new ImageView(mActivity);
        int iw = DisplayUtil.dip2px(24, mActivity);
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(iw, iw);
        image_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        image_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // This left margin of 50 is in raw pixels, while the 24 icon size comes from dip2px.
        image_params.leftMargin = 50;
        imageView.setLayoutParams(image_params);
        imageView.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawable("ic_button_right"));
        payButton.addView(imageView);

        TextView pay_textView = new TextView(mActivity);
        pay_textView.setId(ID_PAY_TEXT);
        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is centred in the button on its own, separately from the left icon. Each child
        // keeps its own RelativeLayout rules.
        lp11.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        pay_textView.setLayoutParams(lp11);
        pay_textView.setText("支付");
        pay_textView.setTextSize(20);
        pay_textView.setTextColor(Color.WHITE);
        payButton.addView(pay_textView);

        return rLayout;

    }

}
