package android.app.wallpaper;

/**
 * Test host fix: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in a method
 * signature, and android-all 35 lacks it, so WallpaperManager could not load on SDK 35. The empty
 * class lets the shadow's methods resolve; nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
