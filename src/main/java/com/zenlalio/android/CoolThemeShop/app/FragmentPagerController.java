/*
 * Drives a tab bar and a ViewPager over one fixed list of fragments and keeps their selections in
 * step. Every fragment is added to the pager's container once and hidden, and paging only toggles
 * which fragments are shown, so none is destroyed while the controller lives. Callers construct it
 * with the view that holds both widgets, then call bindFragments and setTabTitles. A page
 * selection also sets the search button on list pages. When scrolling settles, the controller
 * reloads pages, hides the keyboard, stops ring playback and refreshes the sibling ring list.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.ring.LocalRingFragment;
import com.zenlalio.android.CoolThemeShop.app.ring.OnlineRingFragment;
import com.zenlalio.android.CoolThemeShop.app.ring.RingListFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.OnlineWallpaperFragment;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.SortFragmentWallpaper;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.WallpaperFragment;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.ScrollEnableViewPager;
import com.zenlalio.android.CoolThemeShop.widget.TopTextTabbar;

import java.util.ArrayList;

public class FragmentPagerController {

    private ScrollEnableViewPager viewPager;
    private FragmentManager fragmentManager;
    private TopTextTabbar tabBar;
    private ArrayList<Fragment> fragments;
    private Context context;
    /**
     * Used both to find the ViewPager and as the container the fragments are added to, so fragment
     * views become children of the pager itself.
     */
    private int containerId;
    /**
     * Kept across page changes: if playback is stopped on a page matching neither ring case, the
     * target chosen earlier is refreshed again.
     */
    private RefreshCallback refreshTarget;

    public FragmentPagerController(Context context, View contentView, int containerId) {
        super();
        this.context = context;
        this.containerId = containerId;
        // The view with id containerId must be a ScrollEnableViewPager, and R.id.top_text_tababr
        // must be a TopTextTabbar inside contentView, or these casts throw.
        viewPager = (ScrollEnableViewPager) contentView.findViewById(containerId);
        tabBar = (TopTextTabbar) contentView.findViewById(R.id.top_text_tababr);
        tabBar.setTabChangeListener(new TabSelectListener());
    }

    public void setTabBarVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }

    /**
     * Each call builds a new adapter whose constructor adds all fragments again, so the fields
     * must be assigned before setAdapter.
     */
    public void bindFragments(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;

        viewPager.setAdapter(new FragmentPagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
    }

    public void setTabTitles(String[] tabTitles) {
        // The tab count comes from the titles, not from the fragment list; a tab index is passed
        // straight to the pager as a page index.
        tabBar.setChildCount(tabTitles.length);

        for (int i = 0; i < tabTitles.length; i++) {
            tabBar.setTabText(i, tabTitles[i]);
        }
    }

    /**
     * Fragments stay attached for the pager's whole life: instantiateItem and destroyItem only
     * show and hide them inside one transaction per update pass.
     */
    class FragmentPagerAdapter extends PagerAdapter {

        private FragmentTransaction currentTransaction = null;

        public FragmentPagerAdapter() {
            // Adds every fragment hidden in a single committed transaction, so later updates only
            // need show and hide.
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment f : fragments) {
                transaction.add(containerId, f);
                transaction.hide(f);
            }
            transaction.commit();
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the transaction opened by earlier calls in the same update pass; finishUpdate
            // commits it and clears the field.
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            Fragment fragment = fragments.get(position);
            currentTransaction.show(fragment);
            CoolShowLog.debug("FragmentChildBuild", "instantiateItem");

            return fragment;
        }

        @Override
        public void destroyItem(View container, int position, Object item) {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction();
            }

            // Hides rather than removes, so the fragment and its view survive for the next
            // instantiateItem.
            currentTransaction.hide((Fragment) item);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works only because finishUpdate executes pending transactions at once, so the shown
            // fragment already has its view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void finishUpdate(View container) {
            if (currentTransaction != null) {
                // Allowing state loss avoids the exception a plain commit throws after the
                // activity has saved its state. Executing pending transactions immediately makes
                // the fragment views available to isViewFromObject in the same pass.
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to apply.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    private class TabSelectListener implements TopTextTabbar.OnTabChangeListener {
        @Override
        public void onTabChanged(int lastIndex, int curIndex) {
                // Smooth-scrolls; the resulting onPageSelected moves the tab highlight, so
                // whichever side starts the change, both end on the same index.
                viewPager.setCurrentItem(curIndex, true);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * lastSelectedPage always holds the real position, because selectedPage may be rewritten
         * to 3; both are -1 until the first selection, which the bounds checks below guard
         * against.
         */
        private int selectedPage = -1;
        private int lastSelectedPage = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            CoolShowLog.debug("FragmentChildBuild", "onPageSelected:" + position);
            tabBar.setCurSelected(position);
            selectedPage = position;
            lastSelectedPage = position;
            Fragment selectFragment = fragments.get(position);

            // Example: position 1 holding an OnlineThemeFragment keeps selectedPage 1 and shows
            // the search button; position 1 holding any other type becomes 3.
            boolean flag = selectFragment instanceof OnlineThemeFragment || selectFragment instanceof SortFragmentWallpaper;

            // a selectedPage of 3 marks a page whose search button is hidden
            if (selectedPage == 1 && !flag) {
                selectedPage = 3;
            }
            // Position 2 with a WallpaperFragment also becomes 3, but that type is skipped by the
            // cast below, so here the 3 only affects the reload on settle.
            if (selectedPage == 2 && selectFragment instanceof WallpaperFragment) {
                selectedPage = 3;
            }

            // The listed types are skipped. Every other page must be a BaseListLoadingFragment, or the cast
            // throws.
            if (!(selectFragment instanceof OnlineWallpaperFragment || selectFragment instanceof WallpaperFragment || selectFragment instanceof SortFragmentWallpaper || selectFragment instanceof OnlineRingFragment)) {
                BaseListLoadingFragment baseFragment = (BaseListLoadingFragment) selectFragment;
                if (selectedPage == 3) {
                    baseFragment.setSearchButtonVisible((Activity) FragmentPagerController.this.context, false);
                } else {
                    baseFragment.setSearchButtonVisible((Activity) FragmentPagerController.this.context, true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            CoolShowLog.info("FragmentChildBuild", "onPageScrollStateChanged:" + state);
            // State 0 is ViewPager.SCROLL_STATE_IDLE. selectedPage is reset only in
            // onPageSelected, so while a page marked 3, including the real page at position 3,
            // stays current, every settle reloads it again.
            if (selectedPage == 3 && state == 0) {
                Fragment fragment = fragments.get(lastSelectedPage);
                if (fragment instanceof BaseLoadingFragment) {
                    ((BaseLoadingFragment) fragment).onReload();
                }
                ShopUtil.hideKeyboard(context);
            }

            if (state == 0) {
                // Any settle while a ring is playing or preparing stops and releases the player,
                // whichever page was reached.
                if (RingManager.getInstance().getRingPlayer().isPlaying() ||
                        RingManager.getInstance().getRingPlayer().isPreparing()) {

                    // Returning here also skips the online ring refresh below.
                    if (lastSelectedPage >= fragments.size() || lastSelectedPage < 0) {
                        return;
                    }

                    RingManager.getInstance().getRingPlayer().stop();

                    RingManager.getInstance().getRingPlayer().release();

                    Fragment fragment = fragments.get(lastSelectedPage);
                    // After playback stops, the other ring list is refreshed: from a
                    // LocalRingFragment, page 0 if it is a RingListFragment; from a
                    // RingListFragment, page 1 if it is a LocalRingFragment.
                    if (fragment instanceof LocalRingFragment) {
                        fragment = fragments.get(0);
                        if (fragment instanceof RingListFragment) {
                            refreshTarget = (RingListFragment) fragment;
                        }
                    } else if (fragment instanceof RingListFragment) {
                        fragment = fragments.get(1);
                        if (fragment instanceof LocalRingFragment) {
                            refreshTarget = (LocalRingFragment) fragment;
                        }
                    }
                    if (refreshTarget != null) {
                        refreshTarget.refresh();
                    }
                }

                // Independently of playback, settling on a LocalRingFragment refreshes page 0 when
                // it is an OnlineRingFragment.
                if (lastSelectedPage < fragments.size() && lastSelectedPage >= 0) {
                    Fragment fragment = fragments.get(lastSelectedPage);
                    if (fragment instanceof LocalRingFragment) {
                        fragment = fragments.get(0);
                        if (fragment instanceof OnlineRingFragment) {
                            refreshTarget = (OnlineRingFragment) fragment;
                            refreshTarget.refresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * The assignments into refreshTarget require RingListFragment, LocalRingFragment and
     * OnlineRingFragment to implement this, so the pager can ask a sibling page to reload.
     */
    public interface RefreshCallback {
        public void refresh();
    }
}
