/*
 * Shows the albums of one banner: onCreate reads a BannerItem from the launching intent,
 * BannerLoadTask fetches its album JSON off the main thread, and populateList picks a parser and
 * adapter by the banner's type, then fills the list or shows the empty view. Most adapters built
 * here are stored in mAdapters under a key, and download results, onPause and broadcasts look them
 * up by that key to refresh a list or pause ring playback. The registrations made in onCreate are
 * undone in onDestroy, which also cancels a running load and clears the wallpaper manager's shared
 * lists.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse.BannerItem;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog.FontInfo;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.cache.OnlineRingAdapter;
import com.zenlalio.android.CoolThemeShop.cache.OnlineWallpaperListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.FontGridAdapter;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.WaitingView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerDetailActivity extends Activity implements DownloadObserver {

    private ListView mBannerList;
    private BannerItem mBannerInfo;
    private WaitingView mLoadingView;
    private View mNoResultView;
    private BannerLoadTask mLoadTask;
    private Context mContext;
    /**
     * Keys are those populateList uses (1 themes, 8 fonts, 6 rings, 9 lock screens). handleResult
     * matches a download's entry type against these keys, and onPause and the receiver cast key 6
     * to OnlineRingAdapter.
     */
    private HashMap<Integer, BaseAdapter> mAdapters;
    private String mTitle;

    /**
     * Parses data as a JSON object whose "albums" array holds one entry per item, choosing the
     * entry parser and adapter by mBannerInfo.type. A type not listed in the switch leaves the
     * views unchanged.
     */
    private void populateList(String data) {
        switch(mBannerInfo.type) {
        // themes
        case 0: {
            ArrayList<ThemeEntry> items = new ArrayList<ThemeEntry>();
            // The catch is outside the loop, so a malformed album stops parsing there but the
            // items already parsed are still shown; with three albums and a bad third one, two
            // themes appear.
            try {
                JSONObject json = new JSONObject(data);
                JSONArray albums = json.getJSONArray("albums");
                int size = albums.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = albums.getJSONObject(i);
                    ThemeEntry item = ThemeEntry.fromJson(obj);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty albums array, or a failure on the very first entry, ends here: the list is
            // hidden and the no-result view shown.
            if (!items.isEmpty()) {
                ThemeListAdapter adapter = new ThemeListAdapter(mContext);
                adapter.setItems(items);
                mBannerList.setAdapter(adapter);
                mBannerList.setVisibility(View.VISIBLE);
                mBannerList.setDivider(null);
                // Stored under key 1 rather than the banner type 0, so handleResult refreshes this
                // list for download entries of type 1.
                mAdapters.put(1, adapter);
            } else {
                mBannerList.setVisibility(View.GONE);
                mNoResultView.setVisibility(View.VISIBLE);
            }
            mTitle = getString(R.string.coolshow_tabtheme_title);
            break;
        }
        // fonts
        case 5: {
            ArrayList<FontInfo> items = new ArrayList<FontInfo>();
            try {
                JSONObject json = new JSONObject(data);
                JSONArray albums = json.getJSONArray("albums");
                int size = albums.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = albums.getJSONObject(i);
                    FontInfo item = FontInfo.parseFont(obj);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Besides going to the adapter, the parsed fonts are handed to the FontManager
            // singleton.
            if (!items.isEmpty()) {
                FontGridAdapter adapter = new FontGridAdapter(mContext);
                adapter.setItems(items);
                mBannerList.setAdapter(adapter);
                mBannerList.setVisibility(View.VISIBLE);
                mBannerList.setDivider(null);
                adapter.setMode(112);
                FontManager.getInstance().setFontItems(items);
                mAdapters.put(8, adapter);
            } else {
                mBannerList.setVisibility(View.GONE);
                mNoResultView.setVisibility(View.VISIBLE);
            }
            mTitle = getString(R.string.coolshow_tabfont_title);
            break;
        }
        // rings
        case 4: {
            ArrayList<RingInfo> items = new ArrayList<RingInfo>();
            try {
                JSONObject json = new JSONObject(data);
                JSONArray albums = json.getJSONArray("albums");
                int size = albums.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = albums.getJSONObject(i);
                    RingInfo item = RingInfo.parse(obj);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!items.isEmpty()) {
                Intent intent = getIntent();
                // The ring filter comes from the launching intent's "extra" integer, -1 when
                // absent, and is passed to the adapter together with the list view.
                int filterType = intent.getIntExtra("extra", -1);
                OnlineRingAdapter adapter = new OnlineRingAdapter(filterType,
                        mBannerList, mContext);
                mBannerList.setDivider(null);
                adapter.setItems(items);
                mBannerList.setAdapter(adapter);

                mBannerList.setVisibility(View.VISIBLE);
                mAdapters.put(6, adapter);
            } else {
                mBannerList.setVisibility(View.GONE);
                mNoResultView.setVisibility(View.VISIBLE);
            }
            mTitle = getString(R.string.coolshow_sound_effect);
            break;
        }

        // lock screens
        case 6: {
            ArrayList<LockScreenItem> items = new ArrayList<LockScreenItem>();
            try {
                JSONObject json = new JSONObject(data);
                JSONArray albums = json.getJSONArray("albums");
                int size = albums.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = albums.getJSONObject(i);
                    LockScreenItem item = LockScreenItem.parse(obj);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!items.isEmpty()) {
                LockScreenListAdapter adapter = new LockScreenListAdapter(
                        mContext);
                adapter.setItems(items);
                mBannerList.setAdapter(adapter);
                mBannerList.setVisibility(View.VISIBLE);
                mBannerList.setDivider(null);
                // The items are also given to LockScreenManager as pending scenes; the
                // LOCKSCREEN_SET_SUCCESS broadcast later redraws this adapter through key 9.
                LockScreenManager.getInstance().setPendingScenes(items);
                mAdapters.put(9, adapter);
            } else {
                mBannerList.setVisibility(View.GONE);
                mNoResultView.setVisibility(View.VISIBLE);
            }
            mTitle = getString(R.string.coolshow_tablockscreen_title);
            break;
        }

        // wallpapers
        case 2:
        case 3:
        // Banner types 2, 3 and 10 share one wallpaper path that passes mBannerInfo.subType to the
        // adapter. This adapter is not stored in mAdapters, so handleResult cannot reach it, and
        // mTitle is not set here.
        case 10: {
            ArrayList<WallpaperEntry> items = new ArrayList<WallpaperEntry>();
            try {
                JSONObject json = new JSONObject(data);
                JSONArray albums = json.getJSONArray("albums");
                int size = albums.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = albums.getJSONObject(i);
                    items.add(WallpaperEntry.parse(obj));
                }
                // Here the display code sits inside the try, so a parse error skips both the list
                // and the no-result view and leaves them as the layout defines them.
                if (!items.isEmpty()) {
                    // Items are appended to the shared live-wallpaper list instead of being passed
                    // to the adapter; onDestroy clears that list when this screen goes away.
                    CoolWallpaperManager.getInstance().getLiveWallpapers()
                            .addAll(items);
                    OnlineWallpaperListAdapter adapter = new OnlineWallpaperListAdapter(
                            mContext, mBannerList, mBannerInfo.subType);
                    adapter.setWallpaperType(2);
                    mBannerList.setAdapter(adapter);
                    mBannerList.setVisibility(View.VISIBLE);
                    mBannerList.setDivider(null);

                } else {
                    mBannerList.setVisibility(View.GONE);
                    mNoResultView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
        }
    }

    @Override
    public int getObserverType() {
        // The download manager gets this fixed value as the observer's type; SearchResultActivity
        // returns the same value.
        return 2;
    }

    @Override
    public void handleResult(DownloadInfo info) {
        // A finished download refreshes the adapter stored under its entry type; for example, an
        // entry of type 9 redraws the lock-screen list. A null info, or a type with no stored
        // adapter, is ignored.
        if (info != null) {
            int type = info.getEntry().getType();
            BaseAdapter adapter = mAdapters.get(type);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each instance does one fetch: it shows the waiting view on the main thread, fetches in the
     * background, then hides the view and fills the list.
     */
    class BannerLoadTask extends AsyncTask<BannerItem, Void, String> {

        @Override
        protected void onPreExecute() {
            mLoadingView.showLoading(null);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(BannerItem... params) {
            BannerItem item = params[0];
            String data = null;
            try {
                // A JSONException from the fetch is logged and becomes a null result, which
                // onPostExecute handles the same way as no data.
                data = BannerDataParse.fetchAlbums(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            mLoadingView.hideLoading();
            // With no data, only the no-result view is shown and the list's visibility is left
            // alone. The connectivity toast appears only when the device is offline, so any other
            // failure shows just the empty view.
            if (data != null) {
                populateList(data);
            } else {
                mNoResultView.setVisibility(View.VISIBLE);
                if (!ShopUtil.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext,
                            getString(R.string.coolshow_network_notconnected),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    @SuppressLint("UseSparseArrays")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_banner_detail_layout);
        ShopUtil.bindBackButton(this);
        mContext = this;
        // Created before the load task starts, because populateList writes into it from
        // onPostExecute.
        mAdapters = new HashMap<Integer, BaseAdapter>();
        mBannerList = (ListView) findViewById(R.id.list_banner);
        mLoadingView = (WaitingView) findViewById(R.id.loading_view_banners);
        mNoResultView = findViewById(R.id.no_result_banner);
        Intent intent = getIntent();
        // Without an intent or a banner_info extra, no load starts and mLoadTask stays null. The
        // observer and receiver below are still registered, so the unregister calls in onDestroy
        // have a match.
        if (intent != null) {
            mBannerInfo = (BannerItem) intent
                    .getSerializableExtra("banner_info");
            if (mBannerInfo != null) {
                ShopUtil.setTitle(mBannerInfo.bannerName, this);
                mLoadTask = new BannerLoadTask();
                mLoadTask.execute(mBannerInfo);
            }
        }
        PushManager.getInstance().getDownloadManager().registerObserver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS");
        filter.addAction("com.zenlalio.android.CoolThemeShop.setThemeSuccess");
        // The dual phone state and shutdown actions let the receiver pause or stop ring previews
        // during calls and at power-off.
        filter.addAction("android.intent.action.DUAL_PHONE_STATE");
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        // The ring player shared through RingManager is released and cleared, so it does not
        // outlive this screen.
        RingManager.getInstance().releasePlayer();
        RingManager.getInstance().setRingPlayer(null);
        unregisterReceiver(receiver);
        // Only a task still in RUNNING state is cancelled. cancel(true) may interrupt the fetch,
        // and a cancelled AsyncTask skips onPostExecute, so views of the destroyed activity are
        // not touched.
        if (mLoadTask != null
                && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        // Clears the shared wallpaper lists that the wallpaper case of populateList appended to.
        CoolWallpaperManager.getInstance().getLiveWallpapers().clear();
        CoolWallpaperManager.getInstance().getPaths().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ring preview when the screen leaves the foreground. Key 6 is filled only by
        // the rings case, so the cast finds an OnlineRingAdapter.
        if (mAdapters != null && mAdapters.get(6) != null) {
            ((OnlineRingAdapter) mAdapters.get(6))
                    .pausePlaying();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS")) {
                // Key 9 holds the lock-screen adapter, so a successful lock-screen change redraws
                // its items.
                BaseAdapter adapter = mAdapters
                        .get(9);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    "com.zenlalio.android.CoolThemeShop.setThemeSuccess")) {
                // A theme applied elsewhere closes this screen after a delay, through ShopUtil.
                ShopUtil.finishActivityDelayed(BannerDetailActivity.this);
            } else if (intent.getAction().equals(
                    "android.intent.action.DUAL_PHONE_STATE")) {
                // The phone service is looked up through the hidden ServiceManager; if it is not
                // available, the broadcast is ignored.
                ITelephony iTelephony = ITelephony.Stub
                        .asInterface(ServiceManager.checkService("phone"));
                if (iTelephony != null) {
                    try {
                        // Pausing happens only when the call state is not idle (ringing or
                        // off-hook) and the shared ring player is playing.
                        if (iTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE
                                && RingManager.getInstance().getRingPlayer()
                                        .isPlaying()) {
                            if (mAdapters != null
                                    && mAdapters
                                            .get(6) != null) {
                                ((OnlineRingAdapter) mAdapters
                                        .get(6))
                                        .pausePlaying();
                            }
                            CoolShowLog.debug("BannerDetailActivity",
                                    "pause music");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                // On shutdown, a playing ring is stopped and audio focus is given back.
                if (RingManager.getInstance().getRingPlayer().isPlaying()) {
                    RingManager.getInstance().getRingPlayer().stop();
                    RingManager.getInstance().abandonAudioFocus();
                }
            }
        }
    };

}
