package com.zenlalio.android.netusermgr.common;

import android.os.Build;

/**
 * What the login service reads of the phone's platform.
 */
public class PlatformInterface {
	/** The phone's software version. */
	public static String getSoftwareVer() {
		return Build.DISPLAY;
	}
}
