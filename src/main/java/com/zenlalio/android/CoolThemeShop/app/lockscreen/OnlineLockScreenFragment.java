/*
 * Pages lock-screen themes from a remote source nine at a time, with banners above the list.
 * loadScenes checks network, roaming and storage before calling startLoad. The base class then
 * uses parseInitial or parseMore to build a LoadResult and onInitialLoaded or onMoreLoaded to show
 * it, while onNoData and onError show failure text. pageIndex is the shared cursor: each fetch
 * uses its current value and each displayed page advances it. Every fetched item is also appended
 * to the manager's remote scene list, which LockScreenFragment relies on only indirectly through
 * adapter refreshes.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏列表界面
 */
public class OnlineLockScreenFragment extends
        BaseListLoadingFragment<LockScreenParser.LockScreenItem, List<LockScreenParser.LockScreenItem>> {
    private LockScreenListAdapter adapter;
    private int pageIndex = 0;

    private boolean firstLoad = true;
    public static int thumbWidth;
    public static int thumbHeight;

    /**
     * Called only after a page is shown, so the next parseMore asks for the following page.
     */
    private synchronized void incrementPageIndex() {
        pageIndex++;
    }

    /**
     * pageIndex is still the page just shown when this runs. With pageIndex 1 the requested count
     * is 18; a total of 18 means everything is loaded, while 20 gives false. Because the test is
     * equality only, a short last page is caught instead by the size check in the callers.
     */
    private boolean isAllLoaded() {
        int requeseTotalNum = (pageIndex + 1) * 9;
        int totalNum = LockScreenParser.getTotalCount();
        CoolShowLog.debug("OnlineFragmentLockScreen", "requeseTotalNum = " + requeseTotalNum
                + " ,totalNum = " + totalNum);
        if (requeseTotalNum == totalNum) {
            return true;
        }
        return false;
    }

    /**
     * Each failed precondition shows the loading frame with a refresh prompt and returns without
     * loading, so onRetry can later run the same checks again.
     */
    public void loadScenes() {
        if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
            showLoading();
            showRefreshLayout();
            return;
        }
        if (ShopUtil.isRoaming()) {
            showLoading();
            showRefreshLayout();
            return;
        }

        if (ShopUtil.getCoolshowBaseDir() == null) {
            showLoading();
            showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_check_sdcark));
            Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(
                    R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT).show();
            return;
        }

        // The waiting text is null, so the base fragment presumably shows its own default text.
        showWaitingMessage((String) null);
        startLoad(0, null);
    }

    public LockScreenListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> parseInitial(String[] strings,
            BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        // Banners are fetched only with the first page, sized to the current display.
        mBannerCategories = BannerDataParse.fetchBanners(6, -1,
                getResources().getDisplayMetrics().widthPixels, getResources()
                        .getDisplayMetrics().heightPixels);
        ArrayList<LockScreenParser.LockScreenItem> items
                = LockScreenParser.fetchLockScreens(9, pageIndex);
        // Items are recorded in the manager before the result code is chosen, so even a page that
        // later fails to display is kept there.
        if (items != null) {
            LockScreenManager.getInstance().getRemoteScenes().addAll(items);
        }
        // A null fetch gives code 2 and an empty page gives code 1; onNoData and onError turn
        // these codes into text through ErrorMessages.
        if (items == null) {
            result.code = 2;
        } else if (items.size() == 0) {
            result.code = 1;
        } else {
            result.data = items;
        }
        return result;
    }

    @Override
    protected void onInitialLoaded(BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        // Without banners the header is removed, so the list starts directly with themes.
        if (mBannerCategories != null && mBannerCategories.size() > 0) {
            ArrayList<BannerDataParse.BannerItem> adList = mBannerCategories.get(BannerDataParse.BannerItem.TYPE_TOP);
            ArrayList<BannerDataParse.BannerItem> bannerList = mBannerCategories.get(BannerDataParse.BannerItem.TYPE_BOTTOM);
            this.mPagerBannerList = adList;
            this.mBannerList = bannerList;
            refreshBanners();
        } else {
            removeHeader();
        }
        // The footer goes when this page is short (for example 7 items) or the server total has
        // been reached, so no further page is requested.
        if (result.data.size() < 9 || isAllLoaded()) {
            removeFooter();
        }
        adapter.setItems((ArrayList<LockScreenParser.LockScreenItem>) result.data);
        mListView.setVisibility(View.VISIBLE);
        mListView.setAdapter(adapter);
        // Runs after the items are shown, so a failed initial load leaves pageIndex at 0 for a
        // retry.
        incrementPageIndex();
    }

    @Override
    protected BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> parseMore(String[] strings,
            BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        ArrayList<LockScreenParser.LockScreenItem> items
                = LockScreenParser.fetchLockScreens(9, pageIndex);
        if (items != null) {
            LockScreenManager.getInstance().getRemoteScenes().addAll(items);
        }
        if (items == null) {
            result.code = 2;
        } else if (items.size() == 0) {
            result.code = 1;
        } else {
            result.data = items;
        }
        return result;
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new LockScreenListAdapter(this);
        // Sets this class's own static thumbnail sizes, using the same 0.3167 factor as
        // LockScreenFragment.
        thumbWidth = (int) (ShopUtil.getDeviceInfo(getActivity()).screenWidth * 0.3167F);
        thumbHeight = (int) (ShopUtil.getDeviceInfo(getActivity()).screenHeight * 0.3167F);
        // The list stays hidden until onInitialLoaded has data to show.
        mListView.setVisibility(View.GONE);
    }

    @Override
    protected void onMoreLoaded(BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        // The same end-of-list test as the initial page; the new items are appended to the
        // adapter's existing list rather than replacing it.
        if (result.data.size() < 9 || isAllLoaded()) {
            removeFooter();
        }
        if (result.data.size() > 0) {
            adapter.getItems().addAll(result.data);
            adapter.notifyDataSetChanged();
        }
        incrementPageIndex();
    }

    @Override
    protected void onNoData(BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        // Only a result of type 0 replaces the page with a message; for other types a no-data
        // result is silently ignored.
        if (result.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
        }
    }

    @Override
    protected void onError(BaseLoadingFragment.LoadResult<List<LockScreenParser.LockScreenItem>> result) {
        // Type 0 errors show the code's text with a refresh option; all other errors fall back to
        // the base handling.
        if (result.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
        } else {
            super.onError(result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loads once per fragment instance; recreating the activity does not fetch again.
        if (firstLoad) {
            loadScenes();
            firstLoad = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasHeader(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        loadScenes();
    }

}
