/*
 * Starts the system live wallpaper preview for one service component, for a result that reaches
 * the caller under the given request code.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

/**
 * Opens the system preview of a live wallpaper service, from which the user sets it.
 */
public class LiveWallpaperShow {

    public static void startPreview(Activity activity, int requestCode, Intent intent,
            WallpaperInfo info, String label) {
        // A non-null intent supplies the component directly; otherwise info must be non-null,
        // since the component is built from its package and service names.
        ComponentName component = intent != null ? intent.getComponent()
                : new ComponentName(info.getPackageName(), info.getServiceName());
        Intent preview = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        preview.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
        CoolShowLog.debug("LiveWallpaperShow", "preview " + label + " " + component);
        // If no activity handles the action, the stack trace is printed and the caller gets no
        // result.
        try {
            activity.startActivityForResult(preview, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
