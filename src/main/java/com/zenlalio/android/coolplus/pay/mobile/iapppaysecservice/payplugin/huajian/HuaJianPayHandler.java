/*
 * Runs a pay-by-SMS purchase. handler() picks a price tier from PayConfigHelper and, when needed,
 * asks the user to round up to a larger tier. getChargeId() then places an order and firstSend()
 * asks the user to confirm before sending the SMS. getFirstSMSSendStatus() then polls a
 * shared-preferences status every 500 ms until it reads success, failure or runs out of tries. The
 * broadcast receiver is registered in firstSend() and unregistered on success, cancel or after the
 * error dialog is dismissed. The status key is reset to UNSEND before sending and after each
 * outcome, so an old result cannot end a new payment.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.IHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SMSManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.OrderMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.List;

/**
 * Abstract base: subclasses supply onAfterHandler, which is called with the transaction id once
 * the SMS is reported sent.
 */
public abstract class HuaJianPayHandler implements IHandler
{
    private PayActivity activity;

    private int payType;

    private int price;

    private ViewGroup rootView;

    private String feeId;

    public PayConfigHelper.HuaJianConfig huaJianConfig;

    private List<PayConfigHelper.HuaJianConfig> huaJianList;

    /**
     * Whether a price may be rounded up to a larger tier, with the difference credited. It starts
     * true, is taken from the schema's IfSplit, and is forced false when disccount exceeds 100.
     */
    private boolean ifSplit = true;

    private String smsContent;

    private ProgressDialog progressDialog;

    private PreferencesHelper mHelper;

    /**
     * Maximum number of delayed re-checks of the send status. At 500 ms each, the wait after the
     * first check is about 15 seconds.
     */
    private static final int HUAJIAN_SMS_RECEIVED_TIMES = 30;

    /**
     * Countdown of remaining re-checks. It is reset by each firstSend() and decremented by
     * getFirstSMSSendStatus().
     */
    private int times;

    public static final String HUAJIAN_SMS_SEND_ACTIOIN = "HUAJIAN_SMS_SEND_ACTIOIN";

    public static final String HUAJIAN_SMS_DELIVERED_ACTION = "HUAJIAN_SMS_DELIVERED_ACTION";

    public static final int HUAJIAN_SMS_STATUS_SUCCESS = 1;

    public static final int HUAJIAN_SMS_STATUS_UNSEND = 0;

    public static final int HUAJIAN_SMS_STATUS_FAIL = 2;

    /**
     * Preferences key polled for the send result. This class itself only ever writes UNSEND to it.
     */
    public static final String HUAJIAN_SMS_SEND_STATUS = "HUAJIAN_SMS_SEND_STATUS";

    HuaJianSendReceiver mReceiver01;

    IntentFilter mFilter01;

    private String payTransId;

    private String productName;

    /**
     * Extra amount charged above the item price when a larger tier is chosen. It stays 0 for
     * exact-price payments and is what onAfterHandler receives.
     */
    int amount = 0;

    /**
     * A value above 100 turns off tier rounding and adds the carrier-fee line to the confirmation
     * text.
     */
    private int disccount = 0;

    /**
     * Assigned from outside. When it is null, the "go to account management" dialog does nothing
     * on confirm.
     */
    public BaseTab baseTab;

    public HuaJianPayHandler(PayActivity activity, ViewGroup rootView, PaytypeSchema paytypeSchema,
            int price, int payType, String feeId)
    {
        this.activity = activity;
        this.price = price;
        this.payType = payType;
        this.rootView = rootView;
        this.feeId = feeId;
        // With no schema, the defaults apply: rounding is allowed and there is no discount.
        if (paytypeSchema != null)
        {
            ifSplit = paytypeSchema.IfSplit == 1 ? true : false;
            disccount = paytypeSchema.Discount;
        }
        // The dialog cannot be cancelled, so it stays up until a success, cancel or error path
        // dismisses it.
        progressDialog = new ProgressDialog(activity.mActivity);
        progressDialog.setMessage("正在处理中,请稍候...");
        progressDialog.setCancelable(false);
        mHelper = new PreferencesHelper(activity.mActivity);
        // Only the send action is filtered. The delivered-action PendingIntent is created but
        // nothing here listens for it.
        mFilter01 = new IntentFilter(HUAJIAN_SMS_SEND_ACTIOIN);
        mReceiver01 = new HuaJianSendReceiver();
    }

    /**
     * Must run after getChargeId() has set payTransId, smsContent and productName. It registers
     * the receiver before showing the dialog, which is why every exit path of the dialog
     * unregisters it.
     */
    private void firstSend()
    {
        LogUtil.e("HuaJianPayHandler", "firstSend()", "Send first sms");
        // Refills the retry budget so that each payment attempt gets the full number of polls.
        times = HUAJIAN_SMS_RECEIVED_TIMES;
        activity.mActivity.registerReceiver(mReceiver01, mFilter01);
        // The config price is in cents and is shown in yuan, e.g. "200" becomes 200 / 100.0 =
        // "2.00".
        String content = ResUtil.getInstance(activity.mActivity).getString("pay_send_sms_tip",
                huaJianConfig.sendNum, productName,
                String.format("%2.2f", (Integer.parseInt(huaJianConfig.price) / 100.0)));
        if (disccount > 100)
        {
            content += "\n运营商收取手续费: "
                    + StringUtil.getPriceIgnoreZero(APayButtonClickListener.PAY_CHARGE, "元");
        }
        new MyConfirmDialog(activity.mActivity).setTitle("温馨提示")
                .setMessage(content).setOnSureEvent(new MyClickListener()
                {
                    @Override
                    public void onDlgClick(View v)
                    {
                        try
                        {
                            EventInfoUtil.getInstance(activity.mActivity).writeInCache(1501);
                            progressDialog.show();
                            Intent intent01 = new Intent(HUAJIAN_SMS_SEND_ACTIOIN);
                            Intent intent02 = new Intent(HUAJIAN_SMS_DELIVERED_ACTION);
                            PendingIntent sentI = PendingIntent.getBroadcast(
                                    activity.mActivity.getApplicationContext(), 0, intent01, 0);
                            PendingIntent deliverI = PendingIntent.getBroadcast(
                                    activity.mActivity.getApplicationContext(), 0, intent02, 0);
                            // The SMS body is order#code#payTransId, built in getChargeId(). A
                            // failure to send drops into the catch below and shows the
                            // send-failure message.
                            SMSManager.sendTextMessage(huaJianConfig.sendNum, null, smsContent,
                                    sentI, deliverI);
                            LogUtil.e("HuaJianPayHandler", "firstSend()", "Send first sms num ="
                                    + huaJianConfig.sendNum);
                            // The first status check runs immediately. Later checks are posted
                            // through handler.
                            getFirstSMSSendStatus();
                        }
                        catch (Exception e)
                        {
                            showErrorDialog(ResUtil.getInstance(activity.mActivity).getString(
                                    "pay_liandong_send_sms_fail"));
                        }
                    }
                }).setOnCancelEvent(new MyClickListener()
                {
                    @Override
                    public void onDlgClick(View v)
                    {
                        EventInfoUtil.getInstance(activity.mActivity).writeInCache(1502);
                        // Remembering the cancelled transaction lets the next order for the same
                        // fee id send it as OldPayTransID.
                        if (feeId != null)
                        {
                            QueryPayResult.oldPayTransID = payTransId;
                        }
                        if (progressDialog != null)
                        {
                            progressDialog.dismiss();
                        }
                        resetSmsSharedData();
                        unregisterReceiver();
                    }
                }).show();
    }

    /**
     * Places an order for tradeAmount against the chosen denomination. Only a response with
     * RetCode 0 continues to firstSend(); any other code ends the flow silently.
     */
    private void getChargeId(int tradeAmount, int denomination)
    {
        OrderMsgRequest orderMsgRequest = new OrderMsgRequest();
        orderMsgRequest.Fee = tradeAmount;
        orderMsgRequest.PayAccount = payType;
        // Only fee-id orders carry the previous transaction id and the fee id.
        if (feeId != null)
        {
            orderMsgRequest.OldPayTransID = QueryPayResult.oldPayTransID;
            orderMsgRequest.FeeID = feeId;
        }
        orderMsgRequest.Denomination = denomination;
        orderMsgRequest.TransID = activity.getmPricingMessageResponse().getTransID();
        PayOrder payOrder = new PayOrder();
        payOrder.order(activity, orderMsgRequest, new PayOrderCallBack()
        {
            @Override
            public void PCallBack(Object obj)
            {
                OrderMsgResponse response = (OrderMsgResponse) obj;
                if (response.RetCode == 0)
                {
                    payTransId = response.PayTransID;
                    // The SMS text needs the new PayTransID, so it can only be built once the
                    // order reply arrives.
                    smsContent = huaJianConfig.order + "#" + huaJianConfig.code + "#" + payTransId;
                    productName = activity.getmPricingMessageResponse().getWaresName()
                            + activity.getmPricingMessageResponse().getChargePointName();
                    // Clears any status left from an earlier attempt so the polling starts from
                    // UNSEND.
                    resetSmsSharedData();
                    firstSend();
                }
            }
        });
    }

    /**
     * Polls the shared status. SUCCESS completes the payment, FAIL or an exhausted counter shows
     * the error dialog, and anything else reschedules itself 500 ms later through handler.
     */
    private void getFirstSMSSendStatus()
    {
        int smsStatus = mHelper.getInt(HUAJIAN_SMS_SEND_STATUS, HUAJIAN_SMS_STATUS_UNSEND);
        LogUtil.e("HuaJianPayHandler", "getFirstSMSSendStatus()", " first sms send status ="
                + smsStatus);
        if (smsStatus == HUAJIAN_SMS_STATUS_SUCCESS)
        {
            // Resets the key before anything else so that a later payment cannot read this
            // success.
            mHelper.put(HUAJIAN_SMS_SEND_STATUS, HUAJIAN_SMS_STATUS_UNSEND);
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            resetSmsSharedData();
            unregisterReceiver();
            LogUtil.e("HuaJianPayHandler", "getFirstSMSSendStatus()",
                    "huajian sms pay finish and start query PayResult");
            // amount is sent as text, e.g. "50" after rounding 150 up to a 200 tier, or "0" for an
            // exact tier.
            onAfterHandler(payTransId, amount + "");
        }
        else
        {
            // times is checked before decrementing. With 30 it allows exactly 30 delayed re-checks
            // after the immediate one.
            if (times != 0 && smsStatus != HUAJIAN_SMS_STATUS_FAIL)
            {
                handler.sendEmptyMessageDelayed(1, 500);
                times--;
            }
            else
            {
                EventInfoUtil.getInstance(activity.mActivity).writeInCache(1508);
                showErrorDialog(ResUtil.getInstance(activity.mActivity).getString(
                        "pay_liandong_send_sms_fail"));
            }
        }
    }

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * this handler object. Message 1 is the only case, and it re-runs the status poll.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                    getFirstSMSSendStatus();
                    break;
            }
        }
    };

    private void resetSmsSharedData()
    {
        mHelper.put(HUAJIAN_SMS_SEND_STATUS, HUAJIAN_SMS_STATUS_UNSEND);
    }

    /**
     * Any exception from building or showing the dialog is swallowed. In that case the cleanup in
     * the OK button never runs.
     */
    private void showErrorDialog(String msg)
    {
        try
        {
            new MyMessageDialog(activity.mActivity).setMessage(msg).setCancelable(false)
                    .setOnSureEvent(new MyClickListener()
                    {
                        @Override
                        public void onDlgClick(View v)
                        {
                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                            }
                            resetSmsSharedData();
                            unregisterReceiver();
                        }
                    }).show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Called on every exit of the send flow so that the receiver registered in firstSend() is
     * released.
     */
    private void unregisterReceiver()
    {
        LogUtil.e("HuaJianPayHandler", "getFirstSMSSendStatus()", " unregisterReceiver huajian ");
        activity.mActivity.unregisterReceiver(mReceiver01);
    }

    /**
     * Entry point. An exact tier for price and payType is tried first. Only when there is none and
     * a root view exists does it search the tier list for a larger one.
     */
    @Override
    public void handler()
    {
        LogUtil.e("HuaJianPayHandler", "handler()", "Entry huajian pay");
        huaJianConfig = PayConfigHelper.getInstance(activity.mActivity).getHuaJianPay(price,
                payType);
        // Discounted (carrier-fee) payments are never rounded up to a larger tier.
        if (disccount > 100)
        {
            ifSplit = false;
        }
        if (rootView != null && huaJianConfig == null)
        {
            huaJianList = PayConfigHelper.getInstance(activity.mActivity).getHuaJianConfigList(
                    activity.mActivity);
            int actualPrice = price;
            int totalPrice = 0;
            boolean exist = false;
            // Takes the first tier in list order whose price is at least the item price, e.g.
            // tiers 100, 200, 500 for price 150 select 200. The result depends on the list's
            // order.
            for (PayConfigHelper.HuaJianConfig config : huaJianList)
            {
                totalPrice = Integer.parseInt(config.price);
                if (totalPrice >= actualPrice)
                {
                    huaJianConfig = config;
                    exist = true;
                    break;
                }
            }
            if (exist)
            {
                // Rounding up needs both ifSplit and wallet support, because the surplus is
                // converted with getAibeibi() and shown in the wallet's unit.
                if (huaJianConfig != null && ifSplit && activity.isSupportWallet)
                {
                    int denoTotalPrice = Integer.parseInt(huaJianConfig.price);
                    // Surplus over the item price, e.g. 200 - 150 = 50. It is kept for
                    // onAfterHandler.
                    amount = denoTotalPrice - price;
                    String actualFinalPrice = StringUtil.getPriceIgnoreZero(price, "");
                    String addPrice = StringUtil.getPriceIgnoreZero(amount, "");
                    String accAmount = activity.getAibeibi(amount);
                    String addCurrencyUnit = activity.getUnit();
                    String msg = ResUtil.getInstance(activity.mActivity).getString(
                            "pay_deno_fast_pay",
                            StringUtil.getPriceIgnoreZero(denoTotalPrice, "元"), actualFinalPrice,
                            addPrice, accAmount, addCurrencyUnit);
                    new MyConfirmDialog(activity.mActivity).setMessage(msg).setOnSureEvent(
                            new MyClickListener()
                            {
                                @Override
                                public void onDlgClick(View v)
                                {
                                    // The user is billed the item price, but the order names the
                                    // larger tier as its denomination.
                                    getChargeId(price, denoTotalPrice);
                                }
                            }).setOnCancelEvent(new MyClickListener()
                    {
                        @Override
                        public void onDlgClick(View v)
                        {
                        }
                    }).show();
                }
                else
                {
                    String msg = ResUtil.getInstance(activity.mActivity).getString(
                            "pay_deno_no_charge_to_pay");
                    new MyMessageDialog(activity.mActivity).setMessage(msg).setCancelable(false)
                            .show();
                }
            }
            else
            {
                // No tier covers the price. On confirm, the charge-type list is reloaded before
                // the account top-up view is pushed.
                new MyConfirmDialog(activity.mActivity).setMessage("不支持该支付方式，是否跳转到账户管理?")
                        .setOnSureEvent(new MyClickListener()
                        {
                            @Override
                            public void onDlgClick(View v)
                            {
                                if (baseTab != null)
                                {
                                    baseTab.mAct.getChargetypeList(new ICallBack()
                                    {
                                        @Override
                                        public void onCallBack()
                                        {
                                            // The current view is pushed so that the top-up screen
                                            // can return to it.
                                            baseTab.mUiStack.push(baseTab.mCurrentViewBean);
                                            AUserChargeHandler aUserChargeHandler = new AUserChargeHandler(
                                                    baseTab);
                                            aUserChargeHandler.init();
                                            baseTab.mCurrentViewBean = aUserChargeHandler.mViewBean;
                                            baseTab.mCurrentViewBean.id = 2301;
                                        }
                                    });
                                }
                            }
                        }).show();
            }
        }
        else if (rootView == null)
        {
            // Without a root view no tier search happens; the price is ordered as it is when an
            // exact tier exists.
            if (huaJianConfig != null)
            {
                getChargeId(price, price);
            }
            else
            {
                new MyMessageDialog(activity.mActivity).setMessage("不支持该支付方式")
                        .setCancelable(false).show();
            }
        }
        else
        {
            // An exact tier exists, so the item price is both the fee and the denomination.
            getChargeId(price, price);
        }

    }
}
