/*
 * Static wrappers over android.util.Log that put the caller's tag and a space before each message.
 * The s-methods log at their levels under one shared tag, and temp logs at debug level under a
 * separate tag.
 */
package com.zenlalio.android.cpush.clientapi.helper;

import android.util.Log;

public class LogHelper {

	private static final String GLOBAL_TAG = "CPUSH_API";
	
	private static final String TEMP_TAG = "CPUSH_API_TEMP";

	public static void sd(String tag, String msg) {
		Log.d(GLOBAL_TAG, tag + " " + msg);
	}
	
	public static void se(String tag, String msg) {
		Log.e(GLOBAL_TAG, tag + " " + msg);
	}
	
	public static void si(String tag, String msg) {
		Log.i(GLOBAL_TAG, tag + " " + msg);
	}
	
	public static void sv(String tag, String msg) {
		Log.v(GLOBAL_TAG, tag + " " + msg);
	}
	
	public static void  temp(String tag,String msg) {
		Log.d(TEMP_TAG, tag + " " + msg);
	}
	
	
}
