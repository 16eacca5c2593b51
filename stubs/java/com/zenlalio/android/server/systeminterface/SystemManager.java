package com.zenlalio.android.server.systeminterface;

import android.content.Context;

/**
 * Stand-in for the vendor firmware's system interface (the phone's private password), which this
 * device does not have. It lets the user manager compile; loading it fails as a missing class does,
 * so the code reads an empty private password as on any other phone.
 */
public class SystemManager {
	static {
		absent();
	}

	private static NoClassDefFoundError absent() {
		throw new NoClassDefFoundError("com/zenlalio/android/server/systeminterface/SystemManager");
	}

	public SystemManager(Context context) {
		throw absent();
	}

	public String getPrivatePassword() {
		throw absent();
	}
}
