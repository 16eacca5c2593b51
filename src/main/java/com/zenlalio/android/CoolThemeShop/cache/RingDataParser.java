/*
 * Fetches ring-related JSON from the shop service and turns it into plain data objects. Each
 * request picks the test host or the production host according to
 * UserThemeReceiver.testServiceEnabled. getBanners returns banners, each with its own rings.
 * getRings returns one page of rings and records the server's total count in the shared static
 * totalNumber. getLabels returns ring labels as WallpaperPageInfo pages. Each ring entry goes
 * through RingInfo.parse, which attaches a PayManager.ChargeInfo when the entry is marked as
 * charged.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse.WallpaperPageInfo;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingDataParser {


    /**
     * Holds the last total_number returned by getRings and is shared by all callers; it keeps its
     * old value when a response fails before that key is read.
     */
    private static int totalNumber;

    public static int getTotalNumber(){
        return totalNumber;
    }

    /**
     * Returns null when there is no application context, when the fetch fails, or on any JSON
     * error; a single malformed banner or ring discards the whole list.
     */
    public static ArrayList<BannerInfo> getBanners(int type) {
        if (PushManager.getAppContext() == null) {
            return null;
        }
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("RingDataParse", "versionCode = " + versionCode);
        String url = UserThemeReceiver.testServiceEnabled
                ? "http://203.0.113.11/service/banner.php?&type=" + type + "&versionCode=" + versionCode
                : "http://shop.example/service/banner.php?&type=" + type + "&versionCode=" + versionCode;
        ArrayList<BannerInfo> banners = null;
        String content = ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        if (content == null) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
            banners = new ArrayList<RingDataParser.BannerInfo>();
            JSONArray bannerArray = json.getJSONArray("banners");
            for (int i = 0; i < bannerArray.length(); i++) {
                BannerInfo bannerInfo = new BannerInfo();
                bannerInfo.rings = new ArrayList<RingInfo>();
                JSONObject banner = bannerArray.getJSONObject(i);
                bannerInfo.bannerUrl = banner.getString("bannerUrl");
                bannerInfo.bannerName = banner.getString("bannerName");
                JSONArray ringArray = banner.getJSONArray("ring");
                for (int k = 0; k < ringArray.length(); k++) {
                    JSONObject ring = ringArray.getJSONObject(k);
                    bannerInfo.rings.add(RingInfo.parse(ring));
                }
                banners.add(bannerInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            banners = null;
        }

        return banners;
    }

    /**
     * Never returns null. A failed fetch gives an empty list, and a JSON error partway through
     * returns only the rings parsed before it.
     */
    public static ArrayList<RingInfo> getRings(int moduleType, int requestNum, int index, int parentType,
            int type) {
        ArrayList<RingInfo> ringList = new ArrayList<RingInfo>();
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("RingDataParse", "versionCode = " + versionCode);
        String ringUrl = UserThemeReceiver.testServiceEnabled
                ? "http://203.0.113.11/service/ring.php?reqNum=" + requestNum + "&page=" + index + "&reqType=" + moduleType
                        + "&subtype=" + type + "&versionCode=" + versionCode
                : "http://cloud-shop.example/service/ring.php?reqNum=" + requestNum + "&page=" + index + "&reqType="
                        + moduleType + "&subtype=" + type + "&versionCode=" + versionCode;
        ringUrl = ShopUtil.encodeSpaces(ringUrl);
        String content = ShopUtil.loadUrlContent(ringUrl, PushManager.getAppContext());
        if (content != null) {
            JSONObject json;
            try {
                json = new JSONObject(content);
                int retNumber = json.getInt("ret_number");
                totalNumber=json.getInt("total_number");
                // When ret_number is zero or negative, the "ring" array is not read at all.
                if (retNumber > 0) {
                    JSONArray ringArray = json.getJSONArray("ring");
                    for (int i = 0; i < ringArray.length(); i++) {
                        JSONObject ringObj = ringArray.getJSONObject(i);
                        RingInfo info = RingInfo.parse(ringObj);
                        ringList.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ringList;
    }

    /**
     * Loads labels through fetchUrlText, without a version code, and maps index, code, enname and
     * chname to id, type, name and desc; any parse error returns null.
     */
    public static ArrayList<WallpaperPageInfo> getLabels(int subType) {
        String content = ShopUtil.fetchUrlText(UserThemeReceiver.testServiceEnabled
                ? "http://203.0.113.11/service/labellist.php?moduletype=4&msubtype=" + subType
                : "http://cloud-shop.example/service/labellist.php?moduletype=4&msubtype=" + subType);
        if (content == null) {
            return null;
        }
        ArrayList<WallpaperPageInfo> pages = null;
        try {
            JSONObject json = new JSONObject(content);
            pages = new ArrayList<WallpaperDataParse.WallpaperPageInfo>();
            JSONArray themeArray = json.getJSONArray("label");
            for (int i = 0; i < themeArray.length(); i++) {
                JSONObject themeObject = themeArray.getJSONObject(i);
                WallpaperPageInfo page = new WallpaperPageInfo();
                page.id = themeObject.getInt("index");
                page.type = themeObject.getInt("code");
                page.name = themeObject.getString("enname");
                page.desc = themeObject.getString("chname");
                pages.add(page);
            }
        } catch (JSONException e) {
            CoolShowLog.error("RingDataParse", e.toString());
            e.printStackTrace();
            pages = null;
        }
        return pages;
    }

    public static class RingInfo implements Serializable, Cloneable {

        public String displayName;

        public String fileName;

        public String url;

        public long size;

        public int downloadTimes;

        public PayManager.ChargeInfo chargeInfo;

        public long id;

        public boolean charged;// 是否设置收费

        public String cpid;
        public int channel;

        /**
         * Every key is required, and a missing one throws JSONException to the caller. displayName
         * is fname passed through ShopUtil.stripExtension, the download URL goes through
         * encodeSpaces, and chargeInfo stays null unless isCharge is true.
         */
        public static RingInfo parse(JSONObject ringObj) throws JSONException {
            RingInfo info = new RingInfo();
            info.id = ringObj.getLong("id");
            info.displayName = ShopUtil.stripExtension(ringObj.getString("fname"));
            info.fileName = ringObj.getString("fname");
            info.url = ShopUtil.encodeSpaces(ringObj.getString("url"));
            info.size = ringObj.getInt("size");
            info.downloadTimes = ringObj.getInt("download_times");
            info.charged = ringObj.getBoolean("isCharge");
            info.cpid = ringObj.getString("cpid");
            info.channel = ringObj.getInt("channel");
            if (info.charged) {
                info.chargeInfo = PayManager.parseChargeInfo(ringObj);
            }
            return info;
        }

        /**
         * This is a shallow copy through Object.clone, so the copy shares chargeInfo with the
         * original. Because the class implements Cloneable, the catch branch is not reached.
         */
        public RingInfo copy() {
            RingInfo info = null;
            try {
                info = (RingInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return info;
        }

        /**
         * Delegating to copy does not recurse, since copy calls super.clone rather than this
         * method.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }

    public static class BannerInfo {

        public String bannerUrl;

        public String bannerName;

        public ArrayList<RingInfo> rings;
    }
}
