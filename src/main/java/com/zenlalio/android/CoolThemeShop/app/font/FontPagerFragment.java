/*
 * Hosts the font screen's ViewPager and fills it with either a local font list alone or an online
 * list plus a local list, depending on whether PushManager reports online mode enabled. The
 * current page is kept in PushManager's shared push-state map when the instance state is saved,
 * and it is restored once on the next view creation. A broadcast receiver stays registered from
 * onCreate to onDestroy. On the font update action, which LocalFontFragment sends after a download
 * result, the receiver makes both child lists' adapters refresh.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class FontPagerFragment extends Fragment {
    /**
     * Computed once, when the class loads, from the app context's screen size: a 1080-pixel-wide
     * screen gives (int)(1080 * 0.3167) = 342.
     */
    public static int itemWidth = (int) (ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenWidth * 0.3167f);
    /**
     * The height follows the same rule: a 1920-pixel-tall screen gives (int)(1920 * 0.1198) = 230.
     */
    public static int itemHeight = (int) (ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenHeight * 0.1198f);
    private ViewPager viewPager;
    private OnlineFontFragment onlineFragment;
    private LocalFontFragment localFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole life, not just the life of its view.
        getActivity().registerReceiver(fontUpdateReceiver,
                new IntentFilter("com.zenlalio.coolshow.update.font"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coolshow_font_fragment, container, false);
        FragmentPagerController c = new FragmentPagerController(getActivity(),
                view, R.id.font_pager);
        viewPager = (ViewPager) view.findViewById(R.id.font_pager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        String[] tabTitles = {getString(R.string.coolshow_online_font), getString(R.string.coolshow_local_font)};
        // In offline mode both titles are still passed, but only one fragment is bound and the tab
        // bar is hidden, so the titles never show.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            localFragment = new LocalFontFragment();
            fragments.add(localFragment);
            c.setTabTitles(tabTitles);
            c.bindFragments(getChildFragmentManager(), fragments);
            c.setTabBarVisibility(View.GONE);
        } else {
            localFragment = new LocalFontFragment();
            onlineFragment = new OnlineFontFragment();
            // The online list goes first, so pager index 0 is online and index 1 is local; the
            // saved position refers to this order.
            fragments.add(onlineFragment);
            fragments.add(localFragment);
            c.setTabTitles(tabTitles);
            c.bindFragments(getChildFragmentManager(), fragments);

            // The position is posted so it is applied after the pager has set up its pages. The
            // key is removed right away, so the restore happens only once.
            final Integer position = PushManager.getInstance().getPushStateMap().get("font_frg_child_pos");
            if (null != position) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position);
                    }
                });
                PushManager.getInstance().getPushStateMap().remove("font_frg_child_pos");
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(fontUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // viewPager is null if no view was ever created; then nothing is stored and any earlier
        // saved position stays in the map.
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            PushManager.getInstance().getPushStateMap().put("font_frg_child_pos", position);
        }

        super.onSaveInstanceState(outState);
    }

    private BroadcastReceiver fontUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each child's adapter is null until that child finishes its initial load, so both
            // checks are needed before refreshing.
            if (onlineFragment != null && onlineFragment.getAdapter() != null) {
                onlineFragment.getAdapter().notifyDataSetChanged();
            }

            if (localFragment != null && localFragment.getAdapter() != null) {
                localFragment.getAdapter().notifyDataSetChanged();
            }
        }
    };
}
