/*
 * Density conversions: dip and px use density, while sp and px use scaledDensity. Each adds 0.5
 * before truncating, which rounds positive results to the nearest pixel.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * Converts between dip/sp and pixels with the display's density, for the views the cashier builds in code.
 */
public class DisplayUtil {

	public static int dip2px(float dipValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example: 7dip at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11px instead of the
		// 10 that truncation alone would give.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(float spValue, Context context) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2sp(float pxValue, Context context) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
