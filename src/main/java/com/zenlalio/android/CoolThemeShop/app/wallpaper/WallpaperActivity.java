/*
 * Sets up the screen chrome and adds one WallpaperListFragment for the requested type on each
 * creation, titled for lock screen or home.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.os.Bundle;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

/**
 * Handles "com.zenlalio.android.CoolThemeShop.WALLPAPER_START" from ChooseWallpaperTypeActivity:
 * the wallpaper section for "wallpaper_type" 1 (lock screen) or 2 (home).
 */
public class WallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This activity adds its fragment itself, as CoolShowActivity does.
        if (savedInstanceState != null) {
            // Dropping the saved fragment state keeps the framework from restoring the previous
            // list fragment next to the new one added below.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_wallpaper);
        ShopUtil.bindBackButton(this);
        // A missing extra falls back to 2; any value other than 1 gets the home title but is still
        // passed as is to the fragment.
        int type = getIntent().getIntExtra("wallpaper_type", 2);
        ShopUtil.setTitle(getString(type == 1 ? R.string.coolshow_tablockscreenwallpaper_title
                : R.string.coolshow_tabwallpaper_title), this);
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_layout, new WallpaperListFragment(type), "WALLPAPER").commit();
    }
}
