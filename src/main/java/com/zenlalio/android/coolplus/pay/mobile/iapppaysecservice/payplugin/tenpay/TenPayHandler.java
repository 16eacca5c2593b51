/*
 * Starts a Tenpay payment for one order. handler() first checks that the Tenpay service is
 * installed; if it is not, it requests the install and records an event. Once it is installed,
 * handler() places the order through PayOrder, keeps the returned transaction id and passes the
 * response's PayInfo to callTenPayPlugin. That method adds the merchant id from PayConfigHelper
 * and the caller package, then hands the parameters to the Tenpay helper together with mHandler
 * and message code 100. The helper's reply arrives in mHandler, which parses a JSON status,
 * records it, and either shows an error dialog or forwards to onAfterHandler.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tenpay.android.service.TenpayServiceHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.IHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.OrderMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenPayHandler implements IHandler {

    private PayActivity activity;
    private OrderMsgRequest request;
    /**
     * Set from the order response in handler() and read by mHandler when it reports a non-zero
     * status; it stays null until an order response has arrived.
     */
    private String payTransID;
    /**
     * Built in the constructor from the activity's context, and used for both the install check
     * and the pay call.
     */
    TenpayServiceHelper tenpayHelper;

    public TenPayHandler(PayActivity activity, OrderMsgRequest req) {
        this.activity = activity;
        this.request = req;
        tenpayHelper = new TenpayServiceHelper(this.activity.mActivity);
    }

    @Override
    public void handler() {
        LogUtil.e("TenPayHandler", "handler()", "Entry TenPay pay");
        if (!tenpayHelper.isTenpayServiceInstalled()) {
            // The flag lives on the activity, so it outlasts this handler; the next handler() call
            // after the install can then record the follow-up event.
            activity.istriggerInstallTenPay = true;
            EventInfoUtil.getInstance(activity.mActivity).writeInCache(
                    2101, "9");
            tenpayHelper.installTenpayService();
        } else {
            // Clearing the flag here makes the follow-up event fire only on the first run after an
            // install was requested.
            if (activity.istriggerInstallTenPay) {
                activity.istriggerInstallTenPay = false;
                EventInfoUtil.getInstance(activity.mActivity).writeInCache(
                        2102, "9");
            }
            new PayOrder().order(activity, request, new PayOrderCallBack() {
                @Override
                public void PCallBack(Object obj) {
                    OrderMsgResponse res = (OrderMsgResponse) obj;
                    payTransID = res.PayTransID;
                    String token_id = res.PayInfo;
                    // The order response's PayInfo field is what goes to Tenpay as token_id.
                    callTenPayPlugin(token_id);
                }
            });
        }
    }

    /**
     * 调用财付通插件的支付接口
     */
    private void callTenPayPlugin(String token_id) {
        LogUtil.e("TenPayHandler", "callTenPayPlugin()",
                "call TenPay Plugin");
        HashMap<String, String> params = new HashMap<String, String>();
        //財付通申請的交易號
        params.put("token_id", token_id);

        //设置申请财付通接口的商户号;
        String tenPayBargainorId = PayConfigHelper.getInstance(
                activity.mActivity).getTenPayBargainorId();
        
        LogUtil.e("tenPayBargainorId: " + tenPayBargainorId);
        // Without a merchant id the payment is not started; the user sees the configured error
        // text instead, and no reply ever reaches mHandler.
        if(!TextUtils.isEmpty(tenPayBargainorId)){
            params.put("bargainor_id", tenPayBargainorId);
            //参数caller:合作伙伴工程包名
            params.put("caller", activity.mActivity.getPackageName());
            // The 100 passed here is the what value that mHandler switches on; changing one
            // without the other leaves replies unhandled.
            tenpayHelper.pay(params, mHandler, 100);
        }else{
            showErrorDialog(ResUtil.getInstance(activity.mActivity).getString(
                "pay_tenpay_err_data"));
        }
    }

    /**
     * This field is initialised when TenPayHandler is constructed, so the no-argument Handler
     * binds to that thread's looper and replies are handled there.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    String ret = (String) msg.obj;
                    String statusCode = null;
                    String info = null;
                    String result = null;
                    // If the reply is not valid JSON or lacks a key, the values not yet read stay
                    // null; a null statusCode is then recorded and falls through to the last
                    // branch.
                    try {
                        JSONObject obj = new JSONObject(ret);
                        statusCode = obj.getString("statusCode");
                        info = obj.getString("info");
                        result = obj.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String logMsg = "statusCode = " + statusCode + ", info = "
                            + info + ", result = " + result;

                    LogUtil.e("TenPayHandler", "handleMessage()", "ret = "
                            + logMsg);

                    EventInfoUtil.getInstance(activity.mActivity)
                            .writeInCache(2001,
                                    statusCode);

                    // Status "0" calls onAfterHandler with two nulls. "66200003" and a null or
                    // empty status report the stored payTransID with "9999". Any other status
                    // first shows info in a dialog and then reports the same way.
                    if ("0".equals(statusCode)) {
                        LogUtil.e("TenPayHandler", "handleMessage()",
                                "TenPay pay finish and start query PayResult");
                        onAfterHandler(null, null);
                    } else if ("66200003".equals(statusCode)) {
                        onAfterHandler(payTransID, "9999");
                    }else if(!"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)){
                        //提示错误对话框
                        showErrorDialog(info);
                        onAfterHandler(payTransID, "9999");
                    }else{
                        onAfterHandler(payTransID, "9999");
                    }

                    break;
                }

            }
        }
    };

    /**
     *提示错误对话框
     */
    private void showErrorDialog(String content){
        // The dialog is made non-cancelable before it is shown.
        new MyMessageDialog(activity.mActivity).setMessage(content).setCancelable(false).show();
    }

    @Override
    public void onAfterHandler(String transId, String result) {
    }
}
