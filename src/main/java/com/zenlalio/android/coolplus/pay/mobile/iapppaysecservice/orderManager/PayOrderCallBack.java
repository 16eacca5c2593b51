package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager;

/**
 * Called back with the result of an order (the order response, or the payment's answer).
 */
public interface PayOrderCallBack {
	void PCallBack(Object object);
}
