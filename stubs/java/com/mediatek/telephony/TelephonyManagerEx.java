package com.mediatek.telephony;

/**
 * Stand-in for the dual-SIM telephony class of MediaTek phones' firmware, which this device does not
 * have. Its members let the user manager compile; loading it fails as a missing class does, so the
 * code's probes (Class.forName) fall back to the plain Android telephony as on any other phone.
 */
public class TelephonyManagerEx {
	static {
		absent();
	}

	private static NoClassDefFoundError absent() {
		throw new NoClassDefFoundError("com/mediatek/telephony/TelephonyManagerEx");
	}

	public static TelephonyManagerEx getDefault() {
		throw absent();
	}

	public String getDeviceId(int simId) {
		throw absent();
	}

	public String getSimSerialNumber(int simId) {
		throw absent();
	}
}
