package com.zenlalio.android.telephony;

/**
 * Stand-in for the vendor firmware's dual-SIM telephony class, which this device does not have. Its
 * members let the user manager compile; loading it fails as a missing class does, so the code's probes
 * (Class.forName) fall back to the plain Android telephony as on any other phone.
 */
public class CPTelephonyManager {
	static {
		absent();
	}

	private static NoClassDefFoundError absent() {
		throw new NoClassDefFoundError("com/zenlalio/android/telephony/CPTelephonyManager");
	}

	public static CPTelephonyManager getDefault() {
		throw absent();
	}

	public static int getPreferredPhoneId() {
		throw absent();
	}

	public String getDualDeviceId(int phoneId) {
		throw absent();
	}

	public String getDualSimSerialNumber(int phoneId) {
		throw absent();
	}
}
