/*
 * Shows the theme entries of one banner. onCreate reads the banner title and index from the
 * launching intent, looks that index up in ThemeManager's sparse cache and hands the entries to a
 * ThemeListAdapter shown in the list view. A missing index extra reads as -1, and any index with
 * no cached list gives an empty list instead of null.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class ThemeBannerListActivity extends Activity {
    private ListView bannerList;
    private Context context;
    private ThemeListAdapter bannerAdapter;
    private ArrayList<ThemeEntry> banners;

    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_ringbanner_list);
        ShopUtil.bindBackButton(this);
        context = this;
        String title = getIntent().getStringExtra("banner_name");
        int index = getIntent().getIntExtra("banner_index", -1);
        ShopUtil.setTitle(title, this);
        bannerList = (ListView) findViewById(R.id.list);
        // The sparse cache is keyed by the banner index from the intent.
        banners = ThemeManager.getInstance().getSparseCache().get(index);
        if (banners == null) {
            banners = new ArrayList<ThemeEntry>();
        }
        // The entries are appended on every onCreate, so each time the activity is created they
        // are added to the pending infos again.
        ThemeManager.getInstance().getPendingInfos().addAll(banners);
        // Removing the divider leaves the item layouts to do any separation.
        bannerList.setDivider(null);
        bannerAdapter = new ThemeListAdapter(context);
        bannerAdapter.setItems(banners);
        bannerList.setAdapter(bannerAdapter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
