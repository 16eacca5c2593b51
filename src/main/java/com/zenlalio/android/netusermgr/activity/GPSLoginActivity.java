package com.zenlalio.android.netusermgr.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenlalio.android.netusermgr.service.IGPSLoginCallback;

/**
 * The GPS login window of the login service: it keeps the app's GPS login callback
 * (INetUserMgrBinder.gpsLogin) for the login it opens.
 */
public class GPSLoginActivity extends Activity {
	private static IGPSLoginCallback sGpsLoginCallback;

	public static void setGpsLoginCallback(IGPSLoginCallback callback) {
		sGpsLoginCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
