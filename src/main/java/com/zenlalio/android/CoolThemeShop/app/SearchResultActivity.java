/*
 * Search screen that takes a keyword, type and subtype from the launching intent. It shows a
 * waiting view while KeywordLoadTask builds a keyword list, then adds one clickable chip per
 * keyword to a FlowLayout. Like the banner detail screen, it registers as a download observer and
 * for lock-screen, theme, phone-state and shutdown broadcasts in onCreate, and undoes both in
 * onDestroy. handleResult, onPause and the receiver consult the adapters map, keyed by item type,
 * to refresh lists or pause ring playback.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.OnlineRingAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.FlowLayout;
import com.zenlalio.android.CoolThemeShop.widget.WaitingView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultActivity extends Activity implements View.OnClickListener,
        DownloadObserver {

    private String keyword;
    private int searchType;
    private int searchSubtype;
    private View noResultView;
    private ListView keywordList;
    private WaitingView loadingView;
    private Context context;
    private ArrayList<String> keywords;
    private HashMap<Integer, BaseAdapter> adapters;
    private FlowLayout keywordContainer;

    @Override
    public void onClick(View v) {
    }

    /**
     * Fills keywords in the background and inflates the chips on the main thread; keywords must
     * already exist when execute runs, which onCreate ensures.
     */
    class KeywordLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            loadingView.showLoading(null);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Entries are appended exactly as written, repeats included, so a word listed twice
            // produces two chips.
            keywords.add("超体");
            keywords.add("山清水秀");
            keywords.add("神秘");
            keywords.add("蓝色妖姬");
            keywords.add("小清新");
            keywords.add("大海");
            keywords.add("美女");
            keywords.add("美女");
            keywords.add("小清新");
            keywords.add("大航海时代");
            keywords.add("LOL");
            keywords.add("复仇者联盟");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingView.hideLoading();
            // Each chip carries its keyword as both text and tag, and uses this activity as its
            // click listener.
            for (String keyword : keywords) {
                View child = LayoutInflater.from(context).inflate(
                        R.layout.coolshow_keyword_item, null);
                TextView textView = (TextView) child
                        .findViewById(R.id.keyword_item);
                textView.setText(keyword);
                textView.setTag(keyword);
                textView.setOnClickListener(SearchResultActivity.this);
                keywordContainer.addView(child);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    @SuppressLint("UseSparseArrays")
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_search_layout);
        ShopUtil.bindBackButton(this);
        context = this;
        keywordList = (ListView) findViewById(R.id.list);
        loadingView = (WaitingView) findViewById(R.id.loading_view_search);
        noResultView = findViewById(R.id.no_result);
        keywordContainer = (FlowLayout) findViewById(R.id.keyword_container);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        // Both numbers default to -1 when the extra is missing.
        searchType = intent.getIntExtra("type", -1);
        searchSubtype = intent.getIntExtra("subtype", -1);
        adapters = new HashMap<Integer, BaseAdapter>();
        // This registration and the receiver below are matched by the unregister calls in
        // onDestroy.
        PushManager.getInstance().getDownloadManager().registerObserver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS");
        filter.addAction("com.zenlalio.android.CoolThemeShop.setThemeSuccess");
        filter.addAction("android.intent.action.DUAL_PHONE_STATE");
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(receiver, filter);
        // Created just before the task starts, because doInBackground appends to it.
        keywords = new ArrayList<String>();
        new KeywordLoadTask().execute();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied so that lookups by handleResult or the receiver find nothing from this point on.
        adapters.clear();
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        // Releases and clears the ring player shared through RingManager, so playback does not
        // outlive this screen.
        RingManager.getInstance().releasePlayer();
        RingManager.getInstance().setRingPlayer(null);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses ring preview when the screen leaves the foreground, if an OnlineRingAdapter is
        // stored under key 6.
        if (adapters != null && adapters.get(6) != null) {
            ((OnlineRingAdapter) adapters.get(6))
                    .pausePlaying();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the same four actions as the banner detail screen. A lock-screen success
            // redraws key 9, a theme success closes the screen after a delay, a non-idle call
            // pauses a playing ring, and shutdown stops the ring and abandons audio focus.
            if (intent.getAction().equals(
                    "com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS")) {
                BaseAdapter adapter = adapters
                        .get(9);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals(
                    "com.zenlalio.android.CoolThemeShop.setThemeSuccess")) {
                ShopUtil.finishActivityDelayed(SearchResultActivity.this);
            } else if (intent.getAction().equals(
                    "android.intent.action.DUAL_PHONE_STATE")) {
                ITelephony iTelephony = ITelephony.Stub
                        .asInterface(ServiceManager.checkService("phone"));
                if (iTelephony != null) {
                    try {
                        // Both the call state and the shared player's state are checked, so a
                        // broadcast while idle or silent does nothing.
                        if (iTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE
                                && RingManager.getInstance().getRingPlayer()
                                        .isPlaying()) {
                            if (adapters != null
                                    && adapters.get(6) != null) {
                                ((OnlineRingAdapter) adapters
                                        .get(6))
                                        .pausePlaying();
                            }
                            CoolShowLog.debug("SearchResultActivity",
                                    "pause music");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                if (RingManager.getInstance().getRingPlayer().isPlaying()) {
                    RingManager.getInstance().getRingPlayer().stop();
                    RingManager.getInstance().abandonAudioFocus();
                }
            }
        }
    };

    @Override
    public int getObserverType() {
        // The same observer type value that BannerDetailActivity returns.
        return 2;
    }

    @Override
    public void handleResult(DownloadInfo info) {
        // Refreshes the adapter stored under the finished entry's type; a null info, or a type
        // with no adapter, is ignored.
        if (info != null) {
            int type = info.getEntry().getType();
            BaseAdapter adapter = adapters.get(type);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
