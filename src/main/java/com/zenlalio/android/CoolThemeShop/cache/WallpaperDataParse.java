/*
 * Fetches wallpaper pages and wallpaper category lists from a remote service and parses the JSON
 * into WallpaperEntry and WallpaperSort objects. fetchWallpapers builds a page query, records the
 * requested category code in static state and delegates to parseWallpapers. parseWallpapers stores
 * the server's total count in one of two static counters, depending on whether that code matches
 * CoolWallpaperManager's current index. getWallpaperSorts fetches the category list and caches the
 * JSON on success. When the network fails, it rebuilds the list from that cache and drops
 * categories whose thumbnail file is missing from the SD cache.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperDataParse {
    /**
     * Holds the category code of the most recent fetchWallpapers call; parseWallpapers reads it to
     * decide which total counter to update.
     */
    private static int currentCode;
    /**
     * Holds the total for the category that matches CoolWallpaperManager's index; otherTotalNumber
     * holds the total for any other category.
     */
    private static int totalNumber;
    private static int otherTotalNumber;
    public static class WallpaperSort {
        public int index;
        public int code;
        public String enName;
        public String chName;
        public String imgUrl;

        /**
         * Every key is required: a missing one throws JSONException to the caller instead of
         * producing a partial sort.
         */
        public static WallpaperSort fromJson(JSONObject json)
            throws JSONException {
            WallpaperSort sort = new WallpaperSort();
            sort.index = json.getInt("index");
            sort.code = json.getInt("code");
            sort.enName = json.getString("enname");
            sort.chName = json.getString("chname");
            sort.imgUrl = json.getString("imgurl");
            return sort;
        }

        public int getIndex() {
            return index;
        }

        public int getCode() {
            return code;
        }

        public String getEnName() {
            return enName;
        }

        public String getChName() {
            return chName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

    }

    public static class WallpaperPageInfo {
        public int id;
        public int type;
        public String name;
        public String desc;
    }
    public static int getTotalNumber() {
        return totalNumber;
    }

    /**
     * sortId is sent as the "code" parameter and is also saved in currentCode before the request,
     * so a later direct parseWallpapers call still compares against this code. PushManager must
     * already hold an application context, since it is used without a check. sortType does not
     * enter the query.
     */
    public static Pair<Integer, ArrayList<WallpaperEntry>> fetchWallpapers(
        int sortType, int sortId, int perPageNum, int currPage) {
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("WallpaperDataParse", "versionCode = " + versionCode);
        int width = PushManager.getAppContext().getResources()
                        .getDisplayMetrics().widthPixels;
        int height = PushManager.getAppContext().getResources()
                         .getDisplayMetrics().heightPixels;
        String url = null;

        if(UserThemeReceiver.testServiceEnabled) {
            url = "http://203.0.113.11/service/androideskrequest.php?reqNum="
            + perPageNum + "&page=" + currPage + "&width=" + width
            + "&height=" + height + "&code=" + sortId+ "&versionCode="+versionCode;
        } else {
            url = "http://shop-server.example/service/androideskrequest.php?reqNum="
            + perPageNum + "&page=" + currPage + "&width=" + width
            + "&height=" + height + "&code=" + sortId+"&versionCode="+versionCode;
        }
        currentCode = sortId;
        CoolShowLog.debug("WallpaperDataParse", "wallpaper url = " + url);
        return parseWallpapers(url);
    }

    /**
     * Returns a pair of the server's total_number and this page's entries, or null when the
     * download is null or any JSON access fails.
     */
    public static Pair<Integer, ArrayList<WallpaperEntry>> parseWallpapers(String url) {
        String jsonString =
            ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        CoolShowLog.debug("WallpaperDataParse",
            "wallpaper jsonstring = " + jsonString);
        Pair<Integer, ArrayList<WallpaperEntry>> result = null;
        if (jsonString != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                int total_number = jsonObj.getInt("total_number");
                // Example: if currentCode is 5 and the manager's index is also 5, total_number
                // goes to totalNumber; if the index is anything else, it goes to otherTotalNumber.
                if(currentCode == CoolWallpaperManager.getInstance().getIndex()){
                	totalNumber = total_number;
                }else{
                	otherTotalNumber = total_number;
                }
                ArrayList<WallpaperEntry> wallpapers = new ArrayList<WallpaperEntry>();
                int ret_number = jsonObj.getInt("ret_number");
                // The "wallpapers" array is read only when ret_number is positive, so a page with
                // ret_number 0 yields an empty list even if that key is absent.
                if (ret_number > 0) {
                    JSONArray array = jsonObj.getJSONArray("wallpapers");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        WallpaperEntry e = WallpaperEntry.fromJson(entry);
                        wallpapers.add(e);
                    }
                }
                result = new Pair<Integer, ArrayList<WallpaperEntry>>(
                    total_number, wallpapers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    public static int getOtherTotalNumber() {
    	return otherTotalNumber;
    }

    /**
     * Returns the category list from the network, or, when the network fails, from the JSON cached
     * under "key_cache_wallpaper_sort". Returns null if the cache is empty or a fresh response
     * fails to parse.
     */
    public static ArrayList<WallpaperSort> getWallpaperSorts() {
        // get sort json data
        int width = PushManager.getAppContext().getResources()
                        .getDisplayMetrics().widthPixels;
        int height = PushManager.getAppContext().getResources()
                         .getDisplayMetrics().heightPixels;
        String urlPath = null;
        if(UserThemeReceiver.testServiceEnabled){
            urlPath = "http://203.0.113.11/service/labellist.php?moduletype=3&width="+ width + "&" +"height="+height;
        } else {
            urlPath = "http://shop-server.example/service/labellist.php?moduletype=3&width="+ width + "&" +"height="+height;
        }

        // Calls fetchUrlText rather than loadUrlContent, so this request passes no context.
        String jsonString = ShopUtil.fetchUrlText(urlPath);
        CoolShowLog.debug("WallpaperDataParse",
            "wallpaper sort jsonstring = " + jsonString);
        ArrayList<WallpaperSort> wallpaperSorts = new ArrayList<WallpaperSort>();
        if (null == jsonString) {
        	jsonString = ShopUtil.getCachedJson("key_cache_wallpaper_sort");
            CoolShowLog.debug("WallpaperDataParse",
                    "cache jsonstring = " + jsonString);
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            // Parse errors in cached data are only logged, so entries parsed before the bad one
            // are kept.
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                JSONArray array = jsonObj.getJSONArray("label");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject wallpaperSort = array.getJSONObject(i);
                    wallpaperSorts.add(WallpaperSort.fromJson(wallpaperSort));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Offline, a category is kept only if its thumbnail already exists in the SD cache
            // directory, at a name built from the "Wallpapersort_" prefix and the image URL.
            String cacheDirectory = ImageFileCache.getSdCacheDirectory();
            ArrayList<Integer> noExistPathList = new ArrayList<Integer>();
            if (null == wallpaperSorts || wallpaperSorts.isEmpty()) {
                return wallpaperSorts;
            }
            for (WallpaperSort entry : wallpaperSorts) {
                String imageFileName = "Wallpapersort_";
                imageFileName =ImageFileCache.getCacheFileName(imageFileName,
                            entry.imgUrl);
                String pathFileName = cacheDirectory + "/" + imageFileName;
                File picFile = new File(pathFileName);

                if (!picFile.exists()) {
                    CoolShowLog.debug("WallpaperDataParse",
                            "pathFileName = " + pathFileName + ",entry code="+entry.code);
                    noExistPathList.add(entry.code);
                }
            }

            // Removal runs as a second pass because removing from wallpaperSorts while the
            // for-each loop above iterates it would throw ConcurrentModificationException. The
            // break leaves the inner loop right after its one removal for the same reason.
            for (int i = 0; i < noExistPathList.size(); i++) {
            	long pathCode = noExistPathList.get(i);
                for (WallpaperSort sort : wallpaperSorts) {
                    if (sort.code == pathCode) {
                        wallpaperSorts.remove(sort);
                        break;
                    }
                }
            }
            noExistPathList.clear();
        } else {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                JSONArray array = jsonObj.getJSONArray("label");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject wallpaperSort = array.getJSONObject(i);
                    wallpaperSorts.add(WallpaperSort.fromJson(wallpaperSort));
                }
                // The cache is written only after every label has parsed, so a malformed response
                // never replaces the cached copy.
                ShopUtil.saveJsonCache("key_cache_wallpaper_sort", jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                // A fresh response that fails to parse gives null and does not fall back to the
                // cache.
                wallpaperSorts = null;
            }
        }
        return wallpaperSorts;
    }
}
