/*
 * Builds the top-up screen that lists payment methods as buttons and sends a tap to the screen for
 * that method. initView reads the activity's charge-list response and filters it into
 * paytypeSchemaList. It then lays the entries out as two buttons per row when
 * Constants.IS_LANDSCAPE_SLIM is set, or four per row otherwise, and fills in the warning, tip,
 * option and balance text. A tap reaches chargeButtonClick, which logs an event, pushes the
 * current view onto the tab's UI stack, stores the entry's rate in the static FEE_RATE and opens a
 * handler chosen by the entry's PayAccount code. The static getChargeRatePrice and
 * getChargeFinalPrice turn such a rate into a fee and a net amount.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Selector;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_key_pay;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_frame;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_list;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.LApay_type_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Lapay_type_gamecard;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.Lapay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ChargetypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FastPayBean;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class AUserChargeHandler extends BaseHandler {

    /**
     * Rate of the last entry passed to chargeButtonClick, set there before any handler is built.
     * Being static, it holds one value for every instance and keeps it after this screen is left.
     * Values of 100 or more are rejected in chargeButtonClick.
     */
    public static float                   FEE_RATE         = 0f;

    // 支付方式列表
    ArrayList<PaytypeSchema>              paytypeSchemaList = new ArrayList<PaytypeSchema>();
    /**
     * Container that receives the button rows. initView looks it up by the id pay_type_grid before
     * either row builder runs, and both builders add rows to it.
     */
    LinearLayout                          payTypeGrid;

    TextView                              payTypeWarnTV;                                             // 充值提示
    TextView                              payTypeTipsTV;                                             // 温馨提示
    TextView                              payChargeOptionTV;

    /**
     * Balance label, filled once at the end of initView from the activity's balance and unit.
     */
    public TextView                       blanceText;

    /**
     * The tab passed to the constructor, kept in its own field. initView reads the balance and
     * unit through it, while the other methods go through mBaseTab.
     */
    public BaseTab baseTab;
    
    /**
     * Passes the title and the list layout, inflated from the tab's activity, to the base class
     * before this object's own fields are set.
     */
    public AUserChargeHandler(BaseTab baseTab) {
        super(baseTab, "充值酷派币", Apay_type_list.getView(baseTab.mAct.mActivity));
        this.baseTab = baseTab ;
    }

    /**
     * 初始化支付方式的按钮
     */
    @SuppressWarnings("deprecation")
    private void createPayTypeItem() {
        // i counts the buttons placed so far. Each even i starts a new row, so rows hold two
        // buttons. For example, 5 entries give rows of 2, 2 and 1.
        int i = 0;
        LinearLayout childOfPayType = null;
        // One dip in pixels, used as a side margin. The left button gets it on its right and the
        // right button gets it on its left, which leaves a gap of two dips between them.
        int margin_width = DisplayUtil.dip2px(1, getActivity().mActivity);
        for (final PaytypeSchema paytypeSchema : paytypeSchemaList) {
            if (i % 2 == 0) {
                childOfPayType = createPayTypeItemLy();
                payTypeGrid.addView(childOfPayType);
            }
            // The float rate is truncated to an int, so 12.5 becomes 12.
            int discountRate = (int) paytypeSchema.ChargeDiscount;
            String payAccountName = paytypeSchema.getPayAccountDesc();
            View payTypeItemLayout = Apay_type_item.getView(getActivity().mActivity);
            ImageView payTypeImg = (ImageView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_img"));
            TextView payTypeName = (TextView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_text"));
            TextView payTypeDiscount = (TextView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_discount"));
            View payTypeItemClick = payTypeItemLayout.findViewById(UiUtils.getId("pay_btn"));
            payTypeName.setText(payAccountName);
            // 设置支付方式图标
            payTypeImg.setImageDrawable(UiUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount()));
            // 处理充值按钮上的折扣（暂时不显示折扣）
            if (discountRate > 0 && discountRate < 100) {
                discountRate = (int) paytypeSchema.ChargeDiscount;
                payTypeDiscount.setVisibility(View.GONE);
            } else {
                payTypeDiscount.setVisibility(View.GONE);
            }

            // 快捷支付登录结果的相应处理
            if (paytypeSchema.PayAccount == 15) {
                if (!TextUtils.isEmpty(paytypeSchema.PayAccountInfo)) {
                    payTypeItemLayout = Apay_key_pay.getView(getActivity().mActivity);
                    payTypeItemLayout.setBackgroundDrawable(Pay_Selector.apay_type_item_selector(getActivity().mActivity));
                    // Views in this layout are found by fixed numeric ids rather than by names
                    // through UiUtils.getId.
                    LinearLayout fastpay_right = (LinearLayout) payTypeItemLayout.findViewById(136);
                    LinearLayout fast_pay_left = (LinearLayout) payTypeItemLayout.findViewById(119);
                    fast_pay_left.setVisibility(View.GONE);

                    LinearLayout fast_pay_click_enter = (LinearLayout) fastpay_right.findViewById(257);
                    ((ImageView) fast_pay_click_enter.findViewById(256)).setVisibility(View.VISIBLE);

                    TextView fast_pay_bankname = (TextView) payTypeItemLayout.findViewById(34);

                    TextView fastpay_lastno = (TextView) fast_pay_click_enter.findViewById(68);
                    fastpay_lastno.setTextColor(Color.parseColor("#5E5E5E"));
                    fastpay_lastno.setTextSize(11);

                    TextView fastpay_phonenumber = (TextView) fastpay_right.findViewById(102);
                    fastpay_phonenumber.setTextColor(Color.parseColor("#5E5E5E"));

                    fastpay_phonenumber.setTextSize(11);

                    // PayAccountInfo is decrypted with the activity's RANDOM_KEY and parsed into a
                    // card list. Only the first card is shown.
                    List<FastPayBean> cardLsit = PaytypeSchema.parFastPayBean(DesProxy.doDec(paytypeSchema.PayAccountInfo,
                            mBaseTab.mAct.RANDOM_KEY));
                    // bindid stays empty when the list is null or empty. That empty value is still
                    // written to fastpay_bindID, which replaces any earlier value.
                    String bindid = "";
                    if (cardLsit != null && cardLsit.size() > 0) {
                        String lastno = cardLsit.get(0).lastno;
                        bindid = cardLsit.get(0).bindid;
                        String bankname = cardLsit.get(0).bankname;
                        String mobilenumber = cardLsit.get(0).getMsisdn();
                        fastpay_phonenumber.setText(mobilenumber);
                        fast_pay_bankname.setText(bankname);
                        // Only the card's last digits are shown, after a masked prefix. An empty
                        // list gets a fully masked number instead.
                        fastpay_lastno.setText("**** **** **** " + lastno);
                    } else {
                        fastpay_lastno.setText("**** **** **** ****");
                    }
                    mBaseTab.mAct.fastpay_bindID = bindid;

                    payTypeItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chargeButtonClick(paytypeSchema);
                        }
                    });
                }
            }
            // The listener passes this loop's entry to chargeButtonClick. The entry is final, so
            // each button keeps its own entry.
            payTypeItemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeButtonClick(paytypeSchema);
                }
            });
            // 标签左对齐布局控制参数显示
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            // Even positions are left buttons and odd positions are right buttons. This gives the
            // margin pattern described above.
            if (i % 2 == 0) {
                layoutParams.setMargins(0, 0, margin_width, 0);
            } else {
                layoutParams.setMargins(margin_width, 0, 0, 0);
            }
            payTypeItemLayout.setLayoutParams(layoutParams);
            childOfPayType.addView(payTypeItemLayout);
            i++;
        }
        // An odd count leaves the last row with one button. A filler of weight 1 takes the other
        // half, so the lone button keeps half the width instead of stretching across the row. An
        // empty list leaves i at 0 and adds nothing.
        if (i % 2 != 0) {
            View view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(margin_width, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            childOfPayType.addView(view);
        }
    }

    // 竖屏酷派币充值界面

    private void createPayTypeItem4Portrait() {
        // Portrait variant: a new row starts every four buttons, and items get no side margins.
        int i = 0;
        LinearLayout childOfPayType = null;
        DisplayUtil.dip2px(1, getActivity().mActivity);
        for (final PaytypeSchema paytypeSchema : paytypeSchemaList) {
            if (i % 4 == 0) {
                childOfPayType = createPayTypeItemLy4Portrait();
                payTypeGrid.addView(childOfPayType);
            }
            int discountRate = (int) paytypeSchema.ChargeDiscount;
            String payAccountName = paytypeSchema.getPayAccountDesc();
            // Uses the portrait item layout; the same named ids are then looked up in it.
            View payTypeItemLayout = LApay_type_item.getView(getActivity().mActivity);
            ImageView payTypeImg = (ImageView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_img"));
            TextView payTypeName = (TextView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_text"));
            TextView payTypeDiscount = (TextView) payTypeItemLayout.findViewById(UiUtils.getId("pay_btn_discount"));
            View payTypeItemClick = payTypeItemLayout.findViewById(UiUtils.getId("pay_btn"));
            payTypeName.setText(payAccountName);
            // 设置支付方式图标
            payTypeImg.setImageDrawable(UiUtils.getDrawable("pay_type_" + paytypeSchema.getPayAccount()));
            // 处理充值按钮上的折扣（暂时不显示折扣）

            if (discountRate > 0 && discountRate < 100) {
                discountRate = (int) paytypeSchema.ChargeDiscount;
                payTypeDiscount.setVisibility(View.GONE);
            } else {
                payTypeDiscount.setVisibility(View.GONE);
            }

            // For code 15, a tap opens the charge only when the activity's IFACTIVE flag is set.
            // Otherwise payActivityLogin is called, and chargeButtonClick does not run, so nothing
            // is pushed or stored.
            payTypeItemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paytypeSchema.PayAccount == 15) {
                        if (mBaseTab.mAct.IFACTIVE) {
                            chargeButtonClick(paytypeSchema);
                        } else {

                            mBaseTab.mAct.payActivityLogin();
                        }

                    } else {
                        chargeButtonClick(paytypeSchema);
                    }
                }
            });
            // 标签左对齐布局控制参数显示
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            payTypeItemLayout.setLayoutParams(layoutParams);
            childOfPayType.addView(payTypeItemLayout);
            i++;
        }

        // The filler's weight is the number of empty slots: remainder 1 gives 3, 2 gives 2 and 3
        // gives 1. For example, 6 entries leave 2 in the second row and a filler of weight 2, so
        // each real button still takes a quarter. A remainder of 0, including an empty list, adds
        // no filler, so childOfPayType is not touched while null.
        if (i % 4 == 1) {
            View view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 3;
            view.setLayoutParams(layoutParams);
            childOfPayType.addView(view);
        }

        else if (i % 4 == 2) {
            View view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 2;
            view.setLayoutParams(layoutParams);
            childOfPayType.addView(view);
        }

        else if (i % 4 == 3) {
            View view = new View(getActivity().mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            childOfPayType.addView(view);
        }
    }

    /**
     * 创建按钮行控件
     */
    private LinearLayout createPayTypeItemLy() {
        // One dip above and below each landscape row, which separates stacked rows by two dips.
        int margin_height = DisplayUtil.dip2px(1, getActivity().mActivity);
        LinearLayout lyItem = new LinearLayout(getActivity().mActivity);
        LinearLayout.LayoutParams lyItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lyItemLayoutParams.setMargins(0, margin_height, 0, margin_height);
        lyItem.setLayoutParams(lyItemLayoutParams);
        // Buttons in a row sit side by side.
        lyItem.setOrientation(LinearLayout.HORIZONTAL);
        return lyItem;
    }

    /**
     * 创建 竖屏 支付方式按钮列表的每一行容器
     */
    private LinearLayout createPayTypeItemLy4Portrait() {
        LinearLayout lyItem = new LinearLayout(getActivity().mActivity);
        // The 17-dip margin is applied only above each portrait row, including the first.
        int margin_width = DisplayUtil.dip2px(17, getActivity().mActivity);
        LinearLayout.LayoutParams lyItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lyItemLayoutParams.setMargins(0, margin_width, 0, 0);
        lyItem.setLayoutParams(lyItemLayoutParams);
        lyItem.setOrientation(LinearLayout.HORIZONTAL);
        return lyItem;
    }

    /**
     * 过滤话费类充值方式（联通、电信、移动），不符合当前SIM卡的不显示
     *
     * @param payAccounType 支付方式
     * @return 是否可用
     */
    private boolean filterPhoneCharge(int payAccounType) {
        // Only codes 4, 5, 13 and 14 are checked. Every other code returns true without any device
        // query.
        boolean enable = true;
        if (payAccounType == 5
            || payAccounType == 4 || payAccounType == 13
            || payAccounType == 14) {
            // Codes 13 and 14 each need their support check, a SIM and an IMSI accepted by
            // isMobile. Code 5 needs a SIM and isTelecom, and code 4 falls to the last branch,
            // which needs a SIM and isUnicom. Any failed step leaves enable false; for example,
            // code 5 on a device without a SIM returns false, and getChargeTypeList drops that
            // entry.
            if (payAccounType == 13) {
                if (ToolUtils.hasSupportWipay()) {
                    if (ToolUtils.hasSimCard(mBaseTab.mAct.mActivity)) {

                        String openImsi = ToolUtils.getImsi(mBaseTab.mAct.mActivity);
                        if (!ToolUtils.isMobile(openImsi)) {
                            enable = false;
                        }
                    } else {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            } else if (payAccounType == 14) {
                if (ToolUtils.hasSupportBillingpay()) {
                    if (ToolUtils.hasSimCard(mBaseTab.mAct.mActivity)) {

                        String openImsi = ToolUtils.getImsi(mBaseTab.mAct.mActivity);
                        if (!ToolUtils.isMobile(openImsi)) {
                            enable = false;
                        }

                    } else {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            } else if (payAccounType == 5) {
                if (ToolUtils.hasSimCard(mBaseTab.mAct.mActivity)) {
                    String openImsi = ToolUtils.getImsi(mBaseTab.mAct.mActivity);
                    if (!ToolUtils.isTelecom(openImsi)) {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            } else {
                if (ToolUtils.hasSimCard(mBaseTab.mAct.mActivity)) {

                    String openImsi = ToolUtils.getImsi(mBaseTab.mAct.mActivity);
                    if (!ToolUtils.isUnicom(openImsi)) {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            }

        }
        return enable;
    }

    public void chargeButtonClick(PaytypeSchema paytypeSchema) {
        int pay_account_type = paytypeSchema.PayAccount;
        // Event 2302 is logged with the code as text. For example, code 9 is logged as "9".
        EventInfoUtil.getInstance(mBaseTab.mAct.mActivity).writeInCache(2302,
            new StringBuilder(String.valueOf(pay_account_type)).toString());
        String tip_des = paytypeSchema.PayAccountDesc;
        // 当前画面入栈
        mBaseTab.mUiStack.push(mViewBean);
        BaseHandler handler = null;
        FEE_RATE = paytypeSchema.ChargeDiscount;
        // A rate of 100 or more shows an error dialog and returns without opening a handler.
        if (FEE_RATE >= 100) {

            new MyMessageDialog(getActivity().mActivity).setMessage("充值异常.").show();
            return;
        }

        // 根据不同的充值方式进行不同处理
        switch (pay_account_type) {
            case 1:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry alipay charge");
                handler = new AInputChargeHandler(mBaseTab, tip_des, 1);
                break;
            case 9:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry TenPay charge");
                handler = new AInputChargeHandler(mBaseTab, tip_des, 2);
                break;
            case 12:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry Hanxin charge");
                handler = new AInputChargeHandler(mBaseTab, tip_des, 3);
                break;
            case 15:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry fastpay charge");
                handler = new AInputChargeHandler(mBaseTab, tip_des, 4);
                break;
            case 2:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry shenzhoufu charge");
                if (Constants.IS_LANDSCAPE_SLIM) {
                    handler = new ASZFChargeHandler(mBaseTab, tip_des, Apay_type_frame.getView(mBaseTab.mAct.mActivity));
                } else {
                    handler = new ASZFChargeHandler(mBaseTab, tip_des, Lapay_type_szf.getView(mBaseTab.mAct.mActivity));
                }
                break;
            case 11:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry shenzhoufu charge");
                if (Constants.IS_LANDSCAPE_SLIM) {
                    handler = new AGaoYangChargeHandler(mBaseTab, tip_des, Apay_type_frame.getView(getActivity().mActivity));
                } else {
                    handler = new AGaoYangChargeHandler(mBaseTab, tip_des, Lapay_type_szf.getView(getActivity().mActivity));
                }
                break;
            case 8:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry yeepay GameCard charge");
                if (Constants.IS_LANDSCAPE_SLIM) {
                    handler = new AGameCardChargeHandler(mBaseTab, tip_des, Apay_type_frame.getView(getActivity().mActivity));
                } else {
                    handler = new AGameCardChargeHandler(mBaseTab, tip_des, Lapay_type_gamecard.getView(getActivity().mActivity));
                }
                break;
            case 4:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry huajian unicom sms charge");
                handler = new APhoneChargeHandler(mBaseTab, tip_des, paytypeSchema);
                break;
            case 5:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry huajian telecom sms charge");
                handler = new APhoneChargeHandler(mBaseTab, tip_des, paytypeSchema);
                break;
            case 13:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry wiyun charge");
                handler = new APhoneChargeHandler(mBaseTab, tip_des, paytypeSchema);
                break;
            case 14:
                LogUtil.e("UserChargeHelper", "ChargeButtonClickListener()", "Entry wiyun charge");
                handler = new APhoneChargeHandler(mBaseTab, tip_des, paytypeSchema);
                break;
            default:
                break;
        }
        // init runs before its view bean is read, and setting mCurrentViewBean makes the tab show
        // the new handler. With a null handler, only the push and FEE_RATE have changed.
        if (handler != null) {
            handler.init();
            mBaseTab.mCurrentViewBean = handler.mViewBean;
        }
    }

    /**
     * 初始化支付类型
     */
    private void getChargeTypeList() {
        // A missing response, or a count of zero or less, leaves paytypeSchemaList empty, so the
        // builders add no rows.
        if (getActivity().mGetChargeListMsgResponse == null) {
            return;
        }
        if (getActivity().mGetChargeListMsgResponse.ChargetypeNum <= 0) {
            return;
        }
        // 获取返回的支持的支付列表
        for (ChargetypeSchema chargetypeSchema : getActivity().mGetChargeListMsgResponse.ChargetypeList) {
            try {
                int pay_account_type = chargetypeSchema.PayAccount;
                if (!PaytypeSchema.isAliableChargetype(pay_account_type)) {
                    continue;
                }

                if (!filterPhoneCharge(pay_account_type)) {
                    continue;
                }

                if (pay_account_type == 16) {
                    continue;
                }
                String title = chargetypeSchema.PayAccountDesc;

                PaytypeSchema paytypeSchema = new PaytypeSchema();
                paytypeSchema.PayAccount = pay_account_type;
                // FeeRate comes from a string. A null or non-numeric value makes Float.parseFloat
                // throw; the catch below logs it and drops only that entry.
                paytypeSchema.ChargeDiscount = Float.parseFloat(chargetypeSchema.FeeRate);
                paytypeSchema.PayAccountDesc = title;
                paytypeSchema.PayAccountInfo = chargetypeSchema.payAccountInfo;
                // The list is only appended to, and initView fills it on each call.
                paytypeSchemaList.add(paytypeSchema);
                LogUtil.e("UserChargeHelper", "getChargeTypeList()", "support charge type = " + title);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }

    /**
     * Net amount is the original minus the fee. For example, 1000 at rate 5 gives a fee of 50 and
     * a result of 950.
     */
    public static int getChargeFinalPrice(int orgPrice, float rate) {
        int finalPrice = orgPrice - getChargeRatePrice(orgPrice, rate);
        return finalPrice;
    }

    public static int getChargeRatePrice(int orgPrice, float rate) {

        int ratePrice;
        // A rate of zero gives no fee, so the final price equals the original.
        if (rate == 0) {
            ratePrice = 0;
        } else {
            // The product is truncated toward zero. For example, 10 at rate 5 is 0.5, which
            // becomes 0.
            ratePrice = (int) (orgPrice * rate / 100);
            // Any positive rate costs at least 1, so the 0 above becomes 1. A negative rate skips
            // this step and gives a negative fee: 100 at rate -10 gives -10, so
            // getChargeFinalPrice returns 110.
            if (ratePrice < 1 && rate > 0) {
                ratePrice = 1;
            }
        }
        return ratePrice;

    }

    @Override
    public void initRefresh() {
    }

    @Override
    protected void initView(View viewFromAct) {
        // Event 2301 is logged each time the view is set up.
        EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(2301);
        payTypeGrid = (LinearLayout) viewFromAct.findViewById(UiUtils.getId("pay_type_grid"));
        // The list must be filled before either builder runs, since both builders only iterate it.
        getChargeTypeList();
        // 生产支付方式按钮
        if (Constants.IS_LANDSCAPE_SLIM) {
            createPayTypeItem();
        } else {
            createPayTypeItem4Portrait();
        }

        payTypeWarnTV = (TextView) viewFromAct.findViewById(UiUtils.getId("pay_type_warn"));
        payTypeWarnTV.setText(UiUtils.getStringRes("pay_charge_warn")); // 充值提示设置文本

        payTypeTipsTV = (TextView) viewFromAct.findViewById(UiUtils.getId("pay_type_tip"));

        // An orange-formatted prefix is followed by the pay_charge_tips template filled with
        // pay_v_name. The result is rendered as HTML.
        String strFeeTips = StringUtil.getOrangeFontString("温馨提示: ");
        strFeeTips = strFeeTips + ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_tips", UiUtils.getString("pay_v_name"));
        payTypeTipsTV.setText(Html.fromHtml(strFeeTips));
        payChargeOptionTV = (TextView) viewFromAct.findViewById(UiUtils.getId("pay_charge_option"));
        String strOption = ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_option", UiUtils.getString("pay_v_name"));
        // The anchor gives the option text link styling. The tap itself is handled by the listener
        // below, which opens a dialog that cannot be cancelled.
        payChargeOptionTV.setText(Html.fromHtml("※ <a href=\"\">" + strOption + "</a>"));
        payChargeOptionTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyMessageDialog dialog = new MyMessageDialog(getActivity().mActivity);
                dialog.setMessage(ResUtil.getInstance(getActivity().mActivity).getString("pay_charge_tip"));
                dialog.setCancelable(false).show();
            }
        });

        blanceText = (TextView) viewFromAct.findViewById(UiUtils.getId("dis_all_blance_text"));

        // The balance is formatted by the activity's getAibeibi. The unit is appended after the
        // closing Font tag, so only the label and amount take the grey colour.
        String balanceStr = baseTab.mAct.getAibeibi(baseTab.mAct.mBalance);
        blanceText.setText(Html.fromHtml("<Font color=\"#666666\">酷派币余额：" + balanceStr + "</Font>" + baseTab.mAct.getUnit()));
    }
}
