/*
 * Builds a payment panel entirely in code as one vertical LinearLayout with five rows in order: a
 * top bar holding account details and a logo, a divider image, an app icon row, a price and
 * pay-button area, and a scrolling tip row. getView is the only public entry point; each private
 * builder creates one row, and getView adds the rows in display order. Views needed later get ids
 * from ResUtil.getId, or from UiUtils.getId for the one-key view, so they can be looked up by name
 * once the tree exists. Several text views are left without text and several groups start GONE, so
 * their content and visibility are left to be set after this call.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class Apay_hub {
    /**
     * Returns a new, unattached view tree on every call; because the root is vertical, the order
     * of the addView calls below is the on-screen order from top to bottom.
     */
    public static View getView(Activity activity) {
        LinearLayout root = getRoot(activity);
        root.addView(getTopLy(activity));
        // Thin separator between the top bar and the app row; MATCH_PARENT width with CENTER_CROP
        // stretches the divider drawable across the panel and crops any overflow rather than
        // letting it letterbox.
        ImageView divid = new ImageView(activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        divid.setLayoutParams(param);
        divid.setImageDrawable(ResUtil.getInstance(activity).getDrawable(
                "apay_hub_divid"));
        divid.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(divid);
        root.addView(getAppLy(activity));
        root.addView(getPriceLy(activity));
        root.addView(getTipLy(activity));
        return root;
    }

    /**
     * Root container whose height wraps its children, so the panel is only as tall as the five
     * rows plus their margins; the rounded background comes from the Pay_Shape factory.
     */
    private static LinearLayout getRoot(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParam);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(Pay_Shape.apay_hub_shape(activity));
        return root;
    }

    /**
     * Top bar with a fixed 80dp height, laid out as a RelativeLayout so the account block, the
     * logo and the phone row can anchor to each other by id.
     */
    private static RelativeLayout getTopLy(Activity activity) {
        RelativeLayout toply = new RelativeLayout(activity);
        int topHeight = DisplayUtil.dip2px(80, activity);
        LinearLayout.LayoutParams topLyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
        // setMargins takes raw pixels, and these 4s are not passed through dip2px, so this inset
        // is 4px on every screen density while the sizes around it scale with density.
        topLyParam.setMargins(4, 4, 4, 0);
        toply.setBackgroundDrawable(Pay_Shape.apay_hub_top_shape(activity));
        toply.setLayoutParams(topLyParam);

        // The account block is added before the logo it refers to; RelativeLayout resolves the
        // LEFT_OF rule against sibling ids at layout time, so the order of addition does not break
        // the anchor.
        toply.addView(getAccountLy(activity));

        // 图标
        ImageView payLogo = new ImageView(activity);
        payLogo.setId(ResUtil.getInstance(activity).getId("pay_logo"));
        // Worked example of the logo box: 164dp by 55dp, pinned to the top-right corner with 10dp
        // on its right and 2dp on its left.
        int rightMragin = DisplayUtil.dip2px(10, activity);
        int logoWidth = DisplayUtil.dip2px(164, activity);
        int logoHeight = DisplayUtil.dip2px(55, activity);
        RelativeLayout.LayoutParams payC = new RelativeLayout.LayoutParams(
                logoWidth, logoHeight);
        payLogo.setLayoutParams(payC);
        payLogo.setClickable(true);
        payLogo.setImageDrawable(ResUtil.getInstance(activity).getDrawable(
                "pay_logo"));
        // Rules are added after setLayoutParams, but the view holds this same params object and
        // reads the rules at layout time, so they still apply.
        payC.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        payC.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        payC.setMargins(DisplayUtil.dip2px(2, activity), 0, rightMragin, 0);
        toply.addView(payLogo);
        // 客服电话

        LinearLayout phoneContainer = new LinearLayout(activity);
        RelativeLayout.LayoutParams phoneContainerParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The phone row sits directly under the logo and shares its right edge and its 10dp right
        // margin, so the label and number line up under the logo.
        phoneContainerParam.addRule(RelativeLayout.BELOW,
                ResUtil.getInstance(activity).getId("pay_logo"));
        phoneContainerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        phoneContainerParam.setMargins(0, 0, rightMragin, 0);
        phoneContainer.setLayoutParams(phoneContainerParam);
        phoneContainer.setOrientation(LinearLayout.HORIZONTAL);
        toply.addView(phoneContainer);

        TextView phoneLabel = new TextView(activity);
        // The label gets a fixed string, while the number view below is given no text here, only
        // styling and a selector background that reacts when it is pressed.
        phoneLabel.setId(ResUtil.getInstance(activity).getId("cp_phone_label"));
        phoneLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneLabel.setTextSize(14);
        phoneLabel.setTextColor(Color.parseColor("#575757"));
        phoneLabel.setText(ResUtil.getInstance(activity).getString(
                "apay_cp_phone_label"));
        phoneContainer.addView(phoneLabel);
        TextView phone = new TextView(activity);
        phone.setId(ResUtil.getInstance(activity).getId("cp_phone"));
        phone.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phone.setTextSize(14);
        phone.setBackgroundDrawable(Pay_Selector.apay_link_selector(activity));
        phone.setLinkTextColor(Color.parseColor("#666666"));
        phone.setTextColor(Color.parseColor("#575757"));
        phoneContainer.addView(phone);
        return toply;
    }

    /**
     * Account block on the left of the top bar: a first row with the label, the account name and a
     * charge image, and a second balance row that starts hidden.
     */
    private static LinearLayout getAccountLy(Activity activity) {
        LinearLayout accountLy = new LinearLayout(activity);
        RelativeLayout.LayoutParams accountLyParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        accountLy.setLayoutParams(accountLyParam);
        accountLy.setOrientation(LinearLayout.VERTICAL);

        // This 5dp value is reused twice: once as the block's top padding and once as the charge
        // image's left margin.
        int topMargin = DisplayUtil.dip2px(5, activity);
        accountLy.setPadding(0, topMargin, 0, 0);

        accountLyParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // CENTER_VERTICAL centres the block in the 80dp bar, and LEFT_OF keeps it from running
        // under the 164dp logo on the right.
        accountLyParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        accountLyParam.addRule(RelativeLayout.LEFT_OF, ResUtil.getInstance(activity).getId("pay_logo"));
        int leftMargin = DisplayUtil.dip2px(10, activity);
        int rightMargin = DisplayUtil.dip2px(10, activity);
        accountLyParam.setMargins(leftMargin, 0, rightMargin, 0);

        LinearLayout accountTopLy = new LinearLayout(activity);
        accountTopLy.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        accountTopLy.setOrientation(LinearLayout.HORIZONTAL);
        accountTopLy.setId(ResUtil.getInstance(activity).getId("account_ly"));
        accountLy.addView(accountTopLy);

        TextView accountLabel = new TextView(activity);
        accountLabel.setId(ResUtil.getInstance(activity).getId("account_label"));
        LinearLayout.LayoutParams accountLabelParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3dp gap separates the label from the account name.
        accountLabelParam
                .setMargins(0, 0, DisplayUtil.dip2px(3, activity), 0);
        accountLabel.setLayoutParams(accountLabelParam);
        accountLabel.setTextSize(16);
        accountLabel.setTextColor(Color.parseColor("#575757"));
        accountTopLy.addView(accountLabel);

        TextView account = new TextView(activity);
        account.setId(ResUtil.getInstance(activity).getId("account"));
        LinearLayout.LayoutParams accountParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        account.setLayoutParams(accountParam1);
        // Single line, end ellipsis and a 150dp max width work together: a name wider than 150dp
        // is cut off with an ellipsis instead of pushing the charge image out of the row.
        account.setSingleLine(true);
        account.setEllipsize(TextUtils.TruncateAt.END);
        account.setBackgroundDrawable(Pay_Selector.apay_link_selector(activity));
        account.setClickable(true);
        account.setLinkTextColor(Color.parseColor("#0066cc"));
        account.setTextColor(Color.parseColor("#0c5798"));
        account.setTextSize(16);
        account.setMaxWidth(DisplayUtil.dip2px(150, activity));
        accountTopLy.addView(account);

        // The charge image is a fixed 65dp by 28dp and takes its pressed and normal images from
        // the selector drawable.
        int chargeImageViewWidth = DisplayUtil.dip2px(65, activity);
        int chargeImageViewHeight = DisplayUtil.dip2px(28, activity);
        ImageView chargeImageView = new ImageView(activity);
        chargeImageView.setId(ResUtil.getInstance(activity).getId("chargeview"));
        chargeImageView.setImageDrawable(Pay_Selector.apay_charge_btn_selector(activity));
        LinearLayout.LayoutParams chargeImageViewParams =
        		new LinearLayout.LayoutParams(chargeImageViewWidth, chargeImageViewHeight);
        chargeImageViewParams.setMargins(topMargin, 0, 0, 0);
        chargeImageView.setLayoutParams(chargeImageViewParams);
        accountTopLy.addView(chargeImageView);

        LinearLayout middlely = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        middlely.setLayoutParams(layoutParam);
        middlely.setOrientation(LinearLayout.HORIZONTAL);
        // The balance row starts GONE and takes up no space; it can be found again through its
        // balance_ly id.
        middlely.setVisibility(View.GONE);
        middlely.setId(ResUtil.getInstance(activity).getId("balance_ly"));

        TextView money_text = new TextView(activity);
        LinearLayout.LayoutParams moneyTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        money_text.setLayoutParams(moneyTextParams);
        money_text.setTextSize(16);
        money_text.setTextColor(Color.parseColor("#575757"));
        money_text.setText(ResUtil.getInstance(activity).getString("pay_money_name"));
        middlely.addView(money_text);

        TextView account1 = new TextView(activity);
        // The balance value view is created without text; only its id, style and a 3px right
        // margin, which is raw pixels and not dip, are set here.
        account1.setId(ResUtil.getInstance(activity).getId("balance"));
        LinearLayout.LayoutParams account1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        account1Params.setMargins(0, 0, 3, 0);
        account1.setLayoutParams(account1Params);
        account1.setTextSize(16);
        account1.setTextColor(Color.parseColor("#575757"));
        middlely.addView(account1);

        TextView chargeBtn = new TextView(activity);
        // This view is GONE inside a row that is already GONE, so it becomes visible only when
        // both balance_ly and account_btn are shown.
        chargeBtn.setVisibility(View.GONE);
        LinearLayout.LayoutParams btnParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParam1.setMargins(leftMargin, 0, 0, 0);
        chargeBtn.setId(ResUtil.getInstance(activity).getId("account_btn"));
        chargeBtn.setLayoutParams(btnParam1);
        chargeBtn.setSingleLine(true);
        chargeBtn.setEllipsize(TextUtils.TruncateAt.END);
        chargeBtn.setBackgroundDrawable(Pay_Selector.apay_link_selector(activity));
        chargeBtn.setClickable(true);
        chargeBtn.setLinkTextColor(Color.parseColor("#0066cc"));
        chargeBtn.setTextColor(Color.parseColor("#0c5798"));
        chargeBtn.setTextSize(16);
        chargeBtn.setText(ResUtil.getInstance(activity).getString("pay_charge"));

        middlely.addView(chargeBtn);

        accountLy.addView(middlely);
        return accountLy;
    }

    /**
     * App row: a square icon followed by a large text view with id chargepoint_tv, which is left
     * without text here.
     */
    private static LinearLayout getAppLy(Activity activity) {
        LinearLayout appLy = new LinearLayout(activity);
        RelativeLayout.LayoutParams apyLyLP = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        appLy.setLayoutParams(apyLyLP);
        appLy.setOrientation(LinearLayout.HORIZONTAL);
        ImageView app_icon = new ImageView(activity);
        app_icon.setId(ResUtil.getInstance(activity).getId("app_icon"));
        // Worked spacing: the 65dp icon with a 35dp left and a 10dp right margin ends 110dp from
        // the row start, and the text's own 10dp left margin puts it at 120dp.
        int iconSize = DisplayUtil.dip2px(65, activity);
        int leftMargin = DisplayUtil.dip2px(35, activity);
        int rightMargin = DisplayUtil.dip2px(10, activity);
        int marginTop = DisplayUtil.dip2px(5, activity);

        LinearLayout.LayoutParams app_iconLP = new LinearLayout.LayoutParams(
                iconSize, iconSize);
        app_icon.setLayoutParams(app_iconLP);
        app_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        app_icon.setBackgroundDrawable(Pay_Shape.apay_appicon_shape(activity));
        app_icon.setImageDrawable(ResUtil.getInstance(activity).getDrawable(
                "pay_icon"));
        app_iconLP.setMargins(leftMargin, marginTop, rightMargin, 0);
        appLy.addView(app_icon);

        TextView chargePoint = new TextView(activity);
        chargePoint.setId(ResUtil.getInstance(activity).getId("chargepoint_tv"));
        LinearLayout.LayoutParams chargePointParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // rightMargin, which is 10dp, is reused here as both the left and the top margin of the
        // text.
        chargePointParams.setMargins(rightMargin, rightMargin, 0, 0);
        chargePoint.setLayoutParams(chargePointParams);
        chargePoint.setTextSize(23);
        chargePoint.setTextColor(Color.parseColor("#333333"));
        appLy.addView(chargePoint);

        return appLy;
    }

    /**
     * Price area with a fixed 90dp height, which is exactly the 30dp fee row on top plus the 60dp
     * button slot placed below it.
     */
    private static RelativeLayout getPriceLy(Activity activity) {
        RelativeLayout priceLy = new RelativeLayout(activity);
        int height = DisplayUtil.dip2px(90, activity);
        LinearLayout.LayoutParams priceLyParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        priceLyParam.bottomMargin = DisplayUtil.dip2px(5, activity);
        priceLy.setLayoutParams(priceLyParam);

        LinearLayout realPriceLy = new LinearLayout(activity);
        realPriceLy.setId(ResUtil.getInstance(activity).getId("fee_ly"));
        int realPriceHeight = DisplayUtil.dip2px(30, activity);
        int leftMargin = DisplayUtil.dip2px(35, activity);
        int rightMargin = DisplayUtil.dip2px(20, activity);
        RelativeLayout.LayoutParams realPriceParam = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, realPriceHeight);
        // The fee row is anchored to the top; the button slot below refers to it by the fee_ly id.
        realPriceParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        realPriceParam.setMargins(leftMargin, 0, rightMargin, 0);
        realPriceLy.setLayoutParams(realPriceParam);
        realPriceLy.setOrientation(LinearLayout.HORIZONTAL);
        priceLy.addView(realPriceLy);

        TextView price_tv_1 = new TextView(activity);
        price_tv_1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_1.setTextSize(20);
        price_tv_1.setTextColor(Color.parseColor("#666666"));
        price_tv_1.setText(ResUtil.getInstance(activity).getString("apay_price_tv_1"));
        realPriceLy.addView(price_tv_1);

        // The price value view has an id but no text, and sits between two fixed text views.
        TextView price_tv_real = new TextView(activity);
        price_tv_real.setId(ResUtil.getInstance(activity).getId("price_tv"));
        price_tv_real.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_real.setTextSize(23);
        price_tv_real.setTextColor(Color.parseColor("#ff7800"));
        realPriceLy.addView(price_tv_real);

        TextView price_tv_real_2 = new TextView(activity);
        price_tv_real_2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_real_2.setTextSize(20);
        price_tv_real_2.setTextColor(Color.parseColor("#666666"));
        price_tv_real_2.setText(ResUtil.getInstance(activity).getString("apay_price_tv_2"));
        realPriceLy.addView(price_tv_real_2);

        LinearLayout aibeibiPriceLy = new LinearLayout(activity);
        aibeibiPriceLy.setId(ResUtil.getInstance(activity).getId("aibeibi_price_ly"));
        aibeibiPriceLy.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A second price group, holding a label, a value and a unit, is added to the same row but
        // starts GONE, so only the first price shows until it is made visible.
        aibeibiPriceLy.setVisibility(View.GONE);
        aibeibiPriceLy.setOrientation(LinearLayout.HORIZONTAL);
        realPriceLy.addView(aibeibiPriceLy);

        TextView price_tv_real_aibeibi = new TextView(activity);
        price_tv_real_aibeibi.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_real_aibeibi.setTextSize(20);
        price_tv_real_aibeibi.setTextColor(Color.parseColor("#666666"));
        price_tv_real_aibeibi.setText(ResUtil.getInstance(activity).getString("apay_price_tv_3"));
        aibeibiPriceLy.addView(price_tv_real_aibeibi);

        TextView price_tv_aibeibi_real = new TextView(activity);
        price_tv_aibeibi_real.setId(ResUtil.getInstance(activity).getId("price_aibeibi_tv"));
        price_tv_aibeibi_real.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_aibeibi_real.setTextSize(23);
        price_tv_aibeibi_real.setTextColor(Color.parseColor("#ff7800"));
        aibeibiPriceLy.addView(price_tv_aibeibi_real);

        TextView price_tv_aibeibi_unit = new TextView(activity);
        price_tv_aibeibi_unit.setId(ResUtil.getInstance(activity).getId("price_unit"));
        price_tv_aibeibi_unit.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        price_tv_aibeibi_unit.setTextSize(20);
        price_tv_aibeibi_unit.setTextColor(Color.parseColor("#666666"));
        price_tv_aibeibi_unit.setText(ResUtil.getInstance(activity).getString("price_unit"));
        aibeibiPriceLy.addView(price_tv_aibeibi_unit);

        // The main pay button fills the slot under the fee row from the left edge up to the
        // more_pay button; MATCH_PARENT with both edges anchored resolves to the width between
        // those anchors.
        Button pay_btn = new Button(activity);
        pay_btn.setId(ResUtil.getInstance(activity).getId("pay_btn"));
        int buttonHeight = DisplayUtil.dip2px(60, activity);
        int margin_r = DisplayUtil.dip2px(15, activity);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        btnParams.addRule(RelativeLayout.BELOW,
                ResUtil.getInstance(activity).getId("fee_ly"));
        // more_pay is added further down in this method; the rule still resolves because
        // RelativeLayout looks up sibling ids when it lays out.
        btnParams.addRule(RelativeLayout.LEFT_OF,
                ResUtil.getInstance(activity).getId("more_pay"));
        btnParams.setMargins(rightMargin, 0, margin_r, 0);
        pay_btn.setLayoutParams(btnParams);
        pay_btn.setBackgroundDrawable(Pay_Selector.apay_price_main_btn_selector(activity));
        pay_btn.setTextColor(Color.parseColor("#8d5202"));
        pay_btn.setTextSize(23);
        pay_btn.setGravity(Gravity.CENTER);
        priceLy.addView(pay_btn);

        // 一键支付按钮容器
        LinearLayout firstPayBtnLy = new LinearLayout(activity);
        firstPayBtnLy.setId(ResUtil.getInstance(activity).getId("first_pay_btn_ly"));
        RelativeLayout.LayoutParams pay_btn_lyP = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
        pay_btn_lyP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pay_btn_lyP.addRule(RelativeLayout.BELOW,
                ResUtil.getInstance(activity).getId("fee_ly"));
        pay_btn_lyP.addRule(RelativeLayout.LEFT_OF,
                ResUtil.getInstance(activity).getId("more_pay"));
        firstPayBtnLy.setLayoutParams(pay_btn_lyP);
        firstPayBtnLy.setVisibility(View.GONE);
        // Margins are set after setLayoutParams, but they change the same params object the view
        // already holds, so they still take effect.
        pay_btn_lyP.setMargins(rightMargin, 0, margin_r, 0);
        firstPayBtnLy.setOrientation(LinearLayout.HORIZONTAL);
        priceLy.addView(firstPayBtnLy);

        // 一键支付视图
        View guideBtn = Apay_key_pay.getView(activity);
        guideBtn.setId(UiUtils.getId("apy_yjzf_btn"));
        RelativeLayout.LayoutParams guideBtnParams =
        		new RelativeLayout.LayoutParams(DisplayUtil.dip2px(390, activity), buttonHeight);
        guideBtnParams.addRule(RelativeLayout.BELOW, ResUtil.getInstance(activity).getId("fee_ly"));
        guideBtnParams.addRule(RelativeLayout.LEFT_OF, ResUtil.getInstance(activity).getId("more_pay"));
        guideBtnParams.setMargins(0, 0, DisplayUtil.dip2px(10, activity), 0);
        guideBtn.setLayoutParams(guideBtnParams);
        guideBtn.setVisibility(View.GONE);
        priceLy.addView(guideBtn);

        // 其他方法支付按钮
        Button more_pay = new Button(activity);
        more_pay.setId(ResUtil.getInstance(activity).getId("more_pay"));
        int more_pay_size = DisplayUtil.dip2px(50, activity);
        RelativeLayout.LayoutParams moreBtnParams = new RelativeLayout.LayoutParams(
        		more_pay_size, more_pay_size);
        // A square 50dp button in the bottom-right corner, inset 20dp from the right and 5dp from
        // the bottom.
        moreBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        moreBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        moreBtnParams.setMargins(0, 0, rightMargin, DisplayUtil.dip2px(5, activity));

        more_pay.setLayoutParams(moreBtnParams);
        // Padding is cleared so the two-line label, split by the newline in the text, fits inside
        // the 50dp square.
        more_pay.setPadding(0, 0, 0, 0);
        more_pay.setTextColor(Color.parseColor("#4e7085"));
        more_pay.setTextSize(16);
        more_pay.setText("更多\n支付");
        more_pay.setBackgroundDrawable(Pay_Selector.apay_account_btn_selector(activity));
        priceLy.addView(more_pay);

        // 更多页面支付便宜图标

        ImageView cheap = new ImageView(activity);
        cheap.setId(ResUtil.getInstance(activity).getId("cheap"));
        int cheap_width = DisplayUtil.dip2px(25, activity);
        int cheap_height = DisplayUtil.dip2px(25, activity);
        // Worked position for the badge: more_pay's top is 90 − 5 − 50 = 35dp from the top of the
        // area, so this 25dp badge sits from 10dp to 35dp, right-aligned with more_pay; it starts
        // GONE.
        RelativeLayout.LayoutParams cheapP = new RelativeLayout.LayoutParams(
        		cheap_width, cheap_height);
        cheapP.addRule(RelativeLayout.ALIGN_RIGHT,
                ResUtil.getInstance(activity).getId("more_pay"));
        cheapP.addRule(RelativeLayout.ABOVE,
                ResUtil.getInstance(activity).getId("more_pay"));
        cheap.setLayoutParams(cheapP);
        cheap.setVisibility(View.GONE);
        cheap.setImageDrawable(ResUtil.getInstance(activity).getDrawable("apay_cheap"));
        priceLy.addView(cheap);
        return priceLy;
    }

    /**
     * Tip row: a 20dp icon inset 25dp from the left, followed by a single-line scrolling text that
     * fills the rest of the width.
     */
    private static LinearLayout getTipLy(Activity activity) {
        LinearLayout tipLy = new LinearLayout(activity);
        tipLy.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tipLy.setOrientation(LinearLayout.HORIZONTAL);

        ImageView tipsImageView = new ImageView(activity);
        int height = DisplayUtil.dip2px(20, activity);
        LinearLayout.LayoutParams tipsimageViewParams =
        		new LinearLayout.LayoutParams(height, height);
        tipsimageViewParams.leftMargin = DisplayUtil.dip2px(25, activity);
        tipsImageView.setLayoutParams(tipsimageViewParams);
        tipsImageView.setImageDrawable(ResUtil.getInstance(activity).getDrawable("pay_tips"));
        tipLy.addView(tipsImageView);

        // 增值信息
        AlwaysMarqueeTextView cp_tip = new AlwaysMarqueeTextView(activity);
        cp_tip.setId(ResUtil.getInstance(activity).getId("cp_tip"));
        LinearLayout.LayoutParams tipparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cp_tip.setLayoutParams(tipparam);
        // leftMargin is changed after setLayoutParams on the same object, so the 10dp gap after
        // the icon still applies.
        tipparam.leftMargin = DisplayUtil.dip2px(10, activity);

        cp_tip.setTextSize(14);
        // Marquee ellipsizing only scrolls single-line text, and setSingleLine(true) below
        // provides that.
        cp_tip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        cp_tip.setText(ResUtil.getInstance(activity).getString("pay_bbs"));
        cp_tip.setSingleLine(true);
        cp_tip.setTextColor(Color.parseColor("#0066cc"));
        tipLy.addView(cp_tip);
        return tipLy;
    }

}
