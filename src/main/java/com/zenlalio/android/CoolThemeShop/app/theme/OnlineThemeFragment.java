/*
 * Lists online themes nine per page, with banners and shortcut buttons to the other tabs above the
 * list in mode 0. loadOnlineData checks storage and may first resolve a theme sort before it
 * starts the load. parseInitial and parseMore fetch one page from ThemeData using pageIndex, the
 * screen size, sortOrder, sortId and rankType. onInitialLoaded and onMoreLoaded append the page to
 * ThemeListAdapter and to ThemeManager's pending list, then advance pageIndex. Failures and empty
 * pages map to codes 1 to 4, and ErrorMessages turns these into text. setSortOrder and setRankType
 * return this so they can be chained at construction, and as a download observer the fragment
 * redraws the list when a theme download finishes.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.CoolShowActivity;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse.BannerItem;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeSort;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OnlineThemeFragment extends
        BaseListLoadingFragment<ThemeEntry, List<ThemeEntry>> implements
        OnClickListener, DownloadObserver {
    private ThemeListAdapter adapter;
    /**
     * Filled in from the device info in initViews and 0 until then. Both values are sent with
     * every page request.
     */
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Zero-based index of the next page to request. It is advanced after each initial or further
     * page has been handled.
     */
    private int pageIndex = 0;
    /**
     * Both start at 0. sortId is replaced by the first sort's code when loadOnlineData has to look
     * the sorts up.
     */
    private int sortOrder, sortId = 0;
    private int mode; // 0-主界面 1-extral
    private Context context;
    private ArrayList<BannerItem> bannerList2;
    /**
     * Sent with every page request. The rank tab sets it to 1 through setRankType.
     */
    private int rankType = 0;

    /**
     * Ensures onActivityCreated starts loading only once for each instance.
     */
    private boolean firstCreate = true;
    private Handler handler;
    /**
     * Static, so it is shared by every instance. While it is false, loadOnlineData resolves a
     * theme sort before loading, and it is set to true once a sort has been found.
     */
    private static boolean firstLoad = true;

    /**
     * The context is kept for onClick, which switches tabs through CoolShowActivity.
     */
    public OnlineThemeFragment(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    private synchronized void increasePageIndex() {
        pageIndex++;
    }

    /**
     * Called before increasePageIndex, so (pageIndex + 1) * 9 is the number of items requested so
     * far. For example, with pageIndex 2 the request total is 27, and the method returns true only
     * when the server's total is exactly 27.
     */
    private boolean isLastPage() {
        int requeseTotalNum = (pageIndex + 1)
                * 9;
        int totalNum = ThemeData.getThemeTotal();

        CoolShowLog.debug("OnlineFragmentTheme", "requeseTotalNum = "
                + requeseTotalNum + " ,totalNum = " + totalNum);

        if (requeseTotalNum == totalNum)
            return true;
        else
            return false;
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAdapter();
        }
    };

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public ThemeListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Entry point for the first load and for onRetry. It checks storage, may resolve a theme sort,
     * then shows the waiting message and starts load type 0.
     */
    public void loadOnlineData() {
        // A null base directory means storage is unavailable. The SD card message is shown and no
        // request is made.
        if (ShopUtil.getCoolshowBaseDir() == null) {
            showLoading();
            showRefreshMessage(PushManager.getAppContext()
                    .getResources().getString(R.string.coolshow_check_sdcark));
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext()
                            .getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT)
                    .show();
        } else {
            ThemeManager.getInstance().getTaskQueue();

            if (!firstLoad) {
                new AsyncTask<Void, Void, ArrayList<ThemeSort>>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected ArrayList<ThemeSort> doInBackground(
                            Void... params) {
                        ArrayList<ThemeSort> themeSortList = null;
                        // A non-empty task queue in ThemeManager takes priority. Otherwise the
                        // sort list is fetched from ThemeData.
                        if (ThemeManager
                                .getInstance().getTaskQueue().size() != 0) {
                            CoolShowLog.debug("OnlineFragmentTheme",
                                    "theme sortlist0"
                                            + ThemeManager.getInstance()
                                                    .getTaskQueue()
                                                    .toString());

                            themeSortList = ThemeManager.getInstance()
                                    .getTaskQueue();
                        } else {
                            themeSortList = ThemeData.getThemeSortList();
                        }
                        return themeSortList;
                    }

                    @Override
                    protected void onPostExecute(
                            ArrayList<ThemeSort> themeSortList) {
                        // The result is dropped if the fragment has detached in the meantime.
                        if (getActivity() == null) {
                            return;
                        }

                        // With no sorts, the data-error message and a sort-error toast are shown,
                        // and no load starts.
                        if (themeSortList == null
                                || themeSortList.size() == 0) {
                            showLoading();
                            showRefreshMessage(PushManager
                                    .getAppContext().getResources()
                                    .getString(R.string.coolshow_data_error));
                            Toast.makeText(
                                    PushManager.getAppContext(),
                                    PushManager
                                            .getAppContext()
                                            .getString(
                                                    R.string.coolshow_get_sort_error),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            CoolShowLog.debug("OnlineFragmentTheme",
                                    "theme sortlist1"
                                            + themeSortList.toString());
                            // The first sort's code becomes sortId for page requests and is stored
                            // as ThemeManager's position.
                            sortId = themeSortList.get(0).getCode();

                            ThemeManager.getInstance().setPosition(sortId);
                            firstLoad = true;
                            showWaitingMessage(null);
                            startLoad(0, null);

                        }
                    }
                }.executeOnExecutor(ShopUtil.threadPool);
            } else {
                showWaitingMessage(null);
                startLoad(0, null);
            }
        }

    }

    @Override
    public int getObserverType() {
        return 2;
    }

    @Override
    protected LoadResult<List<ThemeEntry>> parseInitial(String[] errors,
            LoadResult<List<ThemeEntry>> result) {
        ArrayList<ThemeEntry> onlineThemes = null;
        try {

            // Banners are fetched only in mode 0 and kept in mBannerCategories for
            // onInitialLoaded.
            if (mode == 0) {
                mBannerCategories = BannerDataParse.fetchBanners(
                        0,
                        -1,
                        screenWidth,
                        screenHeight);
            }

            onlineThemes = ThemeData.getThemeList(
                    9,
                    pageIndex, screenWidth, screenHeight, sortOrder,
                    sortId, rankType);

            // A null page becomes code 2 and an empty page becomes code 1; only a non-empty page
            // is stored as data.
            if (onlineThemes == null) {
                result.code = 2;
            } else if (onlineThemes.size() == 0) {
                result.code = 1;
            } else {
                result.data = onlineThemes;
            }

        } catch (JSONException e) {
            e.printStackTrace();

            // After a JSON parse failure, code 4 is set when no themes were obtained. In mode 0
            // the condition also looks at bannerList2.
            if (mode == 0) {
                if (bannerList2 == null || onlineThemes == null
                        || onlineThemes.size() == 0) {
                    result.code = 4;
                }
            } else if (mode == 1) {
                if (onlineThemes == null || onlineThemes.size() == 0) {
                    result.code = 4;
                }
            }
        }

        return result;
    }

    @Override
    public void handleResult(DownloadInfo info) {
        // Uses the same theme test as LocalThemeFragment and only posts a redraw, since the items
        // themselves do not change.
        if (info.getEntry().getType() == 1
                || info.getFileName().endsWith(".theme")) {
            handler.post(refreshRunnable);
        }
    }

    public OnlineThemeFragment setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    @Override
    protected void onInitialLoaded(LoadResult<List<ThemeEntry>> result) {
        // The footer is removed when a connected device gets a short page, or when isLastPage is
        // true. For example, 5 items while online removes it, but a short page while offline keeps
        // it unless it is the last page.
        if ((ShopUtil
                .isNetworkConnected(PushManager.getAppContext()) && result.data
                .size() < 9)
                || isLastPage()) {
            removeFooter();
        }

        adapter.setItems((ArrayList<ThemeEntry>) result.data);

        // Every loaded entry is also appended to ThemeManager's pending list.
        ThemeManager.getInstance().getPendingInfos()
                .addAll((ArrayList<ThemeEntry>) result.data);

        if (mode == 0) {
            // The top banners go to the pager and the bottom banners to the banner list. Without
            // banners, the header is removed.
            if (mBannerCategories != null && mBannerCategories.size() > 0) {
                ArrayList<BannerItem> list_top = mBannerCategories
                        .get(BannerItem.TYPE_TOP);
                ArrayList<BannerItem> list_bottom = mBannerCategories
                        .get(BannerItem.TYPE_BOTTOM);
                mPagerBannerList = list_top;
                mBannerList = list_bottom;

                refreshBanners();
            } else {
                CoolShowLog.debug("OnlineFragmentTheme",
                        "themebannerlist is null or empty");
                removeHeader();
            }
        }

        // The list was hidden in initViews until the first page arrived.
        mListView.setVisibility(View.VISIBLE);
        mListView.setAdapter(adapter);

        increasePageIndex();
    }

    @Override
    protected LoadResult<List<ThemeEntry>> parseMore(String[] errors,
            LoadResult<List<ThemeEntry>> result) {
        // When offline, no request is made and code 3 is returned.
        if (ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
            try {
                ArrayList<ThemeEntry> onlineThemes = ThemeData
                        .getThemeList(
                                9,
                                pageIndex, screenWidth, screenHeight,
                                sortOrder, sortId, rankType);

                if (onlineThemes == null) {
                    result.code = 2;
                } else if (onlineThemes.size() == 0) {
                    result.code = 1;
                    result.data = onlineThemes;
                } else {
                    result.data = onlineThemes;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse failure, code 4 is set only when the result holds no data.
                if (result.data == null || result.data.size() == 0) {
                    result.code = 4;
                }
            }
        } else {
            result.code = 3;
        }
        return result;
    }

    public OnlineThemeFragment setRankType(int rankType) {
        this.rankType = rankType;
        return this;
    }

    @Override
    public void initViews() {
        super.initViews();

        adapter = new ThemeListAdapter(this);

        screenWidth = ShopUtil.getDeviceInfo(PushManager.getAppContext()).width;
        screenHeight = ShopUtil.getDeviceInfo(PushManager.getAppContext()).height;

        mListView.setVisibility(View.GONE);

        // In mode 0 the home buttons are tagged with tab ordinals and handled by onClick.
        if (mode == 0) {
            mHomeMenuButton.setVisibility(View.VISIBLE);

            mHomeWallpaperButton.setTag(CoolShowActivity.Tab.WALLPAPER
                    .ordinal());
            mHomeRingtoneButton.setTag(CoolShowActivity.Tab.RINGTONES
                    .ordinal());
            mHomeLockscreenButton.setTag(CoolShowActivity.Tab.LOCKSCREEN
                    .ordinal());
            mHomeFontButton.setTag(CoolShowActivity.Tab.FONT
                    .ordinal());

            mHomeWallpaperButton.setOnClickListener(this);
            mHomeRingtoneButton.setOnClickListener(this);
            mHomeLockscreenButton.setOnClickListener(this);
            mHomeFontButton.setOnClickListener(this);

            // Without a default font path, both the font button and its layout are hidden.
            if (!ShopUtil.hasDefaultFontPath()) {
                mHomeFontButton.setVisibility(View.GONE);
                mHeaderLayout.findViewById(R.id.home_font_button_layout)
                        .setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the CoolShowActivity.Tab ordinal set in initViews.
        Integer tag = (Integer) v.getTag();
        if (context instanceof CoolShowActivity) {
            ((CoolShowActivity) context).selectMenuItem(tag);
        }
    }

    @Override
    protected void onMoreLoaded(LoadResult<List<ThemeEntry>> result) {
        if ((ShopUtil
                .isNetworkConnected(PushManager.getAppContext()) && result.data
                .size() < 9)
                || isLastPage()) {
            removeFooter();
        }

        // An empty page adds nothing, but pageIndex still advances.
        if (result.data.size() > 0) {
            adapter.getItems().addAll(result.data);
            adapter.notifyDataSetChanged();

            ThemeManager.getInstance().getPendingInfos()
                    .addAll((ArrayList<ThemeEntry>) result.data);
        }

        increasePageIndex();
    }

    @Override
    protected void onNoData(LoadResult<List<ThemeEntry>> result) {
        // Only type 0 results show a message; empty results of other types are ignored.
        if (result.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager
                    .getAppContext(), result.code));
        }
    }

    @Override
    protected void onError(LoadResult<List<ThemeEntry>> result) {
        if (result.type == 0) {
            // When offline or roaming, the refresh layout is shown instead of an error message.
            // Other load types fall back to the base handling.
            if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
                showLoading();
                showRefreshLayout();
            } else if (ShopUtil.isRoaming()) {
                showLoading();
                showRefreshLayout();
            } else {
                showRefreshMessage(ErrorMessages.getMessage(PushManager
                        .getAppContext(), result.code));
            }
        } else {
            super.onError(result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (firstCreate) {
            boolean isOnline = PushManager.getInstance().isPromptShown();
            // In carrier test mode, loading waits behind the refresh layout until the prompt has
            // been shown.
            if (ShopUtil.isCarrierTestMode() && !isOnline) {
                showRefreshLayout();
            } else {
                loadOnlineData();
            }
            firstCreate = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        PushManager.getInstance().getDownloadManager()
                .registerObserver(OnlineThemeFragment.this);
        // Only mode 0 has a header, which holds the banners and home buttons.
        if (mode == 0)
            setHasHeader(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes the observer that onCreate registered.
        PushManager.getInstance().getDownloadManager()
                .unregisterObserver(OnlineThemeFragment.this);
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onRetry() {
        // Retrying reruns the whole sequence, including the storage check.
        loadOnlineData();
    }
}
