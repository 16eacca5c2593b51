/*
 * Fetches one page of lock screen entries from the theme store service and turns the JSON reply
 * into LockScreenItem objects. fetchLockScreens builds the request from the page size, the page
 * number, the screen size in pixels and the app version code, and uses a test host when
 * UserThemeReceiver.testServiceEnabled is set. It then parses each element of the lockscreens
 * array with LockScreenItem.parse. The total count from the last parsed reply is kept in a static
 * field, so getTotalCount is meaningful only after a fetch.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenParser {

    /**
     * Overwritten by each reply that parses far enough to read total_number; after a failed fetch
     * it keeps its previous value, which is 0 before any fetch.
     */
    private static int totalCount;

    public static int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns an empty list when the content cannot be loaded. On a JSON error it returns the
     * items parsed before the error, so one malformed element drops that element and every one
     * after it. Items are read only when ret_number is above zero.
     */
    public static ArrayList<LockScreenItem> fetchLockScreens(int reqNumm, int pageNum) {
        int width = PushManager.getAppContext().getResources().getDisplayMetrics().widthPixels;
        int height = PushManager.getAppContext().getResources().getDisplayMetrics().heightPixels;

        ArrayList<LockScreenItem> items = new ArrayList<LockScreenParser.LockScreenItem>();
        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());

        CoolShowLog.debug("LockScreenDataParse", "versionCode = " + versionCode);
        String url = null;
        // The two branches differ only in host; the query parameters are the same.
        if (!UserThemeReceiver.testServiceEnabled) {
            url = "http://theme-store.example/service/scene.php?reqNum=" + reqNumm + "&page=" + pageNum + "&width="
                    + width + "&height=" + height + "&kernelCode=3&versionCode=" + versionCode;
        }
        else
            url = "http://203.0.113.11/service/scene.php?reqNum=" + reqNumm + "&page=" + pageNum + "&width="
                    + width + "&height=" + height + "&kernelCode=3&versionCode=" + versionCode;

        // Spaces in the URL are encoded before it is loaded.
        String val = ShopUtil.loadUrlContent(ShopUtil.encodeSpaces(url), PushManager.getAppContext());
        if (val != null) {

            JSONObject obj;
            try {

                obj = new JSONObject(val);
                int retNumber = obj.getInt("ret_number");
                // Set before ret_number is checked, so a reply with no items still updates the
                // total.
                totalCount = obj.getInt("total_number");
                if (retNumber > 0) {
                    JSONArray jsonArray = obj.getJSONArray("lockscreens");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LockScreenItem item = LockScreenItem.parse(jsonObject);
                        items.add(item);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Serializable, and because chargeInfo is a non-transient field, serializing an item that
     * holds ChargeInfo requires that type to be serializable too. remark starts as an empty string
     * and has no setter here, and parse never sets width or height, so both stay 0.
     */
    public static class LockScreenItem implements Serializable {
        private boolean charged;
        private long sceneId;
        private int channel;
        private String cpId;
        private long severResVersion;
        private String sceneZName;
        private String sceneEName;
        private long sceneTotalSize;
        private long downloadTimes;
        private String author;
        private String iconDownUrl;
        private String iconHd;
        private long updateCount;
        private long updateTime;
        private int width;
        private int height;
        private String remark = "";
        private String intro;
        private String localPath;
        /**
         * Set only when isCharge is true, so it stays null for free items.
         */
        private PayManager.ChargeInfo chargeInfo;

        private String downloadUrl;
        private String packageName;
        private String extra;

        public String getRemark() {
            return remark;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setSceneId(long sceneId) {
            this.sceneId = sceneId;
        }

        public void setChargeInfo(PayManager.ChargeInfo chargeInfo) {
            this.chargeInfo = chargeInfo;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public void setCharged(boolean charged) {
            this.charged = charged;
        }

        public String getCpId() {
            return cpId;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setSceneEName(String sceneEName) {
            this.sceneEName = sceneEName;
        }

        public void setDownloadTimes(long downloadTimes) {
            this.downloadTimes = downloadTimes;
        }

        public long getSceneId() {
            return sceneId;
        }

        public void setSceneZName(String sceneZName) {
            this.sceneZName = sceneZName;
        }

        public void setSceneTotalSize(long sceneTotalSize) {
            this.sceneTotalSize = sceneTotalSize;
        }

        public String getSceneEName() {
            return sceneEName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setSeverResVersion(long severResVersion) {
            this.severResVersion = severResVersion;
        }

        public String getSceneZName() {
            return sceneZName;
        }

        public void setIconHd(String iconHd) {
            this.iconHd = iconHd;
        }

        public void setUpdateCount(long updateCount) {
            this.updateCount = updateCount;
        }

        public int getHeight() {
            return height;
        }

        public void setIconDownUrl(String iconDownUrl) {
            this.iconDownUrl = iconDownUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAuthor() {
            return author;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getIconHd() {
            return iconHd;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getIconDownUrl() {
            return iconDownUrl;
        }

        public String getIntro() {
            return intro;
        }

        public int getChannel() {
            return channel;
        }

        public long getDownloadTimes() {
            return downloadTimes;
        }

        public long getSceneTotalSize() {
            return sceneTotalSize;
        }

        public boolean isCharged() {
            return charged;
        }

        public PayManager.ChargeInfo getChargeInfo() {
            return chargeInfo;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getExtra() {
            return extra;
        }

        /**
         * Uses the throwing JSON getters, so every key read here must be present with a matching
         * type; otherwise JSONException propagates and fetchLockScreens stops at that element.
         */
        public static LockScreenItem parse(JSONObject jsonObject) throws JSONException {
            LockScreenItem item = new LockScreenItem();
            item.setAuthor(jsonObject.getString("authorName"));
            item.setChannel(jsonObject.getInt("channel"));
            item.setSceneEName(jsonObject.getString("sceneEName"));
            item.setIconHd(ShopUtil.encodeSpaces(jsonObject.getString("iconHd")));
            item.setIconDownUrl(ShopUtil.encodeSpaces(jsonObject.getString("iconDownURL")));
            String intro = jsonObject.getString("intro");
            // Line breaks may come as a literal backslash-r-backslash-n pair or as /r/n, and both
            // become a real CRLF: for example a/r/nb becomes a, CR, LF, b.
            if (intro.contains("\\r\\n"))
                intro = intro.replace("\\r\\n", "\r\n");
            if (intro.contains("/r/n"))
                intro = intro.replace("/r/n", "\r\n");

            item.setIntro(intro);
            item.setDownloadTimes(jsonObject.getLong("download_times"));
            item.setSeverResVersion(jsonObject.getLong("severResVersion"));
            item.setSceneId(jsonObject.getLong("sceneId"));
            item.setSceneTotalSize(jsonObject.getLong("sceneTotalSize"));
            item.setUpdateCount(jsonObject.getLong("updateCount"));
            item.setUpdateTime(jsonObject.getLong("updateTime"));
            item.setSceneZName(jsonObject.getString("sceneZName"));
            // Built from getIconHd, so it has to follow setIconHd and uses the space-encoded URL.
            // The file name comes from ImageFileCache.getCacheFileName with the Lockscreen_
            // prefix.
            item.setLocalPath(ImageFileCache.getSdCacheDirectory() + "/"
                    + ImageFileCache.getCacheFileName("Lockscreen_", item.getIconHd()));
            item.setPackageName(jsonObject.getString("packageName"));
            item.setDownloadUrl(jsonObject.getString("downloadUrl"));
            CoolShowLog.debug("LockScreenDataParse", "packagename:" + jsonObject.getString("packageName"));
            CoolShowLog.debug("LockScreenDataParse", "apkurl:" + jsonObject.getString("downloadUrl"));
            item.setCpId(jsonObject.getString("cpid"));
            // Charge details are parsed from the same JSON object, and only when isCharge is true.
            boolean isCharge = jsonObject.getBoolean("isCharge");
            item.setCharged(isCharge);
            if (isCharge)
                item.setChargeInfo(PayManager.parseChargeInfo(jsonObject));
            return item;
        }

    };
}
