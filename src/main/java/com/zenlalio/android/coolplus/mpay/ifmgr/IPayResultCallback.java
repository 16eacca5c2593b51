package com.zenlalio.android.coolplus.mpay.ifmgr;

/**
 * 支付结果回调. resultCode 1001 is a payment whose signValue the caller checks with
 * PayRequest.isLegalSign; any other code is a failure and comes with empty strings.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
