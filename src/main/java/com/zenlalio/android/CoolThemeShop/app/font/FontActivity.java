/*
 * Hosts the font screens in a pager with tabs. PushManager decides the pages: with online mode
 * off, only the local font fragment is bound and the tab bar is hidden; with it on, the online
 * fragment comes first and the local one second, matching the order of the titles. A receiver for
 * "com.zenlalio.coolshow.update.font", the action FontPreview sends after a delete, refreshes the
 * adapter of each fragment that exists. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy.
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
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class FontActivity extends Activity {

    private LocalFontFragment mLocalFontFragment;
    private OnlineFontFragment mOnlineFontFragment;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The online fragment stays null when online mode is off, and each adapter is also
            // checked because getAdapter may return null.
            if (mOnlineFontFragment != null && mOnlineFontFragment.getAdapter() != null) {
                mOnlineFontFragment.getAdapter().notifyDataSetChanged();
            }
            if (mLocalFontFragment != null && mLocalFontFragment.getAdapter() != null) {
                mLocalFontFragment.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coolshow_font_setting);
        CoolShowLog.debug("FontActivity", "FontActivity start !");
        ShopUtil.setImmersiveStatusBar(this);
        ShopUtil.bindBackButton(this);
        ShopUtil.setTitle(getString(R.string.coolshow_font), this);
        View rootView = this.findViewById(R.id.layout_body);
        FragmentPagerController controller = new FragmentPagerController(this, rootView, R.id.base_pager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        String[] titles = new String[] {
                getString(R.string.coolshow_online_font), getString(R.string.coolshow_local_font)
        };
        if (!PushManager.getInstance().isOnlineEnabled()) {
            mLocalFontFragment = new LocalFontFragment();
            fragments.add(mLocalFontFragment);
            // Titles are still set here, but with a single page the tab bar is set to GONE below,
            // so they are not shown.
            controller.setTabTitles(titles);
            controller.bindFragments(getFragmentManager(), fragments);
            controller.setTabBarVisibility(View.GONE);
        } else {
            mLocalFontFragment = new LocalFontFragment();
            mOnlineFontFragment = new OnlineFontFragment();
            // Online is added before local so the fragment order matches the titles array: index 0
            // online, index 1 local.
            fragments.add(mOnlineFontFragment);
            fragments.add(mLocalFontFragment);
            controller.setTabTitles(titles);
            controller.bindFragments(getFragmentManager(), fragments);
        }
        IntentFilter updateFilter = new IntentFilter("com.zenlalio.coolshow.update.font");
        // Unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(updateReceiver, updateFilter);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }
}
