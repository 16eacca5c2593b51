/*
 * Builds the wallpaper section's tabbed pager for one type, picking the layout by type and the
 * tabs by PushManager's online check: online, sort and local fragments when online, only the local
 * grid otherwise. setWallpaperType pushes a new type to whichever child fragments already exist.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;

import java.util.ArrayList;

/**
 * The wallpaper section of the side menu: online wallpapers, their sorts and the local grid.
 * Type 1 is for lock-screen wallpapers, type 2 for home wallpapers. Offline, only the local
 * grid is shown.
 */
public class WallpaperListFragment extends Fragment {
    /**
     * 1 for lock-screen wallpapers; any other value takes the home layout.
     */
    private int wallpaperType;
    private OnlineWallpaperFragment onlineFragment;
    private SortFragmentWallpaper sortFragment;
    private WallpaperFragment localFragment;

    /**
     * Defaults to type 2, the home wallpapers.
     */
    public WallpaperListFragment() {
        this(2);
    }

    public WallpaperListFragment(int type) {
        wallpaperType = type;
    }

    /**
     * The children exist only after onCreateView, so before that only the field changes and
     * onCreateView passes it on; offline, the online and sort fragments stay null and are skipped.
     */
    public void setWallpaperType(int type) {
        wallpaperType = type;
        if (onlineFragment != null) {
            onlineFragment.setCategory(type);
        }
        if (sortFragment != null) {
            sortFragment.setSortType(type);
        }
        if (localFragment != null) {
            localFragment.setMode(type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        FragmentPagerController controller;
        // Lock-screen wallpapers use their own layout and pager id; each controller is bound to
        // the pager inside the root just inflated.
        if (wallpaperType == 1) {
            root = inflater.inflate(R.layout.coolshow_lockscreen_wallpaper_content, container, false);
            controller = new FragmentPagerController(getActivity(), root, R.id.lockscreen_wallpaper_pager);
        } else {
            root = inflater.inflate(R.layout.coolshow_wallpaper_content, container, false);
            controller = new FragmentPagerController(getActivity(), root, R.id.base_pager);
        }
        // Indexed by tab order: 0 online, 1 sort, 2 local.
        String[] titles = {
                getString(R.string.coolshow_online_wallpaper),
                getString(R.string.coolshow_sort_wallpaper),
                getString(R.string.coolshow_local_wallpaper)
        };
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        localFragment = new WallpaperFragment(wallpaperType);
        // Offline, the single local tab is shown without a tab bar, titled from index 2.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            fragments.add(localFragment);
            controller.setTabTitles(new String[] { titles[2] });
            controller.bindFragments(getChildFragmentManager(), fragments);
            controller.setTabBarVisibility(View.GONE);
        } else {
            // Category and sort type are set before binding, so both new fragments start with this
            // section's type.
            onlineFragment = new OnlineWallpaperFragment();
            onlineFragment.setCategory(wallpaperType);
            sortFragment = new SortFragmentWallpaper(getActivity());
            sortFragment.setSortType(wallpaperType);
            fragments.add(onlineFragment);
            fragments.add(sortFragment);
            fragments.add(localFragment);
            controller.setTabTitles(titles);
            controller.bindFragments(getChildFragmentManager(), fragments);
        }
        return root;
    }
}
