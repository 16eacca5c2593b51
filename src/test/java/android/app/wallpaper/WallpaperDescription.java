package android.app.wallpaper;

/**
 * Host stand-in: an empty android.app.wallpaper.WallpaperDescription (an API 36 class) on the test
 * class path. Robolectric's shadow of WallpaperManager names it, and without it WallpaperManager
 * cannot load on SDK 35, so every wallpaper call of the app fails with NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
