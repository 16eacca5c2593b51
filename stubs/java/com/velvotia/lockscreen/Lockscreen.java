package com.velvotia.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the device's lock screen engine library, which only the device has: it keeps the
 * applied lock screen (its folder or package copy, and its name) and the lock wallpaper in the
 * calling app's files, under "lockscreen_engine", and whether the engine is on.
 */
public class Lockscreen {
    private static final String PREFS = "lockscreen_engine";

    private Lockscreen() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Applies the lock screen unpacked in the folder. */
    public static void applyLockscreen(Context context, String dir, String sceneId) {
        prefs(context).edit().putString("path", dir).putString("name", sceneId).putBoolean("enabled", true).commit();
    }

    /** Applies the lock screen read from the stream (the "lockscreen" entry of a package). */
    public static void applyLockscreen(Context context, InputStream stream, String name) throws IOException {
        File file = new File(context.getDir(PREFS, Context.MODE_PRIVATE), "lockscreen");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        applyLockscreen(context, file.getAbsolutePath(), name);
    }

    public static void disableLockscreen(Context context) {
        prefs(context).edit().putBoolean("enabled", false).commit();
    }

    public static void startLockscreen(Context context) {
        prefs(context).edit().putBoolean("enabled", true).commit();
    }

    public static void setWallpaper(Context context, Bitmap bitmap) throws IOException {
        OutputStream out = new FileOutputStream(new File(context.getDir(PREFS, Context.MODE_PRIVATE), "wallpaper.png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
