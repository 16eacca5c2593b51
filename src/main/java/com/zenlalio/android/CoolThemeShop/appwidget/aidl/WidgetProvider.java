/*
 * Bound service that fetches widget recommendations over HTTP, one request for themes and one for
 * wallpapers, and keeps the parsed results in instance fields. onCreate must run first: it creates
 * both wallpaper lists, gets the config store and records the screen size used in request URLs.
 * The two start calls on WidgetBinder fetch on an AsyncTask and report results by broadcast. The
 * other binder calls read whatever the latest fetch left in the fields, copying entries into
 * CoolWallpaperManager's shared cache or into an intent before they start a preview or detail
 * activity.
 */
package com.zenlalio.android.CoolThemeShop.appwidget.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeDetailActivity;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetProvider extends Service {
    /**
     * Screen size in pixels, read once in onCreate and sent as the width and height query
     * parameters.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Widget URL of the last theme parsed by fetchThemeData. It is null until a fetch succeeds and
     * is never cleared afterward.
     */
    private String themeWidgetUrl;

    private int themeDownloadTime;

    private String wallpaperUrl1;

    private String wallpaperUrl2;

    private int wallpaperDownloadTime1;

    private int wallpaperDownloadTime2;

    /**
     * First wallpaper slot: holds at most one entry after a successful load.
     */
    private List<WallpaperEntry> wallpaperList1;

    /**
     * Second slot: holds either the second wallpaper or the tag's wallpapers.
     * getWallpaperEntryList returns this list and enterWallpaperDetail uses it for indexed
     * previews.
     */
    private List<WallpaperEntry> wallpaperList2;

    /**
     * True when the last wallpaper response had count 1, meaning slot two is a tag instead of a
     * wallpaper.
     */
    private boolean hasTag = false;

    private String tagName = "";

    /**
     * Last theme parsed by fetchThemeData. It is passed to the detail screen and the statistics
     * report, and stays null until a fetch succeeds.
     */
    private ThemeData.ThemeEntry localThemeEntry;

    private ConfigStore prefsManager;

    /**
     * Runs on a background thread from startGetWallpaperData.
     */
    public void loadWallpapers() {
        // Both lists are emptied before the request, so a null or bad response leaves them empty.
        // The URL, time, tag and hasTag fields keep their earlier values.
        wallpaperList1.clear();
        wallpaperList2.clear();
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("WidgetProvider", "versionCode = " + versionCode);
        // type=1 asks for wallpapers, and the static flag chooses between two fixed hosts.
        String urlString = UserThemeReceiver.testServiceEnabled
                ? "http://203.0.113.10/service/widget.php?type=1&width=" + screenWidth
                        + "&height=" + screenHeight + "&versionCode=" + versionCode
                : "http://widget-service.example/service/widget.php?type=1&width=" + screenWidth + "&height=" + screenHeight + "&versionCode="
                        + versionCode;
        String jsonData;
        jsonData = ShopUtil.loadUrlContent(urlString, PushManager.getAppContext());
        // A failed download returns quietly, and the caller still broadcasts the unchanged fields.
        if (jsonData == null)
            return;
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            // A missing key throws JSONException, which is caught below; anything parsed before
            // the error stays in the fields.
            boolean result = jsonObj.getBoolean("result");
            if (result) {
                int count = jsonObj.getInt("count");
                // count 1: one wallpaper plus a tag with its own wallpapers; count 2: two wallpapers
                if (count == 1) {
                    hasTag = true;
                    JSONArray jsonArray1 = jsonObj.getJSONArray("wallpapers");
                    // Only the first element of "wallpapers" is used in the tag case.
                    JSONObject jsonArrayObj1 = jsonArray1.getJSONObject(0);
                    wallpaperList1.add(WallpaperEntry.fromJson(jsonArrayObj1));
                    wallpaperUrl1 = jsonArrayObj1.getString("wp_small_url");
                    wallpaperDownloadTime1 = jsonArrayObj1.getInt("download_times");
                    // Slot two is a tag here, so it has no download count of its own.
                    wallpaperDownloadTime2 = 0;

                    JSONArray jsonArray2 = jsonObj.getJSONArray("tag");
                    JSONObject jsonArrayObj2 = jsonArray2.getJSONObject(0);
                    // In the tag case, slot two's URL is the tag's URL, not a wallpaper image.
                    wallpaperUrl2 = jsonArrayObj2.getString("tagUrl");
                    tagName = jsonArrayObj2.getString("tagName");

                    // The tag's own count decides whether to read its wallpaper array; with 0 the
                    // array is not read, and list two stays empty.
                    if (jsonArrayObj2.getInt("count") > 0) {
                        JSONArray jsonArray3 = jsonArrayObj2.getJSONArray("wallpapers");
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            JSONObject jsonArrayObj3 = jsonArray3.getJSONObject(j);
                            wallpaperList2.add(WallpaperEntry.fromJson(jsonArrayObj3));
                        }
                    }

                } else if (count == 2) {
                    hasTag = false;
                    JSONArray jsonArray = jsonObj.getJSONArray("wallpapers");
                    // Index 0 fills slot one and every later index goes to slot two. For example,
                    // with three elements, list two gets entries 1 and 2, and wallpaperUrl2 and
                    // wallpaperDownloadTime2 come from element 2.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonArrayObj = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            wallpaperList1.add(WallpaperEntry.fromJson(jsonArrayObj));
                            wallpaperUrl1 = jsonArrayObj.getString("wp_small_url");
                            wallpaperDownloadTime1 = jsonArrayObj.getInt("download_times");
                        } else {
                            wallpaperList2.add(WallpaperEntry.fromJson(jsonArrayObj));
                            wallpaperUrl2 = jsonArrayObj.getString("wp_small_url");
                            wallpaperDownloadTime2 = jsonArrayObj.getInt("download_times");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public class WidgetBinder extends IWidgetProvider.Stub {

        /**
         * Called off the main thread by startGetThemeData. Without an application context it
         * returns before any request.
         */
        public void fetchThemeData() throws JSONException {
            if(PushManager.getAppContext() == null){
                return;
            }
            int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
            CoolShowLog.debug("WidgetProvider", "versionCode = " + versionCode);
            // The kernel code comes from a string resource and must be a decimal integer, or
            // parseInt throws.
            int kernelCode = Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
            CoolShowLog.debug("WidgetProvider", "theme kernelCode = " + kernelCode);
            // type=0 asks for themes and also sends the kernel code.
            String urlString = UserThemeReceiver.testServiceEnabled
                    ? "http://203.0.113.10/service/widget.php?type=0&width=" + screenWidth + "&height=" + screenHeight + "&kernelCode="
                            + kernelCode + "&versionCode=" + versionCode
                    : "http://widget-service.example/service/widget.php?type=0&width=" + screenWidth + "&height=" + screenHeight + "&kernelCode="
                            + kernelCode + "&versionCode=" + versionCode;
            String jsonData = ShopUtil.loadUrlContent(urlString, PushManager.getAppContext());
            if (jsonData == null)
                return;

            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                boolean result = jsonObj.getBoolean("result");
                if (result) {
                    int count = jsonObj.getInt("count");
                    if (count > 0) {
                        JSONArray jsonArray = jsonObj.getJSONArray("themes");
                        // Each element overwrites the three theme fields, so the last theme in the
                        // array wins; with three themes the fields describe the third.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonArrayObj = jsonArray.getJSONObject(i);
                            localThemeEntry = ThemeData.ThemeEntry.fromJson(jsonArrayObj);
                            themeWidgetUrl = jsonArrayObj.getString("them_widget_url");
                            themeDownloadTime = localThemeEntry.getDownloadTimes();
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                throw new JSONException(e.getLocalizedMessage());
            }
        }

        @Override
        public void startGetThemeData() throws RemoteException {
            CoolShowLog.debug("WidgetProvider", "startGetThemeData");
            // The fetch runs in doInBackground, keeping network work off the binder thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Failures are printed and swallowed, so onPostExecute always runs
                        // afterward.
                        fetchThemeData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                // Runs on the main thread after the fetch. It broadcasts whether or not the fetch
                // succeeded, carrying the current field values, which may be null or 0 or come
                // from an earlier fetch.
                protected void onPostExecute(Void result) {
                    CoolShowLog.debug("WidgetProvider", "sendBroadcast:com.zenlalio.android.coolshow.GET_THEME_SUCCESS");
                    CoolShowLog.debug("WidgetProvider", "widget_theme_url:" + themeWidgetUrl);
                    Intent intent = new Intent();
                    intent.setAction("com.zenlalio.android.CoolThemeShop.GET_THEME_SUCCESS");
                    intent.putExtra("widget_theme_url", themeWidgetUrl);
                    intent.putExtra("theme_download_time", themeDownloadTime);
                    WidgetProvider.this.sendBroadcast(intent);
                };
            }.execute();
        }

        @Override
        public void startGetWallpaperData() throws RemoteException {
            CoolShowLog.debug("WidgetProvider", "startGetWallpaperData");
            // Same pattern as the theme request: the fetch runs in the background, then the
            // broadcast is sent.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    loadWallpapers();
                    return null;
                }

                protected void onPostExecute(Void result) {
                    CoolShowLog.debug("WidgetProvider", "sendBroadcast:com.zenlalio.android.coolshow.GET_WALLPAPER_SUCCESS");
                    CoolShowLog.debug("WidgetProvider", "widget_wallpaper_url_1:" + wallpaperUrl1);
                    CoolShowLog.debug("WidgetProvider", "widget_wallpaper_url_2:" + wallpaperUrl2);
                    CoolShowLog.debug("WidgetProvider", "has_tag:" + hasTag);
                    CoolShowLog.debug("WidgetProvider", "tag_name:" + tagName);
                    Intent intent = new Intent();
                    intent.setAction("com.zenlalio.android.CoolThemeShop.GET_WALLPAPER_SUCCESS");
                    // The receiver reads the widget_wallpaper_url_1/2,
                    // wallpaper_download_time_1/2, has_tag and tag_name extras; renaming a key
                    // breaks the receiving side.
                    intent.putExtra("widget_wallpaper_url_1", wallpaperUrl1);
                    intent.putExtra("widget_wallpaper_url_2", wallpaperUrl2);
                    intent.putExtra("wallpaper_download_time_1", wallpaperDownloadTime1);
                    intent.putExtra("wallpaper_download_time_2", wallpaperDownloadTime2);
                    intent.putExtra("has_tag", hasTag);
                    intent.putExtra("tag_name", tagName);
                    WidgetProvider.this.sendBroadcast(intent);
                };
            }.execute();
        }

        @Override
        public void enterWallpaperDetail(int flag,int positionOri) throws RemoteException {
            CoolShowLog.debug("WidgetProvider", "enterWallpaperDetail:position = " + flag + ", index = " + positionOri);

            // The shared cache is emptied first, so the preview shows only the entries copied
            // below.
            CoolWallpaperManager.getInstance().getCachedWallpapers().clear();

            if (positionOri == -1) {
                if (flag == 0) {
                    for (WallpaperEntry entry : wallpaperList1) {
                        CoolWallpaperManager.getInstance().getCachedWallpapers().add(entry);
                    }
                }
                else if (flag == 1) {
                    for (WallpaperEntry entry : wallpaperList2) {
                        CoolWallpaperManager.getInstance().getCachedWallpapers().add(entry);
                    }
                }
                
                Intent intent = new Intent();
                intent.setAction("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview");
                intent.putExtra("wallpaper_position", 0);
                intent.putExtra("wallpaper_type_key", 48);
                // NEW_TASK is needed because the activity is started from a Service context rather
                // than an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                for (WallpaperEntry entry : wallpaperList2) {
                    CoolWallpaperManager.getInstance().getCachedWallpapers().add(entry);
                }
                
                Intent intent = new Intent();
                intent.setAction("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview");
                intent.putExtra("wallpaper_position", positionOri);
                intent.putExtra("wallpaper_type_key", 48);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }

        @Override
        public List<WallpaperEntry> getWallpaperEntryList() throws RemoteException {
            CoolShowLog.debug("WidgetProvider", "getWallpaperEntryList");
            CoolShowLog.debug("WidgetProvider", "WallpaperEntrySize:" + wallpaperList2.size());
            // Returns the list object held by the service; a remote caller receives a parceled
            // copy.
            return wallpaperList2;
        }

        @Override
        public List<String> getThemeNames() throws RemoteException {
            // Returns CoolWallpaperManager's wallpaper path list, not data from fetchThemeData.
            return CoolWallpaperManager.getInstance().getWallpaperPaths();
        }

        @Override
        public void enterThemeDetail() throws RemoteException {
            CoolShowLog.debug("WidgetProvider", "enterThemeDetail");
            Intent detailIntent = new Intent(WidgetProvider.this, OnlineThemeDetailActivity.class);
            // localThemeEntry is null if no theme fetch has succeeded, and the activity then
            // receives a null extra.
            detailIntent.putExtra("local_theme_index", localThemeEntry);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(detailIntent);
            // The report is sent after the activity starts, and reportThemeEntry skips a null
            // entry.
            reportThemeEntry(localThemeEntry);
        }
        
        public void reportThemeEntry(final ThemeData.ThemeEntry themeEntry) {
            if (themeEntry != null) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Sends the theme's id with fixed arguments on a background task, so the
                        // binder call does not wait on the network.
                        ShopUtil.sendStatis(String.valueOf(themeEntry.getId()), 7, 1,
                                1, -1, PushManager.getAppContext());
                        return null;
                    }

                }.execute();
            }
        }

        @Override
        public boolean isWifiUpdate() throws RemoteException {
            // Reloads the store before reading, so the value reflects the latest saved setting
            // rather than a copy from onCreate.
            prefsManager.load();
            return prefsManager.getBoolean("isWifiUpdate");
        }

    }

    @Override
    public void onCreate() {
        CoolShowLog.debug("WidgetProvider", "onCreate");
        // The lists are created here and cleared by loadWallpapers; they must exist before any
        // binder call uses them.
        wallpaperList1 = new ArrayList<WallpaperEntry>();
        wallpaperList2 = new ArrayList<WallpaperEntry>();
        prefsManager = ConfigStore.getInstance(PushManager.getAppContext());
        screenWidth = ShopUtil.getDeviceInfo(PushManager.getAppContext()).width;
        screenHeight = ShopUtil.getDeviceInfo(PushManager.getAppContext()).height;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        CoolShowLog.debug("WidgetProvider", "onBind");
        WidgetBinder widgetBinder = null;
        String action = intent.getAction();
        // Only this action gets a binder; any other bind intent receives null, so no interface is
        // delivered.
        if ("com.zenlalio.android.CoolThemeShop.BIND_WIDGET_PROVIDER".equals(action)) {
            CoolShowLog.debug("WidgetProvider", action);
            widgetBinder = new WidgetBinder();
        }
        return widgetBinder;
    }

}
