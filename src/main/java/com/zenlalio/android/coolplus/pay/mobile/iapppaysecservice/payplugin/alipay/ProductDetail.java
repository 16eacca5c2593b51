package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * The goods of an Alipay order: subject, body, price in yuan ("12.50") and the external order number.
 */
public class ProductDetail {
    public String subject;
    public String body;
    public String price;
    public String extrtNo;
}
