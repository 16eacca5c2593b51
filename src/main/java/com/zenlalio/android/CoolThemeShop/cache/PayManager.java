/*
 * Wraps the ehoo PaySDK behind a lazily created singleton. initSdk configures the SDK's static
 * merchant settings, registers PaySdkListener for SDK events, and then starts SDK initialization.
 * startPay builds a one-off Pay request from an order number, a charge point and the device's
 * phone number. A separate enabled flag is only stored and read back, and reset drops the
 * instance, so the next getInstance returns a fresh object with enabled false. parseChargeInfo
 * turns a JSON item into the ChargeInfo that ring entries carry when they are charged.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.Pay;
import com.ehoo.app.PayOption;
import com.ehoo.app.PaySDK;

import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理类.
 * 
 */

public class PayManager {
    private boolean enabled;
    private static PayManager instance;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The merchant, app and fee-type settings and the event listener are applied before
     * PaySDK.init, so initialization already sees them.
     */
    public void initSdk(Context context, OnInitListener initListener) {
        PaySDK.setMerID("YOUR_MER_ID"); // 设置商户号
        PaySDK.setOpenAppID("YOUR_OPEN_APP_ID"); // 设置apkid
        PaySDK.setFeetype("0"); // 设置业务类型
        PaySDK.setExEventListener(PaySdkListener.getInstance());
        PaySDK.init(context, initListener);
    }

    public void startPay(Context context, String exOrderNo,
            String chargePointId, int paySource, OnPayListener onPayListener) {
        // With a missing order number or charge point the request is only logged; onPayListener is
        // never called, so the caller receives no result.
        if (TextUtils.isEmpty(exOrderNo) || TextUtils.isEmpty(chargePointId)) {
            CoolShowLog.debug("PayManager", "exOrderNo=" + exOrderNo
                    + "  chargePointId=" + chargePointId);
        } else {
            Pay pay = new Pay(context);
            PayOption payOption = new PayOption();
            payOption.setOpenChargePoint(chargePointId);// 设置充值点
            // The order date is today's date formatted as yyyy-MM-dd, e.g. 2-digit month and day
            // padded with zeros.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            payOption.setOrderDate(format.format(new Date()));// 订单日期
            payOption.setOrderID(exOrderNo);
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String telNumber = telephonyManager.getLine1Number();
            if (!TextUtils.isEmpty(telNumber)) {
                // A number reported in international form, "+86" followed by the local digits, is
                // reduced to the local digits before it is passed to the SDK.
                if (telNumber.startsWith("+86")) {
                    telNumber = telNumber.substring(3);
                }
                payOption.setPhone(telNumber);
            } else {
                CoolShowLog.debug("PayManager", "telNumber is " + telNumber);
            }

            pay.setPayOptions(payOption);
            pay.setOnPayListener(onPayListener);
            pay.start();
        }
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled =enabled;
    }
    
    public boolean isEnabled(){
        return enabled;
    }

    public void reset() {
        instance = null;
    }
    
    public static class ChargeInfo implements Serializable {

        public int price;

        public String chargePointNew;

        public String chargePointName;

        public String waresId;
        public String title;
    }
    
    /**
     * Always returns an object, even on a parse error. Keys are read in order, so a missing
     * "chargePointNew" leaves waresId and price filled and both charge-point fields null. title is
     * never set here.
     */
    public static ChargeInfo parseChargeInfo(JSONObject json) {
        ChargeInfo charge = new ChargeInfo();
        try {
            charge.waresId = json.getString("waresId");
            charge.price = json.getInt("price");
            charge.chargePointNew = json.getString("chargePointNew");
            charge.chargePointName = json.getString("chargePointName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return charge;
    }
}
