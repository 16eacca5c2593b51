/*
 * Thin wrappers over android.util.Log at debug, error, info and verbose level, under the caller's
 * tag.
 */
package com.zenlalio.android.utils;

import android.util.Log;

/** The library's log: android.util.Log under the caller's tag. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
