package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

/**
 * Settings of the cashier that the pay manager sets at init.
 */
public class Constants {

	/** true when the host asked for the landscape (slim) screen mode, PayProxy.init screenMode 0 */
	public static boolean IS_LANDSCAPE_SLIM = false;
}
