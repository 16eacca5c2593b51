/*
 * Holds one payment-channel entry from a channel query response, plus static helpers. parseJson
 * fills the instance fields from a JSONObject. The two isAliable checks look a channel code up in
 * fixed arrays. parFastPayBean turns a packed string of bound quick-pay cards into FastPayBean
 * objects. The static members share no state with instances; an instance is filled through
 * parseJson or its setters, and the getters and toString read whatever was last written.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付通道查询 返回参数
 * 
 */
public class PaytypeSchema implements Serializable, ParseJson<PaytypeSchema> {

    private static final long serialVersionUID = -7657037072264915294L;

    public static final int PAY_ACCOUNT_ALIPAY = 1;

    public static final int PAY_ACCOUNT_SHENZHOUFU = 2;

    public static final int PAY_ACCOUNT_HUAJIAN_UNICOM = 4;
    public static final int PAY_ACCOUNT_HUAJIAN_TELECOM = 5;

    public static final int PAY_ACCOUNT_ZHANGZHONGFU = 6;
    public static final int PAY_ACCOUNT_YINGYONGDOU = 7;

    public static final int PAY_ACCOUNT_DIANKA = 8; // 点卡充值

    public static final int PAY_ACCOUNT_TENPAY = 9;
    public static final int PAY_ACCOUNT_YINLIAN = 10;
    public static final int PAY_ACCOUNT_GAOYANG = 11;
    public static final int PAY_ACCOUNT_HANXIN = 16;
    public static final int PAY_ACCOUNT_WIPAY = 13;
    public static final int PAY_ACCOUNT_BILL = 14; // 快钱支付
    public static final int PAY_ACCOUNT_FASTPAY = 15; // 华建快捷支付

    /**
     * Codes accepted by isAliablePaytype. TENPAY (9) and YINLIAN (10) are defined above but are
     * absent from this array and the next one, so both checks return false for them.
     */
    public static final int[] ALL_PAY_ACCOUNT_ARRAY = new int[] { PAY_ACCOUNT_ALIPAY, PAY_ACCOUNT_SHENZHOUFU, PAY_ACCOUNT_HUAJIAN_UNICOM,
            PAY_ACCOUNT_HUAJIAN_TELECOM, PAY_ACCOUNT_ZHANGZHONGFU, PAY_ACCOUNT_YINGYONGDOU, PAY_ACCOUNT_DIANKA,PAY_ACCOUNT_GAOYANG
    		,PAY_ACCOUNT_HANXIN,PAY_ACCOUNT_WIPAY,PAY_ACCOUNT_BILL,PAY_ACCOUNT_FASTPAY};


    /**
     * Holds the same twelve codes in the same order as ALL_PAY_ACCOUNT_ARRAY. isAliableChargetype
     * reads this array, so the two lists can be changed independently.
     */
    public static final int[] ALL_CHARGE_ACCOUNT_ARRAY = new int[] { PAY_ACCOUNT_ALIPAY, PAY_ACCOUNT_SHENZHOUFU, PAY_ACCOUNT_HUAJIAN_UNICOM,
            PAY_ACCOUNT_HUAJIAN_TELECOM, PAY_ACCOUNT_ZHANGZHONGFU, PAY_ACCOUNT_YINGYONGDOU, PAY_ACCOUNT_DIANKA,PAY_ACCOUNT_GAOYANG
    		,PAY_ACCOUNT_HANXIN,PAY_ACCOUNT_WIPAY,PAY_ACCOUNT_BILL,PAY_ACCOUNT_FASTPAY};

    /**
     * Linear scan for an exact match; for example 15 returns true and 9 returns false.
     */
    public static boolean isAliableChargetype(int paytype) {
        for (int i = 0; i < ALL_CHARGE_ACCOUNT_ARRAY.length; i++) {
            if (ALL_CHARGE_ACCOUNT_ARRAY[i] == paytype)
                return true;
        }
        return false;
    }

    /**
     * Same scan as isAliableChargetype, over ALL_PAY_ACCOUNT_ARRAY.
     */
    public static boolean isAliablePaytype(int paytype) {
        for (int i = 0; i < ALL_PAY_ACCOUNT_ARRAY.length; i++) {
            if (ALL_PAY_ACCOUNT_ARRAY[i] == paytype)
                return true;
        }
        return false;
    }

    /**
     * parseJson never assigns this, so it stays 0.0 unless written directly.
     */
    public float ChargeDiscount;

    /**
     * 解析快捷支付绑定信息，各条以"&"分隔，字段以","分隔：bindid,bankname,lastno,msisdn
     */
    public static List<FastPayBean> parFastPayBean(String payinfo) {
        List<FastPayBean> fastpaylist = new ArrayList<FastPayBean>();
        FastPayBean fastbean = null;
        // A null or empty string yields an empty list, never null.
        if (!TextUtils.isEmpty(payinfo)) {
            // Entries are split on '&'. For example "id1,BankA,1234,m1&id2,BankB" gives two
            // entries, and only the first has all four fields.
            String[] fastbeanStr = payinfo.split("&");
            for (String fastbeanStr1 : fastbeanStr) {
                try {
                    // String.split drops trailing empty fields, so "id1,BankA,1234," yields three
                    // parts and is skipped like any entry with fewer than four; parts beyond the
                    // fourth are ignored.
                    String[] fastbeanp = fastbeanStr1.split(",");
                    fastbean = new FastPayBean();
                    fastbean.bindid = fastbeanp[0];
                    fastbean.bankname = fastbeanp[1];
                    fastbean.lastno = fastbeanp[2];
                    fastbean.msisdn = fastbeanp[3];
                    fastpaylist.add(fastbean);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        }
        return fastpaylist;
    }

    public String PayAccountDesc;

    public int Amount;

    /**
     * Discount, IfSplit and IfPrimary start at 100, 1 and 0. parseJson overwrites them only when
     * the key is present and non-null, so these defaults survive an absent key.
     */
    public int Discount = 100;

    public int IfSplit = 1;

    public int IfPrimary = 0;

    public int PayAccount;

    /**
     * Filled by parseJson but not exposed by a getter or included in toString.
     */
    public String PayAccountInfo;

    public PaytypeSchema() {
        super();

    }

    public int getAmount() {
        return Amount;
    }

    public int getDiscount() {
        return Discount;
    }

    public int getIfPrimary() {
        return IfPrimary;
    }

    public int getIfSplit() {
        return IfSplit;
    }

    public int getPayAccount() {
        return PayAccount;
    }

    public String getPayAccountDesc() {
        return PayAccountDesc;
    }

    @Override
    public PaytypeSchema parseJson(JSONObject object) throws JSONException, ParseJsonException {
        // A null object is rejected with ParseJsonException. After that, each key is copied only
        // when present and not JSON null, so absent keys leave the current values in place. getInt
        // and getString throw JSONException when a value cannot be converted, leaving the fields
        // read before it already assigned.
        if (object == null) {
            throw new ParseJsonException("JSONObject is null");
        }
        if (!object.isNull("PayAccount")) {
            this.PayAccount = object.getInt("PayAccount");
        }
        if (!object.isNull("PayAccountDesc")) {
            this.PayAccountDesc = object.getString("PayAccountDesc");
        }
        if (!object.isNull("Amount")) {
            this.Amount = object.getInt("Amount");
        }
        if (!object.isNull("Discount")) {
            this.Discount = object.getInt("Discount");
        }
        if (!object.isNull("IfSplit")) {
            this.IfSplit = object.getInt("IfSplit");
        }
        if (!object.isNull("IfPrimary")) {
            this.IfPrimary = object.getInt("IfPrimary");
        }
        if (!object.isNull("PayAccountInfo")) {
            this.PayAccountInfo = object.getString("PayAccountInfo");
        }
        // Returns this so a new instance can be created and parsed in one expression.
        return this;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public void setIfPrimary(int ifPrimary) {
        IfPrimary = ifPrimary;
    }

    public void setIfSplit(int ifSplit) {
        IfSplit = ifSplit;
    }

    public void setPayAccount(int payAccount) {
        PayAccount = payAccount;
    }

    public void setPayAccountDesc(String payAccountDesc) {
        PayAccountDesc = payAccountDesc;
    }

    @Override
    public String toString() {
        // PayAccountInfo and ChargeDiscount are left out of this text.
        return " PayAccount:" + PayAccount + " PayAccountDesc:" + PayAccountDesc + " Amount:" + Amount + " Discount:" + Discount + " IfSplit:"
                + IfSplit + " IfPrimary:" + IfPrimary;
    }

}
