/*
 * Holds one shared instance, created on the first getInstance call, that stores the current
 * PayActivity, its application context and a channel string. init must run before getContext or
 * getPayActivity return anything but null.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice;

import android.content.Context;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;

public class MyApplication {
	
	private static MyApplication instance;
	private Context context;
	public boolean mPayResult = false;
	public static int isDownResFinished = 0;
	
	private String mChannel;
	private PayActivity mPayActivity;

	private MyApplication() {
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void init(PayActivity _context) {
		mPayActivity = _context;
		// Keeps the application context rather than the activity itself, so the context outlives
		// the activity.
		context = _context.mActivity.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void setChannel(String channel) {
		mChannel = channel;
	}

	public String getChannel() {
		return mChannel;
	}

	public PayActivity getPayActivity() {
		return mPayActivity;
	}
}
