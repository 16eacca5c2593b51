/*
 * Hosts the theme tabs in a pager driven by FragmentPagerController. When online content is
 * enabled it binds four child fragments (online, rank, sort and local) in the same order as the
 * tab titles; otherwise it binds only the local list and hides the tab bar. A theme-deleted
 * broadcast, received on the application context, posts a refresh of the local, online and rank
 * adapters through handler. The static itemWidth and itemHeight give the preview size that
 * LocalThemeFragment decodes at.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class ThemeFragment extends Fragment {
    /**
     * Computed once when the class loads, so the app context must already be available then. Both
     * are 31.67% of the screen size: a width of 1080 gives 342 and a height of 1920 gives 608.
     */
    public static int itemWidth = (int) (ShopUtil.getDeviceInfo(PushManager
            .getAppContext()).width * 0.3167f);

    public static int itemHeight = (int) (ShopUtil.getDeviceInfo(PushManager
            .getAppContext()).height * 0.3167f);

    private Handler handler;

    private Context context;

    /**
     * The refresh is posted through handler so that adapters are notified on the thread that ran
     * onCreate.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(refreshRunnable);
        }
    };

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAdapters();
        }
    };

    private LocalThemeFragment localFragment;
    private OnlineThemeFragment onlineFragment;
    private OnlineThemeFragment rankFragment;
    private SortThemeFragment sortFragment;

    /**
     * Each fragment and its adapter are checked for null, since offline mode creates only the
     * local fragment and adapters exist only after initViews.
     */
    public void refreshAdapters() {
        if (localFragment != null && localFragment.getAdapter() != null) {
            localFragment.getAdapter().notifyDataSetChanged();
        }

        if (onlineFragment != null && onlineFragment.getAdapter() != null) {
            onlineFragment.getAdapter().notifyDataSetChanged();
        }

        if (rankFragment != null && rankFragment.getAdapter() != null) {
            rankFragment.getAdapter().notifyDataSetChanged();
        }
    }

    public ThemeFragment() {

        CoolShowLog.error("TAG", "constructor FragmentTheme");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CoolShowLog.error("TAG", "FragmentTheme.onCreate");
        handler = new Handler();
        context = getActivity();
        // Registered on the application context, so onDestroy unregisters it from the same
        // context.
        PushManager.getAppContext()
                .registerReceiver(
                        deleteReceiver,
                        new IntentFilter(
                                "com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        CoolShowLog.error("TAG", "FragmentTheme.onCreateView");
        View v = inflater.inflate(R.layout.coolshow_base_content, container,
                false);

        final FragmentPagerController controller = new FragmentPagerController(
                getActivity(), v, R.id.base_pager);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // The order of the titles must match the order in which the fragments are added in online
        // mode.
        String[] titles = new String[] {
                getString(R.string.coolshow_online_theme),
                getString(R.string.coolshow_rank_theme),
                getString(R.string.coolshow_sort_theme), // 分类主题
                getString(R.string.coolshow_local_theme) };

        boolean online = PushManager.getInstance().isOnlineEnabled();
        // Offline, only the local fragment is bound and the tab bar is hidden, while the
        // controller still receives all four titles.
        if (!online) {
            localFragment = new LocalThemeFragment();
            fragments.add(localFragment);

            controller.setTabTitles(titles);
            controller.bindFragments(getChildFragmentManager(), fragments);

            controller.setTabBarVisibility(View.GONE);
            return v;
        }

        localFragment = new LocalThemeFragment();
        // The online tab uses mode 0 with banners. The rank tab uses mode 1 with rank type 1, and
        // both use sort order 0.
        onlineFragment = new OnlineThemeFragment(context, 0)
                .setSortOrder(0);
        rankFragment = new OnlineThemeFragment(context, 1)
                .setSortOrder(0).setRankType(1);
        sortFragment = new SortThemeFragment(context);
        fragments.add(onlineFragment);
        fragments.add(rankFragment);
        fragments.add(sortFragment);
        fragments.add(localFragment);

        controller.setTabTitles(titles);
        controller.bindFragments(getChildFragmentManager(), fragments);

        return v;
    }

    @Override
    public void onDestroy() {
        if (deleteReceiver != null) {
            PushManager.getAppContext()
                    .unregisterReceiver(deleteReceiver);
        }
        super.onDestroy();
    }
}
