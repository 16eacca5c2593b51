/*
 * Caches the display size in pixels from the first context that asks. Later calls return those
 * same values whatever context they pass, so a later rotation or size change is not reflected.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size of the device, read once.
 */
public class MySystemParams {

	private static MySystemParams instance;

	public int screenWidth;
	public int screenHeight;

	private MySystemParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static synchronized MySystemParams getInstance(Context context) {
		if (instance == null) {
			instance = new MySystemParams(context);
		}
		return instance;
	}
}
