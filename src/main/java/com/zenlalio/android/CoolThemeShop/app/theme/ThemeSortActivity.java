/*
 * Hosts an OnlineThemeListFragment for a theme listing. onCreate sets up the status bar, the back
 * button and a title from the intent's "title" extra, then places a fragment built from the
 * launching intent into fragment_layout under the tag THEMESORT.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

/**
 * 主题列表
 */
public class ThemeSortActivity extends Activity {
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_theme_sort_list);
        activityContext = this;
        ShopUtil.bindBackButton(this);
        ShopUtil.setTitle(getIntent().getStringExtra("title"), this);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, new OnlineThemeListFragment(getIntent()), "THEMESORT");
        // Committed only on first creation; after recreation the restored fragment manager already
        // holds the fragment, so committing here would add a second copy.
        if (savedInstanceState == null) fragmentTransaction.commit();
    }
}
