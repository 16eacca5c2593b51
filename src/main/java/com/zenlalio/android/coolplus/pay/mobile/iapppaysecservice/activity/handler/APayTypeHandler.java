/*
 * Builds the payment-method picker screen. initView keeps only the activity's payTypeList entries
 * whose pay account passes PaytypeSchema.isAliablePaytype, fills in the balance and warning texts,
 * then lays the kept entries out as rows of tiles inside payTypeGrid. Landscape-slim mode uses two
 * tiles per row and picks one of three tile layouts by pay account; otherwise it uses four tiles
 * per row with a single portrait layout. Each tile shows a discount label worked out from the
 * schema's discount. Clicking a tile passes that schema and this handler's tab to
 * APayButtonClickListener.onClick.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_key_pay;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_aibeibi_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_list;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.LApay_type_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FastPayBean;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;

import java.util.ArrayList;
import java.util.List;

public class APayTypeHandler extends BaseHandler {

    /**
     * Pay types kept after filtering, in the activity's order; it is filled in initView and never
     * cleared here, so each initView call appends the filtered entries again.
     */
    ArrayList<PaytypeSchema> paytypeSchemaList = new ArrayList<PaytypeSchema>();
    /**
     * Vertical container; each row LinearLayout holding up to col tiles is added to it.
     */
    LinearLayout payTypeGrid;
    TextView balanceText;
    TextView payTypeWarnTV;
    TextView payTypeTipsTV;

    public APayTypeHandler(BaseTab baseTab) {
        // The title comes from the "pay_pay_type" string and the layout from Apay_type_list, built
        // against the tab's activity; BaseHandler.init later attaches this view and calls
        // initView.
        super(baseTab, UiUtils.getString("pay_pay_type"),
                Apay_type_list.getView(baseTab.mAct.mActivity));
    }

    /**
     * Nothing to refresh; the screen is built once in initView.
     */
    @Override
    public void initRefresh() {
    }

    @Override
    protected void initView(View view) {
        payTypeGrid = (LinearLayout) view.findViewById(UiUtils.getId("pay_type_grid"));
        // A null or empty payTypeList leaves paytypeSchemaList empty, so neither builder creates
        // any row or filler.
        if (getActivity().payTypeList != null && !getActivity().payTypeList.isEmpty()) {
            for (PaytypeSchema item : getActivity().payTypeList) {
                if (PaytypeSchema.isAliablePaytype(item.getPayAccount())) {
                    paytypeSchemaList.add(item);
                }
            }
        }
        balanceText = (TextView) view.findViewById(Id_List.dis_all_blance_text);
        // Runs only after balanceText has been looked up, because it writes into it.
        displayYingYongDouBalance();
        payTypeWarnTV = (TextView) view.findViewById(UiUtils.getId("pay_type_warn"));
        payTypeWarnTV.setText(UiUtils.getStringRes("pay_type_warn1"));
        payTypeTipsTV = (TextView) view.findViewById(UiUtils.getId("pay_type_tip"));
        payTypeTipsTV.setText("");
        balanceText.setTextSize(20);
        payTypeWarnTV.setTextSize(20);
        // The layout mode decides both the tile count per row and which tile layouts are used.
        if (Constants.IS_LANDSCAPE_SLIM)
            createPayTypeItem();
        else
            createPayTypeItem4Portrait();
    }

    /**
     * Portrait grid: four equal-width tiles per row, each with icon, account description and
     * discount label.
     */
    private void createPayTypeItem4Portrait() {
        final int col = 4;
        View itemView = null;
        LinearLayout item = null;
        int index = 0;
        LinearLayout.LayoutParams layoutParams = null;
        TextView payTypeText = null;
        TextView payTypeDiscount = null;
        final String discountFormat = "%2.1f折";
        final String discountFormat2 = "%d折";
        View paytypeBtn = null;
        final int space = DisplayUtil.dip2px(1, getActivity().mActivity);
        for (final PaytypeSchema schema : paytypeSchemaList) {
            int discount = schema.getDiscount();
            String payAccount = schema.getPayAccountDesc();
            // Starts a new row before tiles 0, 4, 8 and so on; item then holds the current row for
            // the following tiles.
            if (index % col == 0) {

                item = createPayTypeItemLy4Portrait();
                payTypeGrid.addView(item);
            }
            itemView = LApay_type_item.getView(getActivity().mActivity);
            ImageView paytypeBtnImg = (ImageView) itemView
                    .findViewById(UiUtils.getId("pay_btn_img"));
            payTypeText = (TextView) itemView.findViewById(UiUtils.getId("pay_btn_text"));
            payTypeDiscount = (TextView) itemView.findViewById(UiUtils.getId("pay_btn_discount"));
            paytypeBtn = itemView.findViewById(UiUtils.getId("pay_btn"));
            payTypeText.setText(payAccount);
            // The icon drawable name is built from the numeric pay account, e.g. account 3 gives
            // "pay_type_3".
            paytypeBtnImg.setImageDrawable(UiUtils.getDrawable("pay_type_"
                    + schema.getPayAccount()));
            // Discount is in tenths of the shown number: 80 ends in "0", so 80/10 = 8 gives "8折";
            // 85 gives 85/10.0 = 8.5, so "8.5折". Values of 0 or below and exactly 100 hide the
            // label; above 100 the activity's getPayChargeRate(schema) is called and the label is
            // hidden.
            if (discount > 0 && discount < 100) {
                if (String.valueOf(discount).endsWith("0")) {
                    payTypeDiscount
                            .setText(String.format(discountFormat2, Integer.valueOf(discount / 10)));
                } else {
                    payTypeDiscount.setText(String.format(discountFormat,
                            Double.valueOf(discount / 10.0)));
                }
            } else {
                if (discount > 100) {
                    getActivity().getPayChargeRate(schema);
                    payTypeDiscount.setVisibility(View.GONE);
                } else {
                    payTypeDiscount.setVisibility(View.GONE);
                }
            }
            paytypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    APayButtonClickListener.onClick(mBaseTab, schema, null);
                }
            });
            // Zero width with weight 1 makes every tile in a row share the width equally.
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
            index++;
        }
        // Pads the last partial row with an empty view whose weight equals the missing tiles, so
        // its tiles keep the width of full rows. With 6 tiles, index is 6, 6 % 4 = 2, and the
        // filler gets weight 2. With a full last row or no tiles, nothing is added.
        if (index % col == 1) {
            itemView = new View(getActivity().mActivity);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = col - 1;
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
        } else if (index % col == 2) {
            itemView = new View(getActivity().mActivity);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = col - 2;
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
        } else if (index % col == 3) {
            itemView = new View(getActivity().mActivity);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
        }
    }

    /**
     * Portrait row: full width, 17dp top margin, tiles packed to the left.
     */
    private LinearLayout createPayTypeItemLy4Portrait() {
        LinearLayout item = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams layoutParams = null;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtil.dip2px(17, getActivity().mActivity), 0, 0);
        item.setLayoutParams(layoutParams);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.LEFT);
        return item;
    }

    /**
     * Landscape row: full width with 1dp above and below.
     */
    private LinearLayout createPayTypeItemLy() {

        LinearLayout item = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams layoutParams = null;
        final int space = DisplayUtil.dip2px(1, getActivity().mActivity);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, space, 0, space);
        item.setLayoutParams(layoutParams);
        item.setOrientation(LinearLayout.HORIZONTAL);
        return item;
    }

    /**
     * Landscape grid: two tiles per row, laid out by pay account; account 7 and account 15 (with
     * account info) get their own layouts, and all others use the generic tile.
     */
    private void createPayTypeItem() {
        final int col = 2;
        View itemView = null;
        LinearLayout item = null;
        int index = 0;
        LinearLayout.LayoutParams layoutParams = null;
        TextView payTypeText = null;
        TextView payTypeDiscount = null;
        final String discountFormat = "%2.1f折";
        final String discountFormat2 = "%d折";
        View paytypeBtn = null;
        final int space = DisplayUtil.dip2px(1, getActivity().mActivity);
        for (final PaytypeSchema schema : paytypeSchemaList) {
            int discount = schema.getDiscount();
            String payAccount = schema.getPayAccountDesc();
            if (index % col == 0) {

                item = createPayTypeItemLy();
                payTypeGrid.addView(item);
            }
            // Account 7 tile: its label shows the final price from getFinalPricePay4Aipay in
            // orange plus the unit, and a second line shows the balance from getAibeibi(mBalance).
            // Here a discount above 100 only hides the label and requests no charge rate.
            if (schema.getPayAccount() == 7) {
                itemView = Apay_type_aibeibi_item.getView(getActivity().mActivity);
                paytypeBtn = itemView.findViewById(UiUtils.getId("pay_btn"));
                ImageView paytypeBtnImg = (ImageView) itemView
                        .findViewById(UiUtils.getId("pay_btn_img"));

                TextView payTypeTV = (TextView) itemView
                        .findViewById(UiUtils.getId("pay_btn_text"));
                payTypeTV.setText(Html.fromHtml(ResUtil.getInstance(getActivity().mActivity)
                        .getString("pay_type_aibeiLabel")
                        + "<Font color=\"#ff9933\">"
                        + getActivity().getFinalPricePay4Aipay(schema)
                        + "</Font>"
                        + getActivity().getUnit()));
                payTypeDiscount = (TextView) itemView.findViewById(UiUtils.getId("pay_btn_discount"));
                TextView payTypeAccount = (TextView) itemView.findViewById(UiUtils
                        .getId("account"));
                paytypeBtnImg.setImageDrawable(UiUtils.getDrawable("pay_type_"
                        + schema.getPayAccount()));
                if (discount > 0 && discount < 100) {
                    if (String.valueOf(discount).endsWith("0")) {
                        payTypeDiscount.setText(String.format(discountFormat2,
                                Integer.valueOf(discount / 10)));
                    } else {
                        payTypeDiscount.setText(String.format(discountFormat,
                                Double.valueOf(discount / 10.0)));
                    }
                } else {
                    if (discount > 100) {
                        payTypeDiscount.setVisibility(View.GONE);
                    } else {
                        payTypeDiscount.setVisibility(View.GONE);
                    }
                }
                payTypeAccount.setText(Html.fromHtml(ResUtil.getInstance(getActivity().mActivity)
                        .getString("pay_type_account")
                        + "<Font color=\"#ff9933\">"
                        + getActivity().getAibeibi(getActivity().mBalance)
                        + "</Font>"
                        + getActivity().getUnit()));
                paytypeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        APayButtonClickListener.onClick(mBaseTab, schema, null);
                    }
                });
            } else if (schema.getPayAccount() == 15
                    && !TextUtils.isEmpty(schema.PayAccountInfo)) {// 一键支付
                LogUtil.e("一键支付");
                itemView = Apay_key_pay.getView(getActivity().mActivity);
                itemView.setBackgroundDrawable(Pay_Selector.apay_type_item_selector(getActivity().mActivity));
                LinearLayout payMode = (LinearLayout) itemView
                        .findViewById(136);
                LinearLayout payAway = (LinearLayout) itemView
                        .findViewById(119);// 账户
                payAway.setVisibility(View.GONE);
                LinearLayout payWay = (LinearLayout) payMode
                        .findViewById(257);// 方式

                ImageView logo = (ImageView) payWay.findViewById(256);
                logo.setVisibility(View.VISIBLE);
                TextView payTypeTV = (TextView) itemView
                        .findViewById(34);
                TextView payNumber = (TextView) payWay
                        .findViewById(68);
                payNumber.setTextColor(Color.parseColor("#5E5E5E"));
                payNumber.setTextSize(11);
                TextView payType = (TextView) payMode
                        .findViewById(102);
                payType.setTextColor(Color.parseColor("#5E5E5E"));
                payType.setTextSize(11);
                payTypeDiscount = (TextView) itemView.findViewById(258);
                payTypeDiscount.setVisibility(View.VISIBLE);

                // Same discount rule as the other tiles, except that above 100
                // getPayChargeRate4Aipay(schema) is called instead of getPayChargeRate.
                if (discount > 0 && discount < 100) {
                    if (String.valueOf(discount).endsWith("0")) {
                        payTypeDiscount.setText(String.format(discountFormat2,
                                Integer.valueOf(discount / 10)));
                    } else {
                        payTypeDiscount.setText(String.format(discountFormat,
                                Double.valueOf(discount / 10.0)));
                    }

                } else {
                    if (discount > 100) {
                        payTypeDiscount.setVisibility(View.GONE);
                        getActivity().getPayChargeRate4Aipay(schema);
                    } else {
                        payTypeDiscount.setVisibility(View.GONE);
                    }
                }
                StringBuilder sb = new StringBuilder();
                // PayAccountInfo is decrypted with the activity's RANDOM_KEY, then parsed into
                // card entries. Only the first entry is shown, and its bindid is stored on the
                // activity as fastpay_bindID.
                List<FastPayBean> fastPayBeans = PaytypeSchema.parFastPayBean(DesProxy.doDec(
                        schema.PayAccountInfo, mBaseTab.mAct.RANDOM_KEY));
                if (fastPayBeans != null && fastPayBeans.size() > 0) {
                    sb.append("").append(fastPayBeans.get(0).lastno);
                    mBaseTab.mAct.fastpay_bindID = fastPayBeans.get(0).bindid;
                    payType.setText(fastPayBeans.get(0).getMsisdn());
                    payTypeTV.setText(fastPayBeans.get(0).bankname);
                    // The card number is masked except its last digits; a lastno of "1234" gives
                    // "**** **** **** 1234".
                    payNumber.setText("**** **** **** " + sb.toString());
                } else {
                    sb.append("****");
                    // Resets fastpay_bindID to an empty string when no card was parsed, so a
                    // bindid from an earlier parse is not kept.
                    mBaseTab.mAct.fastpay_bindID = "";
                    payNumber.setText("**** **** **** " + sb.toString());
                }
                // The whole tile takes the click in this layout, whereas the other layouts attach
                // the listener to the pay_btn child.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        APayButtonClickListener.onClick(mBaseTab, schema, null);
                    }
                });
            } else {
                // Generic tile: icon, account description and discount label.
                itemView = Apay_type_item.getView(getActivity().mActivity);
                ImageView paytypeBtnImg = (ImageView) itemView
                        .findViewById(UiUtils.getId("pay_btn_img"));
                payTypeText = (TextView) itemView
                        .findViewById(UiUtils.getId("pay_btn_text"));
                payTypeDiscount = (TextView) itemView.findViewById(UiUtils.getId("pay_btn_discount"));
                paytypeBtn = itemView.findViewById(UiUtils.getId("pay_btn"));
                payTypeText.setText(payAccount);
                paytypeBtnImg.setImageDrawable(UiUtils.getDrawable("pay_type_"
                        + schema.getPayAccount()));
                if (discount > 0 && discount < 100) {
                    if (String.valueOf(discount).endsWith("0")) {
                        payTypeDiscount.setText(String.format(discountFormat2,
                                Integer.valueOf(discount / 10)));
                    } else {
                        payTypeDiscount.setText(String.format(discountFormat,
                                Double.valueOf(discount / 10.0)));
                    }
                } else {
                    if (discount > 100) {
                        payTypeDiscount.setVisibility(View.GONE);
                        getActivity().getPayChargeRate(schema);
                    } else {
                        payTypeDiscount.setVisibility(View.GONE);
                    }
                }
                paytypeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        APayButtonClickListener.onClick(mBaseTab, schema, null);
                    }
                });
            }
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            // Left-column tiles get 1dp on their right and right-column tiles 1dp on their left,
            // leaving a 2dp gap between the two.
            if (index % col == 0) {
                layoutParams.setMargins(0, 0, space, 0);
            } else {
                layoutParams.setMargins(space, 0, 0, 0);
            }
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
            index++;
        }
        // An odd tile count leaves the last row half full; an empty weight-1 view fills the second
        // slot so the lone tile stays half width.
        if (index % col != 0) {
            itemView = new View(getActivity().mActivity);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(space, 0, 0, 0);
            itemView.setLayoutParams(layoutParams);
            item.addView(itemView);
        }
    }

    /**
     * Shows the balance from getAibeibi(mBalance) in grey, with the unit appended after the
     * coloured span.
     */
    private void displayYingYongDouBalance() {
        String balance = getActivity().getAibeibi(getActivity().mBalance);
        balanceText.setText(Html.fromHtml("<Font color=\"#666666\">" + "酷派币余额：" + balance
                + "</Font>" + getActivity().getUnit()));
    }

}
