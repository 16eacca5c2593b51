/*
 * Shows only the local font list in the shared font layout, titled "change font", with the tab bar
 * hidden. One receiver handles two actions. "com.zenlalio.coolshow.update.font" refreshes the
 * local fragment's adapter. "com.zenlalio.android.finish.font.activity" closes the screen. The
 * receiver is registered early in onCreate and unregistered first thing in onDestroy.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class FontChangeActivity extends Activity {

    private LocalFontFragment mLocalFontFragment;
    /**
     * Never assigned in this class, so it stays null and the receiver's null check skips it.
     */
    private OnlineFontFragment mOnlineFontFragment;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two actions registered in onCreate, so the action is one
            // of the two compared here.
            if (intent.getAction().equals("com.zenlalio.coolshow.update.font")) {
                if (mOnlineFontFragment != null && mOnlineFontFragment.getAdapter() != null) {
                    mOnlineFontFragment.getAdapter().notifyDataSetChanged();
                }
                if (mLocalFontFragment != null && mLocalFontFragment.getAdapter() != null) {
                    mLocalFontFragment.getAdapter().notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("com.zenlalio.android.finish.font.activity")) {
                CoolShowLog.debug("FontChangeActivity", "action = " + intent.getAction());
                FontChangeActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_font_setting);
        ShopUtil.bindBackButton(this);
        ShopUtil.setTitle(getString(R.string.coolshow_change_font), this);
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.zenlalio.coolshow.update.font");
        updateFilter.addAction("com.zenlalio.android.finish.font.activity");
        registerReceiver(updateReceiver, updateFilter);

        View rootView = this.findViewById(R.id.layout_body);
        FragmentPagerController controller = new FragmentPagerController(this, rootView, R.id.base_pager);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        mLocalFontFragment = new LocalFontFragment();
        fragments.add(mLocalFontFragment);
        // No tab titles are set, since there is a single page and the tab bar is hidden on the
        // next line.
        controller.bindFragments(getFragmentManager(), fragments);
        controller.setTabBarVisibility(View.GONE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

}
