/*
 * Downloads banner and album data from a remote service and turns banner JSON into BannerItem
 * objects. fetchBanners builds a query from the module type, subtype, size, a kernel code read
 * from string resources and the app version code. It then splits the "banners" object's "top" and
 * "bottom" arrays into lists keyed by BannerItem.TYPE_TOP and TYPE_BOTTOM, building each entry
 * with parseBanner. fetchAlbums builds a similar query for one banner from its type and id plus
 * the screen size, and returns the raw response text. Both methods return null when PushManager
 * has no application context.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerDataParse {
    public static SparseArray<ArrayList<BannerItem>> fetchBanners(int moduleType, int msubtype,
        int width, int height) {
        if (null == PushManager.getAppContext()) {
            return null;
        }
        SparseArray<ArrayList<BannerItem>> banners = new SparseArray<ArrayList<BannerItem>>();
        // The resource string must hold a plain integer, because Integer.parseInt throws
        // NumberFormatException otherwise and nothing here catches it.
        int kernelCode =
            Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("BannerDataParse", "theme kernelCode = " + kernelCode);
        int appVersionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("BannerDataParse", "versionCode = " + appVersionCode);
        String urlPath = null;
        // The flag chooses only the host; both branches send the same query parameters.
        if(UserThemeReceiver.testServiceEnabled){
            urlPath =
                    "http://203.0.113.11/service/banner.php?&type=" + moduleType + "&msubtype="
                            + msubtype + "&width=" + width + "&height=" + height + "&kernelCode="
                            + kernelCode+"&versionCode="+appVersionCode;
        }else{
            urlPath =
                    "http://banner-server.example/service/banner.php?&type=" + moduleType + "&msubtype="
                            + msubtype + "&width=" + width + "&height=" + height + "&kernelCode="
                            + kernelCode+"&versionCode="+appVersionCode;
        }

        String jsonString = ShopUtil.loadUrlContent(urlPath, PushManager.getAppContext());
        CoolShowLog.debug("BannerDataParse", "banner item = " + jsonString);
        // A failed download gives the caller null, the same result as a missing context.
        if (jsonString == null) {
            if (moduleType == 0
                && !TextUtils.isEmpty(ThemeManager.readAppFile("cache_themebanner_data.txt"))) {
                return null;
            } else {
                return null;
            }
        } else {
            try {
                // Both arrays are required: if "banners", "top" or "bottom" is missing,
                // getJSONArray throws, the catch below nulls the whole result, and nothing is
                // cached.
                JSONObject jsonObj = new JSONObject(jsonString);
                ArrayList<BannerItem> tops = new ArrayList<BannerItem>();
                ArrayList<BannerItem> bottoms = new ArrayList<BannerItem>();
                JSONObject bannersObj = jsonObj.getJSONObject("banners");
                JSONArray array = bannersObj.getJSONArray("top");
                for (int i = 0; i < array.length(); i++) {
                    tops.add(parseBanner(array.getJSONObject(i)));
                }
                banners.put(BannerItem.TYPE_TOP, tops);
                array = bannersObj.getJSONArray("bottom");
                for (int i = 0; i < array.length(); i++) {
                    bottoms.add(parseBanner(array.getJSONObject(i)));
                }
                banners.put(BannerItem.TYPE_BOTTOM, bottoms);
                // Only module type 0 refreshes the cache file, and only after both arrays have
                // parsed.
                if (moduleType == 0) {
                    ThemeManager.writeAppFile("cache_themebanner_data.txt", jsonString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                banners = null;
            }
        }
        return banners;
    }

    /**
     * Reads type, msubtype, bannerUrl, bannerName and id in that order. A missing or mistyped
     * field stops reading there, so that field and the ones after it keep their defaults (0 or
     * null), and the partly filled item is still returned.
     */
    private static BannerItem parseBanner(JSONObject json) {
        BannerItem item = new BannerItem();
        try {
            item.type = json.getInt("type");
            item.subType = json.getInt("msubtype");
            item.bannerUrl = json.getString("bannerUrl");
            item.bannerName = json.getString("bannerName");
            item.id = json.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns the server's album JSON as unparsed text, or null when the context is absent;
     * whatever ShopUtil.loadUrlContent returns is passed through unchanged.
     */
    public static String fetchAlbums(BannerItem banner) throws JSONException {
        if (PushManager.getAppContext() == null) {
            return null;
        }
        int kernelCode =
            Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("BannerDataParse", "theme kernelCode = " + kernelCode);
        int appVersionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("BannerDataParse", "versionCode = " + appVersionCode);
        String urlPath = null;
        // Unlike fetchBanners, this method takes width and height from the current display metrics
        // rather than from the caller.
        int width = PushManager.getAppContext().getResources().getDisplayMetrics().widthPixels;
        int height = PushManager.getAppContext().getResources().getDisplayMetrics().heightPixels;
        if(UserThemeReceiver.testServiceEnabled){
            urlPath =
                    "http://203.0.113.11/service/albums.php?type=" + banner.type + "&id=" + banner.id
                            + "&width=" + width + "&height=" + height + "&kernelCode=" + kernelCode
                            + "&versionCode=" + appVersionCode;
        }else{
            urlPath =
                    "http://shop-server.example/service/albums.php?type=" + banner.type + "&id=" + banner.id
                            + "&width=" + width + "&height=" + height + "&kernelCode=" + kernelCode
                            + "&versionCode=" + appVersionCode;
        }
        String jsonString = ShopUtil.loadUrlContent(urlPath, PushManager.getAppContext());
        CoolShowLog.debug("BannerDataParse", "banner data result = " + jsonString);
        return jsonString;
    }

    /**
     * A plain holder filled by parseBanner. TYPE_TOP and TYPE_BOTTOM are the keys of the
     * SparseArray that fetchBanners returns, and they are not final, so reassigning them changes
     * those keys.
     */
    public static class BannerItem implements Serializable {
        public static int TYPE_TOP = 0;
        public static int TYPE_BOTTOM = 1;
        public int type;
        public int subType;
        public String bannerUrl;
        public String bannerName;
        public String id;
    }
}
