/*
 * Wraps android.util.Log with a fixed default tag, or a caller-given tag, and adds a "+++++++"
 * prefix to every message. Every method does nothing while the private DEBUG flag is false. The
 * char and String constants at the end are separators and markers for a run-log format; this class
 * does not use them.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.util.Log;

/**
 * 描述：日志输出类
 */
public class LogUtil {

    private static final String TAG = "baiduStatistics";

    /**
     * Private and not final, but no method here assigns it, so as written every logging call is
     * skipped.
     */
    private static boolean DEBUG = false;

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, "+++++++" + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, "+++++++" + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, "+++++++" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, "+++++++" + msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.i(tag, "+++++++" + msg, tr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, "+++++++" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, "+++++++" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, "+++++++" + msg, tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, "+++++++" + msg, tr);
        }
    }

    public static final char RUN_LOG_COMMA = ',';
    public static final char RUN_LOG_COLON = ':';
    public static final char RUN_LOG_SEQ = '|';
    public static final char RUN_LOG_SEMICOLON = ';';

    public static final String RUN_LOG_HEADER = "<H>";
    public static final String RUN_LOG_BODY = "<B>";
}
