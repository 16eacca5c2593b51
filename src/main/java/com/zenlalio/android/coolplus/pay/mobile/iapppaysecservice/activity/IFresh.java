package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity;

/**
 * A screen of the cashier that refreshes its content when it is shown again.
 */
public interface IFresh {
	void initRefresh();
}
