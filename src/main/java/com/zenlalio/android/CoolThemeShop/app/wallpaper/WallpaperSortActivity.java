/*
 * Shows the wallpapers of one sort in a SortListFragmentWallpaper built from the launching intent,
 * under the intent's "title" extra.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

/**
 * The wallpapers of one sort (extras title, index, code, type from SortWallpaperListAdapter),
 * shown as ThemeSortActivity shows a theme sort.
 */
public class WallpaperSortActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_theme_sort_list);
        ShopUtil.bindBackButton(this);
        ShopUtil.setTitle(getIntent().getStringExtra("title"), this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, new SortListFragmentWallpaper(getIntent()), "WALLPAPERSORT");
        // On recreation the fragment manager restores the earlier fragment, so the new transaction
        // is committed only on first creation to avoid a second copy.
        if (savedInstanceState == null) fragmentTransaction.commit();
    }
}
