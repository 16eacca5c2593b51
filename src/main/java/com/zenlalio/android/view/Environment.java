/*
 * Reads the screen's width and height from the display metrics, and the status bar's height from
 * the platform's dimension resource, all in pixels.
 */
package com.zenlalio.android.view;

import android.content.Context;

/** The screen's size and the status bar's height, in pixels. */
public final class Environment {

    private Environment() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
