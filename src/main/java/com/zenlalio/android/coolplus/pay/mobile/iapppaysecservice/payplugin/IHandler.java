package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin;

/**
 * A payment method's handler: handler() runs the payment, onAfterHandler gets its transaction id and result.
 */
public interface IHandler {
	void handler();

	void onAfterHandler(String transId, String result);
}
