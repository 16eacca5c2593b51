/*
 * Builds the portrait card-payment screen used by the szf flow. It has the same frame as the
 * game-card layout: a black title bar, a scroll area, and a pay button pinned to the bottom. The
 * differences are that the amount text is visible from the start under Id_List.pay_tip, the
 * denomination row is a spinner under Id_List.card_deno, and the four rows sit in a column that
 * carries its own top and bottom margins. getView keeps no state and returns a new tree on each
 * call. Callers reach its parts by the ids set here.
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

public class Lapay_type_szf {
    /**
     * Id of the 支付 label inside the pay button, used to find it from outside. It is a fixed
     * literal separate from Id_List.
     */
    public static final int ID_PAY_TXT = 4456465;

    /**
     * Each call makes new views bound to mActivity and returns the root RelativeLayout, which
     * fills its parent.
     */
    public static View getView(Activity mActivity) {

        RelativeLayout rLayout = new RelativeLayout(mActivity);
        rLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rLayout.setBackgroundDrawable(Pay_Shape.apay_hub_shape(mActivity));

        FrameLayout title = new FrameLayout(mActivity);
        title.setId(ResUtil.getInstance(mActivity).getId("titlebar"));
        title.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        title.addView(Llapay_type_titlebar.getView(mActivity));
        rLayout.addView(title);
        // The colour is set after the title is added. Order makes no difference here, because the
        // background only takes effect when the view is drawn.
        title.setBackgroundColor(Color.BLACK);


        ScrollView scroll = new ScrollView(mActivity);
        scroll.setId(Id_List.scroll);
        scroll.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This anchors the scroll area below the title bar and above the view with id
        // Id_List.pay_btn. The rules are resolved by id at layout time, so the button can be added
        // later.
        layoutParms.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
        layoutParms.addRule(RelativeLayout.BELOW, ResUtil.getInstance(mActivity).getId("titlebar"));
        rLayout.addView(scroll, layoutParms);

        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView holds only one child, so all scrolling content goes into this column.
        scroll.addView(linearLayout, params);

        // 充值金额
        RelativeLayout jineLayout = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(jineLayout, rp);

        int paddingBottom = DisplayUtil.dip2px(15f, mActivity);
        FrameLayout frameLayout = new FrameLayout(mActivity);
        int paddingTop = DisplayUtil.dip2px(20f, mActivity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The amount area has only a top margin of 15. The row column below supplies its own 15
        // top margin, which keeps the two apart.
        params1.topMargin = paddingBottom;
        jineLayout.addView(frameLayout, params1);

        DisplayUtil.sp2px(14, mActivity);
        TextView charge_text = new TextView(mActivity);
        charge_text.setTextColor(Color.parseColor("#314159"));
        charge_text.setTextSize(24);
        // Unlike the game-card layout, the amount text is visible from the start with id
        // Id_List.pay_tip. It shows the "pay_back_aibeibi_text" resource string until a caller
        // replaces it.
        charge_text.setId(Id_List.pay_tip);
        charge_text.setText(ResUtil.getInstance(mActivity).getString("pay_back_aibeibi_text"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(charge_text, lp);


        LinearLayout linearLayout2 = new LinearLayout(mActivity);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dip2px(10, mActivity);
        int margin14 = DisplayUtil.dip2px(14, mActivity);
        // The row column is inset 14 on each side and 15 above and below, so the warning line that
        // follows starts 15 below the last row.
        rp2.setMargins(margin14, paddingBottom, margin14, paddingBottom);
        linearLayout.addView(linearLayout2, rp2);

        // 选择卡类型
        int mar6 = DisplayUtil.dip2px(6, mActivity);
        LinearLayout card_type_layout = new LinearLayout(mActivity);
        card_type_layout.setId(Id_List.card_type);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first row has no top margin here, because the column's own margin already provides
        // that space. Each row gets a bottom margin of 6.
        lp1.bottomMargin = mar6;
        card_type_layout.setLayoutParams(lp1);
        View spinner = Pay_Spinner_Item.getView(mActivity);
        card_type_layout.addView(spinner);
        linearLayout2.addView(card_type_layout);

        // 请选择充值卡面值
        LinearLayout card_deno_layout = new LinearLayout(mActivity);
        card_deno_layout.setId(Id_List.card_deno);
        android.widget.LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = mar6;
        card_deno_layout.setLayoutParams(lp2);
        linearLayout2.addView(card_deno_layout);

        // The denomination row is a spinner inside a LinearLayout with id Id_List.card_deno, where
        // the game-card layout uses a text field.
        View card_deno_spinner = Pay_Spinner_Item.getView(mActivity);
        card_deno_layout.addView(card_deno_spinner);

        FrameLayout card_num_layout = new FrameLayout(mActivity);
        card_num_layout.setId(Id_List.card_num);
        android.widget.LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.bottomMargin = mar6;
        card_num_layout.setLayoutParams(lp3);

        linearLayout2.addView(card_num_layout);
        // Each Pay_EditText_Item reuses the same "tv" and "et" ids. A lookup from the root finds
        // only the first, so search from the row's container, for example the one with
        // Id_List.card_num or Id_List.card_pwd.
        View card_num_et = Pay_EditText_Item.getView(mActivity);
        card_num_layout.addView(card_num_et);
        
        FrameLayout card_pwd_layout = new FrameLayout(mActivity);
        card_pwd_layout.setId(Id_List.card_pwd);
        android.widget.LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.bottomMargin = mar6;
        card_pwd_layout.setLayoutParams(lp4);

        linearLayout2.addView(card_pwd_layout);
        View card_pwd_et = Pay_EditText_Item.getView(mActivity);
        card_pwd_layout.addView(card_pwd_et);

        // warn 
        LinearLayout warn_layout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams warnLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        warnLayout.leftMargin = margin14;
        warnLayout.rightMargin = margin14;
        warn_layout.setLayoutParams(warnLayout);
        warn_layout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(warn_layout);

        ImageView logo = new ImageView(mActivity);
        // The warning icon is 40 by 40 raw pixels, not a dip2px value.
        LinearLayout.LayoutParams lp_imageView = new LinearLayout.LayoutParams(40, 40);
        lp_imageView.gravity = Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(lp_imageView);

        logo.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawable("yuan"));
        warn_layout.addView(logo);

        TextView alipay_text = new TextView(mActivity);
        // The warning text has id Id_List.warn and no text is set here, so a caller must fill it
        // in.
        alipay_text.setId(Id_List.warn);
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.setMargins(padding, 0, 0, 0);
        alipay_text.setLayoutParams(params_text);
        alipay_text.setTextColor(Color.parseColor("#808080"));
        alipay_text.setTextSize(14);
        warn_layout.addView(alipay_text);


        int ph = DisplayUtil.dip2px(213, mActivity);
        int h = DisplayUtil.dip2px(60, mActivity);

        RelativeLayout payButton = new RelativeLayout(mActivity);
        payButton.setId(ResUtil.getInstance(mActivity).getId("pay_btn"));
        RelativeLayout.LayoutParams params_button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        // The pay button is 60 high (dip2px) and pinned to the bottom. It has a bottom margin of
        // 10 and side margins from pdb49, not from pdb.
        params_button.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // pdb holds the dip2px value of 24, used only as the width and height of the button's left
        // icon.
        int pdb = DisplayUtil.dip2px(24, mActivity);
        params_button.bottomMargin = padding;
        int pdb49 = DisplayUtil.dip2px(49, mActivity);
        params_button.leftMargin = pdb49;
        params_button.rightMargin = pdb49;
        payButton.setLayoutParams(params_button);
        // The nine-patch background stretches to the button's size.
        payButton.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawableFor9("pay_btn"));
        rLayout.addView(payButton, params_button);

        ImageView imageView = new ImageView(mActivity);
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(pdb, pdb);
        image_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        image_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // This 50 left margin is raw pixels, unlike the icon size beside it.
        image_params.leftMargin = 50;
        imageView.setLayoutParams(image_params);
        imageView.setBackgroundDrawable(ResUtil.getInstance(mActivity).getDrawable("ic_button_right"));
        payButton.addView(imageView);

        TextView pay_textView = new TextView(mActivity);
        pay_textView.setId(ID_PAY_TXT);
        RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is centred within the button, independently of the left-aligned icon.
        lp11.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        pay_textView.setLayoutParams(lp11);
        pay_textView.setText("支付");
        pay_textView.setTextSize(20);
        pay_textView.setTextColor(Color.WHITE);
        payButton.addView(pay_textView);

        return rLayout;

    }

}
