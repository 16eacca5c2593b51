package com.zenlalio.android.CoolThemeShop;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Keeps the home and lock-screen wallpapers the app sets. Robolectric 4.18.1's own shadow of
 * WallpaperManager names a class that SDK 35 lacks (android.app.wallpaper.WallpaperDescription),
 * so WallpaperManager can't load with it there.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    public static Bitmap home;
    public static Bitmap lock;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            home = fullImage;
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            lock = fullImage;
        }
        return 1;
    }

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
        return setBitmap(BitmapFactory.decodeStream(stream), visibleCropHint, allowBackup, which);
    }

    @Resetter
    public static void reset() {
        home = null;
        lock = null;
    }
}
