package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One entry of LiveWallpaperActivity's grid: an installed live wallpaper service, or a scene
 * that runs in one.
 */
public class WallpaperItem {
    public WallpaperInfo wallpaperInfo;
    public CharSequence label;
    public Drawable thumbnail;
    /** The service intent; null for a scene item. */
    public Intent intent;
}
