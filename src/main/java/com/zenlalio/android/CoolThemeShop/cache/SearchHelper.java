/*
 * Drives the search screen: it finds the search views in the given activity, maps the caller's
 * category id onto the search category, sub type and sort mode, and starts a background load of
 * hot words that become clickable keyword chips. search() takes the typed keyword and runs a
 * SearchTask on the shared thread pool; its JSON result goes to showResults, which parses it for
 * the current category and installs a matching list adapter. Each installed adapter is also stored
 * in adapters under a type key, so download results and the broadcast receiver can refresh or
 * pause it later. The constructor registers a download observer and an app-wide receiver, and only
 * reset() removes them, so reset() must be called when the screen goes away.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.telephony.TelephonyManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.CoolShowActivity;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog.FontInfo;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.FlowLayout;
import com.zenlalio.android.CoolThemeShop.widget.WaitingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a download observer so that finished downloads redraw whichever result adapter shows
 * that resource type.
 */
public class SearchHelper implements DownloadObserver {
    private EditText searchInput;
    private ListView resultList;
    private View emptyView;
    private WaitingView loadingView;
    private FlowLayout keywordContainer;
    private Activity activity;
    private Context context;

    /**
     * Holds the most recent search; reset() cancels it only while its status is RUNNING.
     */
    private SearchTask searchTask;

    // adapters keyed by resource type
    private SparseArray<BaseAdapter> adapters;

    /**
     * Last non-empty input accepted by search(); SearchTask reads it on its background thread.
     */
    private String keyword;
    private ArrayList<String> hotwords;
    /**
     * Set only by applyCategory; subType and sortMode are assigned only for ring ids 3 and 4 and
     * otherwise keep their default 0.
     */
    private int category;
    private int subType;
    private int sortMode;
    /**
     * When true, SearchTask hides the previous results and the empty view before showing the
     * loading view.
     */
    private boolean clearOnSearch;

    /**
     * Registered on the application context from the constructor; unregisterReceiver2 nulls it, so
     * both register and unregister do nothing afterwards.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context2, Intent intent) {
            // A lock screen was applied elsewhere: redraw the lock screen results, which are
            // stored under key 9, so their state is current.
            if (intent.getAction().equals("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS")) {
                BaseAdapter adapter = adapters.get(9);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("android.intent.action.DUAL_PHONE_STATE")) {
                // Looks up the phone service through the hidden framework API; if a call is not
                // idle while a ring preview plays, the ring adapter stored under key 6 pauses it.
                IBinder iBinder = ServiceManager.checkService("phone");
                ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);
                if (iTelephony != null) {
                    try {
                        if (iTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE && RingManager.getInstance().getRingPlayer().isPlaying()) {
                            if (null != adapters && null != adapters.get(6)) {
                                ((OnlineRingAdapter) adapters.get(6)).pausePlaying();
                            }
                            CoolShowLog.debug("SearchOpenHelper", "pause music");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
                // On shutdown, stop any ring preview and give up audio focus.
                if(RingManager.getInstance().getRingPlayer().isPlaying()){
                    RingManager.getInstance().getRingPlayer().stop();
                    RingManager.getInstance().abandonAudioFocus();
                }
            }
        }
    };

    /**
     * initViews must run first because the hot word task uses the loading view and keyword
     * container it finds.
     */
    public SearchHelper(Activity activity, int categoryId) {
        this.context = activity;
        this.activity = activity;
        initViews();
        applyCategory(categoryId);

        // Started after applyCategory so the hot word request uses the mapped category.
        new HotwordTask().execute();
    }

    /**
     * Maps the caller's id to search settings: 0 and any unknown id give category 0; 3 gives
     * category 4, sub type 1, sort 0; 4 gives category 4, sub type 2, sort 3; 5 and 6 map to
     * themselves. For example, id 4 gives a ring search whose sortMode 3 later becomes the ranking
     * type of OnlineRingAdapter.
     */
    private void applyCategory(int categoryId) {
        switch (categoryId) {
            case 0:
                category = 0;
                break;

            case 3:
                category = 4;
                subType = 1;
                sortMode = 0;
                break;

            case 4:
                category = 4;
                subType = 2;
                sortMode = 3;
                break;

            case 5:
                category = 5;
                break;

            case 6:
                category = 6;
                break;

            default:
                category = 0;
                break;

        }
    }

    /**
     * Every branch reads ret_number and, when it is positive, parses the category's array (themes,
     * fonts, lockscreens or ring). A JSONException keeps the items parsed before it; an empty list
     * hides the list and shows the empty view. Adapters are stored under keys 1, 8, 9 and 6
     * respectively.
     */
    private void showResults(String json) {
        emptyView.setVisibility(View.GONE);
        switch (category) {
            case 0:
                ArrayList<ThemeEntry> themeList = new ArrayList<ThemeEntry>();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    // A missing ret_number throws here, leaving the list empty so the empty view
                    // is shown.
                    int resultCount = jsonObject.getInt("ret_number");
                    if (resultCount > 0) {
                        JSONArray themesArray = jsonObject.getJSONArray("themes");
                        for (int i = 0; i < themesArray.length(); i++) {
                            JSONObject object = themesArray.getJSONObject(i);
                            ThemeEntry item = ThemeEntry.fromJson(object);
                            themeList.add(item);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (!themeList.isEmpty()) {
                    ThemeListAdapter adapterr = new ThemeListAdapter(context);
                    adapterr.setItems(themeList);
                    resultList.setAdapter(adapterr);
                    resultList.setVisibility(View.VISIBLE);
                    resultList.setDivider(null);
                    // addAll appends, so theme entries from earlier searches stay in the manager's
                    // pending list.
                    ThemeManager.getInstance().getPendingInfos().addAll(themeList);
                    adapters.put(1, adapterr);
                } else {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

            case 5:
                ArrayList<FontInfo> fontList = new ArrayList<FontCatalog.FontInfo>();
                try {
                    jsonObject = new JSONObject(json);
                    int resultCount = jsonObject.getInt("ret_number");
                    if (resultCount > 0) {
                        JSONArray fontArray = jsonObject.getJSONArray("fonts");
                        for (int i = 0; i < fontArray.length(); i++) {
                            JSONObject object = fontArray.getJSONObject(i);
                            fontList.add(FontInfo.parseFont(object));
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (!fontList.isEmpty()) {
                    FontGridAdapter fontAdapter = new FontGridAdapter(context);
                    fontAdapter.setItems(fontList);
                    resultList.setAdapter(fontAdapter);
                    resultList.setVisibility(View.VISIBLE);
                    resultList.setDivider(null);
                    fontAdapter.setMode(112);
                    FontManager.getInstance().setFontItems(fontList);
                    adapters.put(8, fontAdapter);
                } else {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                ArrayList<LockScreenItem> lockScreenList = new ArrayList<LockScreenParser.LockScreenItem>();
                try {
                    jsonObject = new JSONObject(json);
                    int resultCount = jsonObject.getInt("ret_number");
                    if (resultCount > 0) {
                        JSONArray lockScreenArray = jsonObject.getJSONArray("lockscreens");
                        for (int i = 0; i < lockScreenArray.length(); i++) {
                            JSONObject object = lockScreenArray.getJSONObject(i);
                            LockScreenItem item = LockScreenItem.parse(object);
                            lockScreenList.add(item);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (!lockScreenList.isEmpty()) {
                    LockScreenListAdapter mAdapter = new LockScreenListAdapter(context);
                    mAdapter.setItems(lockScreenList);
                    resultList.setAdapter(mAdapter);
                    resultList.setVisibility(View.VISIBLE);
                    resultList.setDivider(null);
                    LockScreenManager.getInstance().setPendingScenes(lockScreenList);
                    adapters.put(9, mAdapter);
                } else {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                ArrayList<RingInfo> ringList = new ArrayList<RingInfo>();

                try {
                    jsonObject = new JSONObject(json);
                    int resultCount = jsonObject.getInt("ret_number");
                    if (resultCount > 0) {
                        JSONArray rings = jsonObject.getJSONArray("ring");
                        for (int i = 0; i < rings.length(); i++) {
                            JSONObject object = rings.getJSONObject(i);
                            RingInfo info = RingDataParser.RingInfo.parse(object);
                            ringList.add(info);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!ringList.isEmpty()) {
                    // The sort mode chosen in applyCategory is handed to the ring adapter as its
                    // ranking type.
                    int rankingType = sortMode;
                    OnlineRingAdapter onlineAdapter = new OnlineRingAdapter(rankingType, resultList, context);
                    resultList.setDivider(null);
                    // Ring rows get 16 dp side padding, which also turns off the vertical scroll
                    // bar.
                    setListPadding(16);
                    onlineAdapter.setItems(ringList);
                    resultList.setAdapter(onlineAdapter);
                    resultList.setVisibility(View.VISIBLE);
                    adapters.put(6, onlineAdapter);
                } else {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * p is in dp and is multiplied by screen density to get pixels; for example, 16 at density 2.0
     * gives 32 px on the left and right. Any positive padding hides the vertical scroll bar, and 0
     * shows it again.
     */
    private void setListPadding(int p) {
        float density = activity.getResources().getDisplayMetrics().density;
        resultList.setPadding((int) (p * density), 0, (int) (p * density), 0);
        if (p > 0) {
            resultList.setVerticalScrollBarEnabled(false);
        } else {
            resultList.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * Finds all views in the activity's current layout, so that layout must already be set; it
     * also creates the adapter map and hot word list and registers both listeners.
     */
    private void initViews() {
        searchInput = (EditText) activity.findViewById(R.id.search_goods);
        resultList = (ListView) activity.findViewById(R.id.list_search);
        resultList.setSelector(android.R.color.transparent);
        setListPadding(0);
        loadingView = (WaitingView) activity.findViewById(R.id.loading_view_search);
        // ARGB white drawn at partial opacity.
        loadingView.setTextColor(0xb2ffffff);
        emptyView = activity.findViewById(R.id.no_result);

        keywordContainer = (FlowLayout) activity.findViewById(R.id.keyword_container);
        adapters = new SparseArray<BaseAdapter>();
        hotwords = new ArrayList<String>();
        registerDownloadListener();
        registerReceiver2();
    }

    private void registerDownloadListener() {
        PushManager manager = PushManager.getInstance();
        manager.getDownloadManager().registerObserver(this);
    }

    private void unregisterDownloadListener() {
        PushManager manager = PushManager.getInstance();
        manager.getDownloadManager().unregisterObserver(this);
    }

    private void registerReceiver2() {
        if (receiver != null) {
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS");
            filter2.addAction("android.intent.action.DUAL_PHONE_STATE");
            filter2.addAction("android.intent.action.ACTION_SHUTDOWN");
            // Registered on the application context rather than the activity, so it outlives the
            // screen until reset() unregisters it.
            PushManager.getAppContext().registerReceiver(receiver, filter2);
        }
    }

    private void unregisterReceiver2() {
        if (receiver != null) {
            PushManager.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // download
    @Override
    public int getObserverType() {
        return 2;
    }

    // download
    @Override
    public void handleResult(DownloadInfo info) {
        // The entry's type is used directly as the adapter key, so only a result list stored under
        // that key is refreshed; with no match, nothing happens.
        if (info != null) {
            int type = info.getEntry().getType();
            BaseAdapter adapter = adapters.get(type);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs one search off the UI thread and hands the JSON to showResults on the UI thread.
     */
    class SearchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            if (clearOnSearch) {
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            loadingView.showLoading(null);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            try {
                // Requests results for the current category, sub type and keyword, with a fixed
                // last argument of 10; a JSONException leaves json null.
                json = SearchDataParser.getSearchResult(category, subType, keyword, 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            CoolShowLog.debug("SearchOpenHelper", "search finish");
            loadingView.hideLoading();
            // A null result shows the empty view; when the device is offline it also shows a toast
            // and returns before calling super.
            if (json == null) {
                emptyView.setVisibility(View.VISIBLE);
                if (!ShopUtil.isNetworkConnected(context)) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.coolshow_network_notconnected),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                showResults(json);
            }
            super.onPostExecute(json);
        }

    }

    public void setClearOnSearch(Boolean c) {
        clearOnSearch = c;
    }

    /**
     * Each chip's tag holds its hot word; clicking puts the word into the input with the cursor at
     * the end and asks the activity to submit, so the activity must be a CoolShowActivity for the
     * cast to work.
     */
    class KeywordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String keyword = (String) v.getTag();
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            ((CoolShowActivity) activity).submitSearch();
        }

    }

    /**
     * Loads the hot words for the current category in the background and then adds one chip per
     * word to the keyword container.
     */
    class HotwordTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            loadingView.showLoading(null);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<String> cachedHotWords = SearchDataParser.getHotWords(category);
                if (cachedHotWords != null) {
                    // Replaces the list object, so onPostExecute iterates over the fetched list.
                    hotwords = cachedHotWords;
                } else {
                    // Fallback used when the fetch returns null: ten built-in words appended to
                    // the current list. A JSONException skips both paths and leaves the list
                    // unchanged.
                    hotwords.add("超体");
                    hotwords.add("山清水秀");
                    hotwords.add("神秘");
                    hotwords.add("蓝色妖姬");
                    hotwords.add("小清新");
                    hotwords.add("大海");
                    hotwords.add("美女");
                    hotwords.add("大航海时代");
                    hotwords.add("LOL");
                    hotwords.add("复仇者联盟");
                }
            } catch (JSONException e) {
                CoolShowLog.error("SearchOpenHelper", "exception duration get hotword");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingView.hideLoading();
            keywordContainer.setVisibility(View.VISIBLE);

            // Each chip is inflated separately and tagged with its word, which
            // KeywordClickListener reads back.
            for (String keyword : hotwords) {
                View keywordItem = LayoutInflater.from(context).inflate(
                        R.layout.coolshow_keyword_item, null);
                TextView item = (TextView) keywordItem.findViewById(R.id.keyword_item);
                item.setText(keyword);
                item.setTag(keyword);
                item.setOnClickListener(new KeywordClickListener());
                keywordContainer.addView(keywordItem);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Empty input only shows a toast; otherwise a new task is started each time, and an earlier
     * task is not cancelled here.
     */
    public void search() {
        String keywordInput = searchInput.getText().toString();
        if (TextUtils.isEmpty(keywordInput)) {
            Toast.makeText(context, R.string.coolshow_keyword_no_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        keyword = keywordInput;

        searchTask = new SearchTask();
        searchTask.executeOnExecutor(ShopUtil.threadPool);
    }

    /**
     * Tears the screen down: stops a running search, pauses any ring preview, clears the results
     * and chips, then removes the download observer and the receiver.
     */
    public void reset() {
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (null != adapters && null != adapters.get(6)) {
            ((OnlineRingAdapter) adapters.get(6)).pausePlaying();
        }
        resultList.setAdapter(null);
        resultList.setVisibility(View.GONE);
        hotwords.clear();
        keywordContainer.removeAllViews();
        unregisterDownloadListener();
        unregisterReceiver2();
    }

}
