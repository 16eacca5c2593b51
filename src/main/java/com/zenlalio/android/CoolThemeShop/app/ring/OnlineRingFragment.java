/*
 * Shows an online ring page in a KuYinRing web view with a banner header above it, and turns
 * downloads started from that page into download manager entries. onActivityCreated triggers a
 * single load. loadOnlineRings checks network, roaming and storage, and shows a refresh prompt
 * when a check fails. Otherwise it hides the header and loads the page URL from an AsyncTask.
 * KuYinRing reports load end, errors, retries and downloads through the listener methods here.
 * refreshBanners fills the header from the two banner lists and hides it when both are empty,
 * while pausing or refreshing stops the page's audio.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BannerDetailActivity;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerPagerAdapter;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.CoolThemeShop.widget.KuYinRing;

import java.util.List;

public class OnlineRingFragment extends
        BaseListLoadingFragment<ProviderContract.Rings, List<ProviderContract.Rings>> implements
        FragmentPagerController.RefreshCallback, KuYinRing.KuYinRingListener {

    /**
     * Null until initViews finds it in the layout, and again after onDestroy.
     */
    private KuYinRing webView;
    /**
     * Static, so the address chosen in loadOnlineRings is shared by every instance. The
     * initializer builds it once when the class loads, with the app's version code appended.
     */
    private static String onlineRingUrl = "http://203.0.113.10/service/xring.php?reqType=2&subtype=0&versionCode=" +
            ShopUtil.getAppVersionCode(PushManager.getAppContext());
    /**
     * Cleared after the first load in onActivityCreated, so a second onActivityCreated on the same
     * instance does not reload the page.
     */
    private boolean needsLoad = true;
    private View headView;

    public OnlineRingFragment() {
    }

    /**
     * Stops only the page's audio, not the page load; onPause calls it when the fragment leaves
     * the foreground.
     */
    public void stopWebLoad() {
        if (null != webView) {
            webView.stopAudio();
        }
    }

    public void loadOnlineRings() {
        // The checks run in order: no network, then roaming, then a missing base directory. The
        // first one that matches shows the loading view plus a refresh prompt and ends the call,
        // so no request is made.
        if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
            showLoading();
            showRefreshLayout();
        } else if (ShopUtil.isRoaming()) {
            showLoading();
            showRefreshLayout();
        } else if (ShopUtil.getCoolshowBaseDir() == null) {
            showLoading();
            showRefreshMessage(PushManager.getAppContext().getResources()
                    .getString(R.string.coolshow_check_sdcark));
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The test flag is read on every call, so switching it takes effect at the next load
            // or retry.
            if (UserThemeReceiver.testServiceEnabled) {
                onlineRingUrl = "http://203.0.113.10/service/xring.php?reqType=2&subtype=0&versionCode=" +
                        ShopUtil.getAppVersionCode(PushManager.getAppContext());
            } else {
                onlineRingUrl = "http://ringshop.example/service/xring.php?reqType=2&subtype=0&versionCode=" +
                        ShopUtil.getAppVersionCode(PushManager.getAppContext());
            }
            // onPreExecute and onPostExecute run on the main thread, so the header is hidden
            // before the page loads. onPostExecute loads nothing once onDestroy has nulled webView.
            AsyncTask<Void, Void, Void> mLoadOnlineRings = new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPostExecute(Void result) {
                    if (null == webView) {
                        return;
                    }
                    webView.loadUrl(onlineRingUrl);
                    CoolShowLog.debug("OnlineExtraFragmentRing",
                            "begin to load data from url : "
                                    + onlineRingUrl);
                    ShopUtil.sendStatisAsync("", "",
                            4, 3, 0, -1,
                            -1);
                    super.onPostExecute(result);
                }

                @Override
                protected void onPreExecute() {
                    headView.setVisibility(View.GONE);
                }

                @Override
                protected Void doInBackground(Void... args) {
                    int windowWidth = getResources().getDisplayMetrics().widthPixels;
                    int windowHeight = getResources().getDisplayMetrics().heightPixels;
                    return null;
                }

            };
            mLoadOnlineRings.execute();
        }
    }

    // control activity refresh here
    @Override
    public void refresh() {
        if (null != webView) {
            webView.stopAudio();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coolshow_loadingfragment_base_web_layout;
    }

    @Override
    public void initViews() {
        webView = (KuYinRing) findChildView(R.id.web_loadview);
        headView = findChildView(R.id.ring_headview);
        // Two slots, matching the two small banner views; refreshBanners indexes the banner list
        // by this length.
        mWallpaperBannerViews = new ImageView[2];
        mWBannerBitmaps = new Bitmap[2];
        mWallpaperBannerLayout = (LinearLayout) headView
                .findViewById(R.id.wallpaper_banner_layout);
        mBannerViewPager = (ViewPager) headView.findViewById(R.id.ad_viewpager);
        mWallpaperBannerViews[0] = (ImageView) headView
                .findViewById(R.id.wallpaper_banner_small_left);
        mWallpaperBannerViews[1] = (ImageView) headView
                .findViewById(R.id.wallpaper_banner_small_right);
        mHomeMenuButton = (LinearLayout) headView
                .findViewById(R.id.home_menu_button);
        mHomeWallpaperButton = (ImageView) headView
                .findViewById(R.id.home_wallpaper_button);
        mHomeRingtoneButton = (ImageView) headView
                .findViewById(R.id.home_ringtone_button);
        mHomeLockscreenButton = (ImageView) headView
                .findViewById(R.id.home_lockscreen_button);
        mHomeFontButton = (ImageView) headView.findViewById(R.id.home_font_button);
        mPagerIndicator = (IndicatorView) headView
                .findViewById(R.id.ad_indicator);
        mBannersLayout = headView.findViewById(R.id.pager_banner_layout);
        mPagerIndicator
                .setDrawables(
                        PushManager
                                .getAppContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.coolshow_ad_indicator_normal),
                        PushManager
                                .getAppContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.coolshow_ad_indicator_focus));
        mRecommendText = findChildView(R.id.recommend_text);
        // Each small banner gets 48.25 percent of the screen width, truncated to whole pixels. On
        // a 1080-pixel-wide screen, 1080 * 0.4825 = 521.1, so each view is 521 pixels wide.
        double viewWidth = getResources().getDisplayMetrics().widthPixels * 0.4825;
        int width = (int) viewWidth;
        for (int i = 0; i < mWallpaperBannerViews.length; i++) {
            mWallpaperBannerViews[i].setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.MATCH_PARENT);
            mWallpaperBannerViews[i].setLayoutParams(layoutParams);
        }
        // The listener is registered only when the layout contains the web view, and every
        // KuYinRing callback below depends on it.
        if (webView != null) {
            webView.setKuYinRingListener(this);
        }
        // The header starts hidden and is shown again only by refreshBanners.
        headView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the page once per instance; after that, only onRetry loads again.
        if (needsLoad) {
            loadOnlineRings();
            needsLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and nulled before super runs, so a pending onPostExecute finds
        // null and loads nothing. refresh and stopWebLoad then also do nothing.
        if (null != webView)
            webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String contentDisposition,
            String name) {
        // Entry type 6 is the ring type that LocalRingFragment's ringtone lists accept. The
        // resource id is the URL's hash, so starting the same URL twice gives the same id.
        DownloadEntry entry = new DownloadEntry(6);
        entry.setResourceId((long) url.hashCode());
        entry.setFileName(contentDisposition);
        // The suffix keeps the dot, so "a.mp3" gives ".mp3"; a name without a dot gives an
        // empty suffix.
        int dotIndex = contentDisposition.lastIndexOf(".");
        String subfix = dotIndex < 0 ? "" : contentDisposition.substring(
                dotIndex,
                contentDisposition.length());
        // For name "Song", a disposition "x.ogg" gives the title "Song.ogg" and "x" gives
        // "Song.mp3". A disposition ending in a dot keeps just the dot, giving "Song.".
        if (!TextUtils.isEmpty(subfix)) {
            entry.setTitle(name + subfix);
        } else {
            entry.setTitle(name + ".mp3");
        }
        entry.setPriority(1);
        PushManager.getInstance().getDownloadManager().addDownload(entry);
        CoolShowLog.debug("OnlineExtraFragmentRing", "download extra ring :"
                + contentDisposition);
    }

    @Override
    public void onLoadEnd() {
        showLoading();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onPause() {
        super.onPause();
        stopWebLoad();
    }

    @Override
    public void onRecvError() {
        // Hides the web view and shows the message for code 1 in the refresh area.
        webView.setVisibility(View.GONE);
        showRefreshMessage(ErrorMessages.getMessage(
                PushManager.getAppContext(), 1));

    }

    @Override
    public void onRetry() {
        // Reruns every check, so a retry while still offline shows the refresh prompt again.
        loadOnlineRings();
    }

    /**
     * Left empty because this fragment loads from onActivityCreated and onRetry instead.
     */
    @Override
    public void onReload() {
    }

    @Override
    public void refreshBanners() {
        // The header is shown first and hidden again at the end when both banner lists are empty.
        headView.setVisibility(View.VISIBLE);
        if (mBannerList != null && !mBannerList.isEmpty()) {
            // Indexes mBannerList by the two view slots, so a non-empty list needs at least two
            // items.
            for (int i = 0; i < mWallpaperBannerViews.length; i++) {
                // Each banner is captured as a final local, so each view's click opens the detail
                // screen for its own banner.
                final BannerDataParse.BannerItem banner = mBannerList.get(i);
                loadBanner(banner.bannerUrl, mWallpaperBannerViews[i]);
                mWallpaperBannerViews[i].setTag(Integer.valueOf(i));
                mWallpaperBannerViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BannerDetailActivity.class);
                        intent.putExtra("banner_info", banner);
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else {
            // Without small banners only their row is hidden, and the pager can still show.
            mWallpaperBannerLayout.setVisibility(View.GONE);
        }
        if (mPagerBannerList != null && !mPagerBannerList.isEmpty()) {
            // The indicator gets one dot per pager banner with the first one selected, and each
            // page change moves the current dot.
            final ProgressBar progressBar = (ProgressBar) headView
                    .findViewById(R.id.ad_progress);
            final IndicatorView mPagerIndicator = (IndicatorView) headView
                    .findViewById(R.id.ad_indicator);
            progressBar.setVisibility(View.GONE);
            mBannerViewPager.setVisibility(View.VISIBLE);
            mPagerIndicator.setVisibility(View.VISIBLE);
            mPagerIndicator
                    .setDrawables(
                            PushManager
                                    .getAppContext()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.coolshow_ad_indicator_normal),
                            PushManager
                                    .getAppContext()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.coolshow_ad_indicator_focus));
            mPagerIndicator.setup(mPagerBannerList.size(), 0);
            mBannerAdapter = new BannerPagerAdapter(getActivity(), mPagerBannerList);
            mBannerViewPager.setAdapter(mBannerAdapter);
            mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mPagerIndicator.setCurIndicator(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            mBannersLayout.setVisibility(View.GONE);
        }
        // For example, when both lists are empty, both banner layouts above are hidden and then
        // the whole header.
        if ((mPagerBannerList == null || mPagerBannerList.isEmpty())
                && (mBannerList == null || mBannerList.isEmpty())) {
            headView.setVisibility(View.GONE);
        }
    }
}
