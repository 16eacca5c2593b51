/*
 * Shows a recommendation page fetched from a URL passed in the launching intent: an ad banner, up
 * to three theme previews, a wallpaper thumbnail grid and a ringtone list with per-row download
 * controls. onCreate binds the views and registers the activity as a download observer, then
 * loadCommendData fetches JSON in the background. On success, parseCommendJson fills the counts,
 * the theme and ring lists and the shared wallpaper list, after which the banner, the previews and
 * both adapters are started. Images load on ShopUtil.threadPool through loadBitmap. Ring rows are
 * matched to downloads by URL, and callbacks for ring downloads redraw the list through the
 * activity's handler; onDestroy unregisters the observer.
 */
package com.zenlalio.android.CoolThemeShop.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeDetailActivity;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialCommendActivity extends Activity implements DownloadObserver {
    private Context context;
    
    private View wholeLayout;
    private ProgressBar wholeProgress;

    /**
     * These counts come straight from the JSON, and the adapters report them as their sizes rather
     * than the lengths of the parsed lists.
     */
    private int themeNum;
    private int wallpaperNum;
    private int ringNum;
    /**
     * Set by parseCommendJson and fetched by loadAdBanner, so it is only meaningful after parsing
     * succeeded.
     */
    private String adUrl;
    private ArrayList<ThemeEntry> themes;
    private ArrayList<RingInfo> rings;
    
    private GridView wallpaperGrid;
    private ListView ringList;
    private RingAdapter ringAdapter;
    /**
     * Row of the last download click; startRingDownload builds its request from this index, not
     * from a parameter.
     */
    private int selectedRing;
    
    private ImageView adImage;
    private ProgressBar adProgress;
    private DownloadManager downloadManager;
    private ArrayList<Bitmap> bitmaps;

    /**
     * Posted from handleResult so the ring list redraws on the handler's thread. The null check
     * covers callbacks that arrive before the adapter exists, which happens only after the JSON
     * has loaded.
     */
    private Runnable refreshTask = new Runnable() {
        
        @Override
        public void run() {
            if (ringAdapter != null) {
                ringAdapter.notifyDataSetChanged();
            }
        }
        
    };
    
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler();

    /**
     * Parallel to previewProgressIds: index i pairs preview image i with its spinner, and the
     * length of 3 caps how many theme previews loadThemePreviews fills.
     */
    private int[] previewIds = {
            R.id.theme_pre_1, R.id.theme_pre_2, R.id.theme_pre_3
        };
    
    private int[] previewProgressIds = {
            R.id.theme_progress_1, R.id.theme_progress_2, R.id.theme_progress_3
        };
        
    private ImageView[] previewViews = new ImageView[previewIds.length];
    private ProgressBar[] previewProgressBars = new ProgressBar[previewProgressIds.length];
    
    /**
     * Returns null when opening or decoding throws (the exception is printed and swallowed) or
     * when the bytes are not a decodable image; callers pass that null straight to setImageBitmap.
     * The stream is closed in finally on both paths.
     */
    public static Bitmap loadBitmap(String url) {
        InputStream in = null;
        try {
            in = ShopUtil.openHttpGetStream(url);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
       
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        context = this;
        // The lists are created before registering as an observer and before loading, since
        // findTask and the download callbacks read rings.
        bitmaps = new ArrayList<Bitmap>();
        themes = new ArrayList<ThemeEntry>();
        rings = new ArrayList<RingInfo>();
        downloadManager = PushManager.getInstance().getDownloadManager();
        // Registered here and unregistered in onDestroy; from this point handleResult can be
        // called with downloads the manager reports.
        downloadManager.registerObserver(this);
        // The URL must already carry a query string, because loadCommendData appends its
        // parameters starting with '&'.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        
        setContentView(R.layout.coolshow_special_commend);        
        ShopUtil.setTitle(title, this);
        ShopUtil.bindBackButton(this);
        wholeLayout = findViewById(R.id.whole_layout);
        wholeProgress = (ProgressBar) findViewById(R.id.whole_progress);
        adImage = (ImageView)findViewById(R.id.ad_commend);
        adProgress=(ProgressBar)findViewById(R.id.ad_progress);

        // Slot i of previewViews and previewProgressBars is filled from index i of the matching id
        // array.
        for (int i = 0; i < previewIds.length; i++) {
            previewViews[i] = (ImageView)findViewById(previewIds[i]);
            previewProgressBars[i] = (ProgressBar)findViewById(previewProgressIds[i]);
        }
        wallpaperGrid = (GridView) findViewById(R.id.wallpaper_grid);
        ringList = (ListView) findViewById(R.id.ring_list);
        
        loadCommendData(url);
    }

    /**
     * The row count comes from wallpaperNum, while each row's thumbnail URL is looked up by
     * position in CoolWallpaperManager's local wallpaper list, which parseCommendJson refills; the
     * grid relies on the two agreeing in size.
     */
    class WallpaperAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wallpaperNum;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.coolshow_commend_wallpaper_item, null);
            }
            
            final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.wallpaper_progress);
            final ImageView pic = (ImageView) convertView.findViewById(R.id.wallpaper_pic);
            
            pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview");
                    // The preview screen is chosen by intent action and receives only the row
                    // position and the key value 64; no wallpaper data travels in the intent.
                    intent.putExtra("wallpaper_position", position);
                    intent.putExtra("wallpaper_type_key", 64);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                
            });
            
            // A new thumbnail load starts on every getView call, whether the row is new or reused.
            // The spinner shows until the result arrives, and the load writes into the bar and
            // image captured from this row view.
            new AsyncTask<String, Void, Bitmap>(){

                @Override
                protected Bitmap doInBackground(String... params) {
                    return loadBitmap(params[0]);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    bar.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                    pic.setImageBitmap(result);
                    bitmaps.add(result);
                }

                @Override
                protected void onPreExecute() {
                    bar.setVisibility(View.VISIBLE);
                    pic.setVisibility(View.GONE);
                    super.onPreExecute();
                }
                
            }.executeOnExecutor(ShopUtil.threadPool, CoolWallpaperManager.getInstance().getLocalWallpapers().get(position).thumbUrl);

            return convertView;
        }
        
    }
    
    /**
     * Caches the child views of one ring row, stored as the row's tag so reused rows skip the
     * findViewById lookups.
     */
    class RingItemHolder {
        View ringItem;
        View downloadClick;
        ImageView downloadState;
        TextView ringName;
        TextView ringSize;
        TextView ringDownloadTimes;
        TextView downloadStateText;
    }
    
    class RingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ringNum;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RingItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.coolshow_commend_ring_item, null);
                holder = new RingItemHolder();
                holder.ringItem = convertView.findViewById(R.id.ring_item);
                holder.downloadClick = convertView.findViewById(R.id.download_click);
                holder.downloadState = (ImageView)convertView.findViewById(R.id.download_state);
                holder.downloadStateText = (TextView)convertView.findViewById(R.id.download_state_text);
                holder.ringName=(TextView) convertView.findViewById(R.id.ring_name);
                holder.ringSize=(TextView) convertView.findViewById(R.id.ring_size);
                holder.ringDownloadTimes=(TextView) convertView.findViewById(R.id.ring_download_times);
                convertView.setTag(holder);
            } else {
                holder = (RingItemHolder) convertView.getTag();
            }
            // The text fields are set on every bind, new or reused; the download icon and state
            // text are set by bindRingItem.
            holder.ringName.setText(rings.get(position).displayName);
            holder.ringSize.setText(context.getString(R.string.coolshow_size) + " " + ShopUtil.formatSize(rings.get(position).size));
            holder.ringDownloadTimes.setText(context.getString(R.string.coolshow_download_time)+" "+rings.get(position).downloadTimes);
            bindRingItem(holder, position);
            return convertView;
        }
        
    }
    
    @Override
    public int getObserverType() {
        return 1;
    }

    /**
     * Finds this ring's download by matching the entry's file name against the ring URL, which is
     * what buildRingRequest stores as the file name. Returns null for an index past the end of
     * rings or when nothing matches; the first match wins.
     */
    public DownloadInfo findTask(int index) {
        if (rings.size() > index) {
            for (DownloadInfo downloadInfo : downloadManager.getDownloads()) {
                if (downloadInfo.getEntry().getFileName().equals(rings.get(index).url)) {
                    return downloadInfo;
                }
            }
        }
        
        return null;
    }
    
    public void showWallpaperMenu(View view, final int position, final String path) {
        final String uri = "file://" + path;
        if(isSpecialDevice()){
    	     RingManager.getInstance().setRing(uri, 0);
        }else {
	        View popView = LayoutInflater.from(context).inflate(R.layout.coolshow_pop_layout, null);
	        // The height is 64 dp converted to pixels: at a density of 2.0 this gives 128 px.
	        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * context.getResources()
	                .getDisplayMetrics().density));
	        // A background drawable is what lets outside touches dismiss the popup on older
	        // platform versions.
	        popWindow.setBackgroundDrawable(new BitmapDrawable(context
	                .getResources()));
	        popWindow.setOutsideTouchable(true);
	        popWindow.setFocusable(true);

	        if (popWindow.isShowing()) {
	            popWindow.dismiss();
	        } else {
	            popWindow.showAsDropDown(view, 0, 0);
	        }

	        Button firstSim = (Button) popView.findViewById(R.id.set_one);
	        firstSim.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                RingManager.getInstance().setRing(uri, 1);
	            }
	        });

	        Button secondSim = (Button) popView.findViewById(R.id.set_two);
	        secondSim.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                RingManager.getInstance().setRing(uri, 2);
	            }
	        });

	        Button all = (Button) popView.findViewById(R.id.set_all);
	        all.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                RingManager.getInstance().setRing(uri, 11);
	            }
	        });
        }
    }

    /**
     * Sets the grid height to the sum of the heights of items at even positions only, counting one
     * item per pair: five items add the heights of items 0, 2 and 4. Each item is built fresh with
     * a null convertView and measured with MeasureSpec 0 (UNSPECIFIED), so it reports its natural
     * height.
     */
    public void adjustGridHeight(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null)
            return;
        int totalheight = 0;

        // 计算每个条目的高度，并求高度总和
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View listItem = adapter.getView(i, null, grid);
            listItem.measure(0, 0);
            if (i % 2 == 0) {
                totalheight += listItem.getMeasuredHeight();
            }
        }

        CoolShowLog.debug("SpecialCommendActivity", "wallpaperList count = " +adapter.getCount());
        CoolShowLog.debug("SpecialCommendActivity", "wallpaperList totalheight = " +totalheight);
        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        lp.height = totalheight;
        grid.setLayoutParams(lp);
    }

    public void adjustListHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null)
            return;
        int totalheight = 0;

        // 计算每个条目的高度，并求高度总和
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View listItem = adapter.getView(i, null, list);
            listItem.measure(0, 0);
            totalheight += listItem.getMeasuredHeight();
        }

        CoolShowLog.debug("SpecialCommendActivity", "ringList count = " +adapter.getCount());
        CoolShowLog.debug("SpecialCommendActivity", "ringList totalheight = " +totalheight);
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        // One divider is counted between each pair of rows: three rows of 100 px with a 2 px
        // divider give 304 px.
        lp.height = totalheight + list.getDividerHeight() * (adapter.getCount() - 1);
        list.setLayoutParams(lp);
    }
    
    @Override
    public void handleResult(DownloadInfo info) {
        if (info.getEntry().getType() == 6) {
            handler.post(refreshTask);
        }
    }

    void bindRingItem(final RingItemHolder holder, final int position) {
        // Each click decides from the current download. Status 192 pauses it, 193 or an error code
        // resumes it, and 200 opens the ring menu on the downloaded file. With no tracked
        // download, a ring already saved opens the menu on its saved path; otherwise a new
        // download starts.
        holder.downloadClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DownloadInfo info = findTask(position);
                // selectedRing has to be set before startRingDownload, which reads the row index
                // from it.
                selectedRing = position;
                if (info != null && info.getStatus() == 192) {
                    downloadManager.pauseDownload(info.getDownloadId());
                } else if (info != null && (info.getStatus() == 193
                        || DownloadInfo.isErrorCode(info.getStatus()))) {
                    downloadManager.resumeDownload(info.getDownloadId());
                } else if (info != null && info.getStatus() == 200) {
                    showWallpaperMenu(holder.ringItem, position, info.getFileName());
                } else {
                    long ringId = rings.get(position).id ;
                    if(RingManager.isRingSaved(context,ringId)){
                        showWallpaperMenu(holder.ringItem, position, RingManager.getRingPath(context,ringId));
                    }else {
                        startRingDownload();
                    }
                }
            }
        });
        // The row icon and text follow the download status; for 192 the text shows progress as a
        // percent, e.g. 37 gives "37%". The error check after the switch overrides whatever icon
        // the switch set.
        DownloadInfo info = findTask(position);
        if (info != null) {
            switch (info.getStatus()) {
                case 192:
                    int progress = info.getProgress();
                    holder.downloadState.setImageResource(R.drawable.coolshow_downloading_button);
                    holder.downloadStateText.setText(progress + "%");
                    break;
                case 193:
                    holder.downloadState.setImageResource(R.drawable.coolshow_download_pause_button);
                    holder.downloadStateText.setText(context.getString(R.string.coolshow_download_continue));
                    break;
                case 190:
                    holder.downloadState.setImageResource(R.drawable.coolshow_download_pending_button);
                    holder.downloadStateText.setText(context.getString(R.string.coolshow_download_pending));
                    break;
                case 200:
                    holder.downloadState.setImageResource(R.drawable.coolshow_downloaded_button);
                    holder.downloadStateText.setText(context.getString(R.string.coolshow_use));
                    holder.ringName.setTextColor(Color.BLACK);
                    break;
            }
            if (DownloadInfo.isErrorCode(info.getStatus())) {
                holder.downloadState.setImageResource(R.drawable.coolshow_download_error_button);
                holder.downloadStateText.setText(context.getString(R.string.coolshow_download_error));
            }
        } else {
            // With no tracked download, a ring already saved on the device shows as usable.
            // Otherwise the manager is asked for the status of an equivalent request, and only
            // status 0 changes the row.
            long ringId = rings.get(position).id ;
            if (RingManager.isRingSaved(context,ringId)) {
                holder.downloadState.setImageResource(R.drawable.coolshow_downloaded_button);
                holder.downloadStateText.setText(context.getString(R.string.coolshow_use));
                holder.ringName.setTextColor(Color.BLACK);
            } else {
                switch (downloadManager.getDownloadStatus(buildRingRequest(position))) {
                    case 0:
                        holder.downloadState.setImageResource(R.drawable.coolshow_downloading_button);
                        holder.downloadStateText.setText(context.getString(R.string.coolshow_download));
                        holder.ringName.setTextColor(Color.BLACK);
                        break;
                }
            }
        }
    }
    
    public void loadCommendData(String url) {
        // Hides the page behind a spinner, downloads the JSON in the background, then fills the
        // page on the main thread.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                wholeLayout.setVisibility(View.GONE);
                wholeProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... params) {
                
                // The string resource is parsed as an int, so a non-numeric value throws
                // NumberFormatException inside the background task.
                int kernelCode = Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
                int dWidth = ShopUtil.getDeviceInfo(context).width;
                int dHeight = ShopUtil.getDeviceInfo(context).height;
                // Appends the device size and kernel code; a width of 1080 and a height of 1920
                // add "&width=1080&height=1920&kernelCode=" followed by the code.
                String url = params[0] + "&width=" + dWidth + "&height=" + dHeight + "&kernelCode=" + kernelCode;
                
                CoolShowLog.debug("SpecialCommendActivity", "getCommendContent url = " + url);
                
                return ShopUtil.loadUrlContent(url, SpecialCommendActivity.this);
                
            }

            @Override
            protected void onPostExecute(String result) {
                wholeLayout.setVisibility(View.VISIBLE);
                wholeProgress.setVisibility(View.GONE);

                // On a null result the page is shown empty, and none of the sections below are
                // filled.
                if (result == null) {
                    CoolShowLog.debug("SpecialCommendActivity", "get commend data is null");
                } else {
                    CoolShowLog.debug("SpecialCommendActivity", "result = " + result); 
                    // Parsing must come first: the banner needs adUrl, the previews need themes,
                    // and both adapters take their counts and items from what parsing filled.
                    parseCommendJson(result);
                    loadAdBanner();
                    loadThemePreviews();
                    wallpaperGrid.setAdapter(new WallpaperAdapter());
                    // Heights are fixed only after each adapter is set, because the measuring
                    // methods read items through the view's adapter and return early when there is
                    // none.
                    adjustGridHeight(wallpaperGrid);
                    ringAdapter = new RingAdapter();
                    ringList.setAdapter(ringAdapter);
                    adjustListHeight(ringList);
                    View ll = findViewById(R.id.ad_layout);
                    ll.requestFocus();
                }
            }

        }.execute(url);
    }

    /**
     * Builds a type 6 entry whose file name is the ring URL, the key findTask matches on; the
     * resource id and title come from the same RingInfo.
     */
    public DownloadEntry buildRingRequest(int position) {
        DownloadEntry entry = new DownloadEntry(6);
        entry.setResourceId(rings.get(position).id);
        entry.setFileName(rings.get(position).url);
        entry.setTitle(rings.get(position).fileName);
        entry.setSize(position);
        return entry;
    }
    
    /**
     * Fetches the adUrl set by parseCommendJson; a failed fetch leaves the banner visible with no
     * image.
     */
    public void loadAdBanner() {
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                return loadBitmap(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                adProgress.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE); 
                adImage.setImageBitmap(result);
                bitmaps.add(result);
                
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                adProgress.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE); 
            }

        }.executeOnExecutor(ShopUtil.threadPool, adUrl);
    }
    

    
    /**
     * Reads adUrl and the three counts first, then each list only when its count is above zero.
     * Any JSONException, such as a missing key or a wrong type, ends parsing at that point: values
     * already read keep them, and the lists hold what was added so far.
     */
    public void parseCommendJson(String content) {
        try {
            JSONObject json = new JSONObject(content);
            adUrl = json.getString("adUrl");
            themeNum = json.getInt("themeNum");
            wallpaperNum = json.getInt("wallpaperNum");
            ringNum = json.getInt("ringNum");
            
            if (themeNum > 0) {
                JSONArray array = json.getJSONArray("themes");
                // The loop runs over the array's own length, so the number of entries added can
                // differ from themeNum.
                for (int i = 0; i < array.length(); i++) {
                    ThemeEntry entry = ThemeEntry.fromJson(array.getJSONObject(i));
                    themes.add(entry);
                }
            }
            if (wallpaperNum > 0) {
                JSONArray array = json.getJSONArray("wallpapers");
                // The shared wallpaper list is cleared before refilling, while themes and rings
                // are only appended to.
                CoolWallpaperManager.getInstance().getLocalWallpapers().clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    CoolWallpaperManager.getInstance().getLocalWallpapers().add(WallpaperEntry.fromJson(object));
                }
            }
            if (ringNum > 0) {
                JSONArray array = json.getJSONArray("ring");
                for (int i = 0; i < array.length(); i++) {
                    RingInfo entry = RingInfo.parse(array.getJSONObject(i));
                    rings.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void loadThemePreviews() {
        // Runs only when themeNum is at most 3, the number of preview slots: a themeNum of 2 fills
        // slots 0 and 1, while 4 fills none. Each slot gets its own image load and a click that
        // opens the theme detail with that slot's ThemeEntry.
        for (int i = 0; i < themeNum && themeNum <= previewIds.length; i++) {
            final int position = i;
            new AsyncTask<String, Void, Bitmap>() {            
                @Override
                protected Bitmap doInBackground(String... params) {
                    return loadBitmap(params[0]);
                }
                
                @Override
                protected void onPostExecute(Bitmap result) {
                    previewProgressBars[position].setVisibility(View.GONE);
                    previewViews[position].setVisibility(View.VISIBLE);                
                    previewViews[position].setImageBitmap(result);                
                    bitmaps.add(result);    
                }
                
                @Override
                protected void onPreExecute() {
                    previewProgressBars[position].setVisibility(View.VISIBLE);
                    previewViews[position].setVisibility(View.GONE);                
                    super.onPreExecute();
                }
            }.executeOnExecutor(ShopUtil.threadPool, themes.get(position).getMainPreviewUrl());
            
            previewViews[position].setOnClickListener(new View.OnClickListener() {            
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, OnlineThemeDetailActivity.class);
                    intent.putExtra("local_theme_index", (Serializable)themes.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
                }
            });
        }
    }
    
    public void startRingDownload() {
        // Queues the ring at selectedRing, so the click handler must set that index first.
        DownloadEntry entry = buildRingRequest(selectedRing);
        downloadManager.addDownload(entry);
    }
    
  /**
   * 网络类型以 "S" 开头时返回 true
   */
    boolean isSpecialDevice(){
    	 String networkType = RingManager.getInstance().initNetworkType();
    	 return networkType.startsWith("S");
    }
    @Override
    protected void onDestroy() {
        // Pairs with registerObserver in onCreate.
        downloadManager.unregisterObserver(this);
        super.onDestroy();
    }
}
