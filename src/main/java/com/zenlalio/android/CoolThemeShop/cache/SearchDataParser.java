/*
 * Builds requests to the theme shop's search and hot-word services and returns their replies. Both
 * methods return null when PushManager has no application context. Otherwise they read a kernel
 * code from a string resource and the app version code. They choose the test or production host by
 * UserThemeReceiver.testServiceEnabled and fetch the reply with ShopUtil.loadUrlContent.
 * getSearchResult returns the raw reply text, while getHotWords parses it into a list of words.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDataParser {
    public static String getSearchResult(int type, int subType, String keyword,
            int reqNum) throws JSONException {
        String result;
        if (PushManager.getAppContext() == null) {
            return null;
        }
        // parseInt throws NumberFormatException if the resource text is not an integer.
        int kernelCode = Integer.parseInt(PushManager.getAppContext()
                .getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("SearchDataParse", "theme kernelCode = " + kernelCode);
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("SearchDataParse", "versionCode = " + versionCode);
        // The screen width and height are sent as query parameters next to the search terms.
        int width = ShopUtil.getDeviceInfo(PushManager.getAppContext()).width;
        int height = ShopUtil.getDeviceInfo(PushManager.getAppContext()).height;
        // The keyword is URL-encoded so spaces and non-ASCII characters survive in the query. A
        // null keyword stays null and is appended as the text "null".
        String encodedKeyword = encodeQueryValue(keyword);
        String url;
        // The flag only picks the host; both URLs carry the same parameters in the same order.
        if (UserThemeReceiver.testServiceEnabled) {
            url = "http://203.0.113.11/service/lucene.php?type=" + type + "&subtype=" + subType
                    + "&keyword=" + encodedKeyword + "&width=" + width + "&height=" + height
                    + "&kernelCode=" + kernelCode + "&versionCode=" + versionCode + "&reqNum="
                    + reqNum;
        } else {
            url = "http://themeshop.example/service/lucene.php?type=" + type + "&subtype=" + subType
                    + "&keyword=" + encodedKeyword + "&width=" + width + "&height=" + height
                    + "&kernelCode=" + kernelCode + "&versionCode=" + versionCode + "&reqNum="
                    + reqNum;
        }
        CoolShowLog.debug("SearchDataParse", "getSearchResult : url = " + url);
        // The reply is returned as-is, possibly null, and any parsing is left to the caller.
        result = ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        CoolShowLog.debug("SearchDataParse", "getSearchResult : result = " + result);
        return result;
    }

    /**
     * Encodes with UTF-8 form encoding, so "red car" becomes "red+car". Since UTF-8 is always
     * supported by the JVM, the checked exception is rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ArrayList<String> getHotWords(int type) throws JSONException {
        ArrayList<String> hotWords = null;
        if (PushManager.getAppContext() == null) {
            return null;
        }
        int kernelCode = Integer.parseInt(PushManager.getAppContext()
                .getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("SearchDataParse", "theme kernelCode = " + kernelCode);
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("SearchDataParse", "versionCode = " + versionCode);
        String url;
        if (UserThemeReceiver.testServiceEnabled) {
            url = "http://203.0.113.11/service/hotword.php?type=" + type;
        } else {
            url = "http://themeshop.example/service/hotword.php?type=" + type;
        }
        CoolShowLog.debug("SearchDataParse", "getHotWord : url = " + url);
        String result = ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        CoolShowLog.debug("SearchDataParse", "getHotWord : result = " + result);
        // A null reply yields a null list rather than an empty one. A reply without a "hotwords"
        // array throws JSONException.
        if (result != null) {
            hotWords = new ArrayList<String>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("hotwords");
            // For example, {"hotwords":[{"hotword":"a"},{"hotword":"b"}]} yields [a, b], in array
            // order.
            for (int i = 0; i < jsonArray.length(); i++) {
                hotWords.add(jsonArray.getJSONObject(i).getString("hotword"));
            }
        }
        return hotWords;
    }
}
