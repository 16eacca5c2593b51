package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity;

/**
 * Called back when a step of the cashier (a list fetched, an account registered) has finished.
 */
public interface ICallBack {
	void onCallBack();
}
