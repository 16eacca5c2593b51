/*
 * Fetches theme lists, recommended themes and theme category labels as JSON from a store service,
 * then parses them into ThemeEntry and ThemeSort objects. Each fetch builds a query URL whose host
 * depends on UserThemeReceiver.testServiceEnabled, and loads it through ShopUtil. When the network
 * gives nothing, the first page of the theme list and the label list fall back to locally cached
 * JSON. That cached data is filtered so only entries whose preview image file exists on the SD
 * cache directory remain. getThemeList records the server's total count in one of two static
 * fields, chosen by whether the requested subtype equals ThemeManager's current position.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.text.TextUtils;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the two totals are shared process-wide and reflect the most recent
 * getThemeList call for each kind of subtype.
 */
public class ThemeData {
    /**
     * Holds total_number from the last theme list whose subtype matched ThemeManager's current
     * position; it stays 0 until such a list is parsed.
     */
    private static int themeTotal;

    /**
     * Holds total_number from the last theme list whose subtype differed from ThemeManager's
     * current position.
     */
    private static int otherTotal;

    public static int getThemeTotal() {
        return themeTotal;
    }

    /**
     * Returns one page of themes: parsed from the network response, or from the page-0 cache if
     * the response is null. Returns null when there is no app context or no usable cache. Throws
     * JSONException on malformed or incomplete JSON.
     */
    public static ArrayList<ThemeEntry> getThemeList(int reqNum, int page, int width, int height, int type, int subtype,
            int sort) throws JSONException {
        // The kernel code resource and version code both need the context, so nothing can be
        // requested without it.
        if (PushManager.getAppContext() == null) {
            return null;
        }

        // The kernel code is stored as a string resource and parsed here; a non-numeric value
        // would throw NumberFormatException out of this method.
        int kernelCode = Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("ThemeDataParse", "theme kernelCode = " + kernelCode);

        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("ThemeDataParse", "versionCode = " + versionCode);

        String url = null;

        // Both branches send identical query parameters and differ only in the host.
        if (UserThemeReceiver.testServiceEnabled) {
            url = "http://203.0.113.11/service/themesrequest.php" + "?reqNum=" + reqNum + "&page=" + page
                    + "&width=" + width + "&height=" + height + "&type=" + type + "&subtype=" + subtype + "&sort="
                    + sort + "&kernelCode=" + kernelCode + "&versionCode=" + versionCode;
        } else {

            url = "http://store.example/service/themesrequest.php" + "?reqNum=" + reqNum + "&page=" + page
                    + "&width=" + width + "&height=" + height + "&type=" + type + "&subtype=" + subtype + "&sort="
                    + sort + "&kernelCode=" + kernelCode + "&versionCode=" + versionCode;
        }

        ArrayList<ThemeEntry> list = new ArrayList<ThemeEntry>();
        // The cache name is keyed by type, subtype and sort but not page, e.g. type 1, subtype 2,
        // sort 0 gives cache_themelist_data_1_2_0.txt, so one file holds only the first page.
        String cacheFile = "cache_themelist_data_" + type + "_" + subtype + "_" + sort + ".txt";
        String jsonstring = ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        CoolShowLog.debug("ThemeDataParse", "theme jsonstring = " + jsonstring);
        // The cache is read only for page 0. A null response on a later page goes to the parsing
        // branch instead.
        if (jsonstring == null && page == 0) {
            // 仅第一次读取时取缓存。
            jsonstring = ThemeManager.readAppFile(cacheFile);
            // An empty or missing cache returns null rather than an empty list, so callers can
            // tell "nothing available" apart from "zero themes".
            if (TextUtils.isEmpty(jsonstring)) {
                return null;
            }
            JSONObject obj = null;
            obj = new JSONObject(jsonstring);

            // The total is routed to themeTotal or otherTotal by comparing subtype with
            // ThemeManager's current position, exactly as in the network branch.
            if (subtype == ThemeManager.getInstance().getPosition()) {
                themeTotal = obj.getInt("total_number");
            } else {
                otherTotal = obj.getInt("total_number");
            }

            // The themes array is read only when ret_number is positive; otherwise the list stays
            // empty and only the total is updated.
            if (obj.getInt("ret_number") > 0) {
                JSONArray jarr = null;
                jarr = obj.getJSONArray("themes");
                int len = jarr.length();

                for (int i = 0; i < len; i++) {
                    ThemeEntry entry = ThemeEntry.fromJson(jarr.getJSONObject(i));
                    list.add(entry);
                }
            }

            // 筛选缓存数据，去掉预览图未缓存在本地的条目
            String sdCacheDir = ImageFileCache.getSdCacheDirectory();
            // Ids are collected first and removed in a second pass, because removing from the list
            // inside the for-each would throw ConcurrentModificationException.
            ArrayList<Long> unexsist = new ArrayList<Long>();
            if (list != null && !list.isEmpty()) {
                for (ThemeEntry item : list) {
                    String filename = ImageFileCache.getCacheFileName("Theme_",
                            item.mainPreviewUrl);
                    String pathFilename = sdCacheDir + "/" + filename;
                    File f = new File(pathFilename);

                    // A cached entry is kept only if its main preview image is already on disk
                    // under the Theme_ prefix, so an offline list shows only thumbnails that can
                    // be drawn.
                    if (!f.exists()) {
                        unexsist.add(item.id);
                    }
                }

                // 从list中移除以这些id为标识的对象
                for (int i = 0; i < unexsist.size(); i++) {
                    long unexid = unexsist.get(i);
                    // Each collected id removes one matching entry; the break stops the iteration
                    // right after remove, before the iterator advances.
                    for (ThemeEntry entry : list) {

                        if (entry.id == unexid) {
                            list.remove(entry);
                            break;
                        }
                    }
                }

                unexsist.clear();
            }

        } else {
            // Network branch: parse the response, update the matching total, and fill the list.
            JSONObject obj = null;
            try {
                obj = new JSONObject(jsonstring);
                if (subtype == ThemeManager.getInstance().getPosition()) {
                    themeTotal = obj.getInt("total_number");
                } else {
                    otherTotal = obj.getInt("total_number");
                }
                if (obj.getInt("ret_number") > 0) {
                    JSONArray jarr = null;
                    jarr = obj.getJSONArray("themes");
                    int len = jarr.length();

                    for (int i = 0; i < len; i++) {
                        ThemeEntry entry = ThemeEntry.fromJson(jarr.getJSONObject(i));
                        list.add(entry);
                    }
                }

                // Only a successfully parsed first page is written to the cache, overwriting the
                // previous copy for this type/subtype/sort key.
                if (page == 0) {
                    ThemeManager.writeAppFile(cacheFile, jsonstring);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                throw new JSONException(e.getLocalizedMessage());
            }
        }
        // The result may be empty, either because ret_number was 0 or because every cached entry
        // lacked a local preview.
        return list;
    }

    /**
     * 获取推荐主题数据
     */
    public static ArrayList<ThemeEntry> getRecommendList(ThemeEntry entry) throws JSONException {
        // Requests themes recommended alongside the given entry. Unlike the theme list there is no
        // cache: a null response returns null, and missing context also returns null.
        if (PushManager.getAppContext() == null) {
            return null;
        }

        // The device info supplies the query values: startIndex as width, total as height, and
        // name as product.
        ThemeItem itemDevice = ShopUtil.getDeviceInfo(PushManager.getAppContext());
        int kernelCode = Integer.parseInt(PushManager.getAppContext().getString(R.string.coolshow_theme_kernel_code));
        CoolShowLog.debug("ThemeDataParse", "recomend theme kernelCode = " + kernelCode);

        int versionCode = ShopUtil.getAppVersionCode(PushManager.getAppContext());
        CoolShowLog.debug("ThemeDataParse", "recommend versionCode = " + versionCode);

        String url = null;

        // Type is fixed at 0 and the id and cpid come from the passed entry; only the host depends
        // on the test flag.
        if (UserThemeReceiver.testServiceEnabled) {

            url = "http://203.0.113.11/service/details.php?type=" + "0" + "&id=" + entry.getId() + "&cpid="
                    + entry.getCpid() + "&width=" + itemDevice.startIndex + "&height=" + itemDevice.total
                    + "&versionCode=" + versionCode + "&kernelCode=" + kernelCode + "&product=" + itemDevice.name;

        } else {

            url = "http://portal.example/service/details.php?" + "type=" + "0" + "&id=" + entry.getId()
                    + "&cpid=" + entry.getCpid() + "&width=" + itemDevice.startIndex + "&height=" + itemDevice.total
                    + "&versionCode=" + versionCode + "&kernelCode=" + kernelCode + "&product=" + itemDevice.name;

        }

        CoolShowLog.debug("ThemeDataParse", "request url = " + url);

        String jsonstring = null;

        ArrayList<ThemeEntry> list = new ArrayList<ThemeEntry>();
        jsonstring = ShopUtil.loadUrlContent(url, PushManager.getAppContext());
        // Without a response there is nothing to fall back on, so null is returned rather than an
        // empty list.
        if (jsonstring == null) {
            CoolShowLog.debug("ThemeDataParse", "no recommend data");
            return null;
        } else {
            JSONObject obj = null;
            try {

                obj = new JSONObject(jsonstring);

                JSONArray jarr = null;
                // A response without a recommend array throws JSONException to the caller.
                jarr = obj.getJSONArray("recommend");

                int len = jarr.length();

                for (int i = 0; i < len; i++) {
                    ThemeEntry themeInfo = ThemeEntry.fromJson(jarr.getJSONObject(i));
                    list.add(themeInfo);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                throw new JSONException(e.getLocalizedMessage());
            }
        }

        return list;
    }

    public static int getOtherTotal() {
        return otherTotal;
    }

    /**
     * Returns the category labels for the current screen size, from the network or else from the
     * key_cache_theme_sort cache. It reads the app context without a null check, unlike the other
     * fetches.
     */
    public static ArrayList<ThemeSort> getThemeSortList() {

        int width = PushManager.getAppContext().getResources().getDisplayMetrics().widthPixels;
        int height = PushManager.getAppContext().getResources().getDisplayMetrics().heightPixels;
        String url = "";

        if (UserThemeReceiver.testServiceEnabled) {// 测试环境
            url = "http://203.0.113.11/service/labellist.php?moduletype=0&width=" + width + "&" + "height=" + height;// 网络接口

        } else {// 正式环境
            url = "http://store.example/service/labellist.php?moduletype=0&width=" + width + "&" + "height="
                    + height;// 网络接口
        }

        String jsonstring = "";
        String jsonstring2 = "";
        // A null result means the fetch failed and triggers the cache path; any non-null text is
        // treated as a response to parse.
        jsonstring = ShopUtil.fetchUrlText(url);// 获取网络接口json数据
        CoolShowLog.debug("ThemeDataParse", "theme sort jsonstring = " + jsonstring);
        ArrayList<ThemeSort> typeList1 = new ArrayList<ThemeSort>();

        // Cache path: taken only when the network returned null.
        if (jsonstring == null) {// 网络接口连接失败,读缓存

            jsonstring2 = ShopUtil.getCachedJson("key_cache_theme_sort");// 获取缓存json数据
            CoolShowLog.debug("ThemeDataParse", "cache jsonstring = " + jsonstring2);

            // A missing or empty cache yields null.
            if (TextUtils.isEmpty(jsonstring2)) {
                // 缓存读失败
                return null;
            } else {
                try {// 缓存读成功
                    JSONObject obj = null;
                    obj = new JSONObject(jsonstring2);

                    JSONArray jarr = obj.getJSONArray("label");// 获取缓存中的标签列表

                    int len = jarr.length();

                    for (int i = 0; i < len; i++) {
                        ThemeSort themeType = ThemeSort.fromJson(jarr.getJSONObject(i));
                        typeList1.add(themeType);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CoolShowLog.debug("ThemeDataParse", "typeList1 = " + typeList1);

                // 筛选缓存数据，去掉图片未缓存在本地的标签
                String sdCacheDir = ImageFileCache.getSdCacheDirectory();
                // Label codes whose images are missing are gathered here and removed in a second
                // pass, to avoid modifying typeList1 while iterating it.
                ArrayList<Integer> unexsist = new ArrayList<Integer>();

                // 遍历各个标签项，判断对应图片是否存在
                if (typeList1 != null && !typeList1.isEmpty()) {
                    for (ThemeSort item : typeList1) {
                        String filename = ImageFileCache.getCacheFileName("Themesort_",
                                item.imgUrl);// 根据图片url获取缓存文件名

                        String pathFilename = sdCacheDir + "/" + filename;// 图片缓存目录

                        File f = new File(pathFilename);

                        // 若图片不存在
                        if (!f.exists()) {
                            CoolShowLog.debug("ThemeDataParse", "pathFileName not exist = " + pathFilename
                                    + "sortCode = " + item.code);

                            unexsist.add(item.code);// 存入无效标签序列
                        }
                    }

                    // 从list中移除以这些code为标识的对象
                    for (int i = 0; i < unexsist.size(); i++) {
                        int unexid = unexsist.get(i);// 获取无效标签的code
                        // Each collected code removes one matching label; the break ends iteration
                        // immediately after the removal.
                        for (ThemeSort entry : typeList1) {

                            if (entry.code == unexid) {
                                typeList1.remove(entry);// 从标签列表中删除相应标签
                                break;
                            }
                        }
                    }

                    unexsist.clear();
                }

                CoolShowLog.debug("ThemeDataParse", "typeList2 = " + typeList1);

            }

        }
        // 网络接口连接成功
        else {
            // Network path: the label array must parse fully before anything is cached.
            try {

                JSONObject obj = new JSONObject(jsonstring);
                JSONArray jarr = obj.getJSONArray("label");
                int len = jarr.length();
                for (int i = 0; i < len; i++) {
                    ThemeSort themeType = ThemeSort.fromJson(jarr.getJSONObject(i));
                    typeList1.add(themeType);
                }

                // The cache is overwritten only after a complete parse. A JSONException returns
                // null and leaves the previous cache in place.
                ShopUtil.saveJsonCache("key_cache_theme_sort", jsonstring);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return typeList1;
    }

    /**
     * One theme as delivered by the service. fromJson is the only shown path that populates it
     * from JSON.
     */
    public static class ThemeEntry implements Serializable {
        private long id;

        private String name;

        private String author;

        private String description;

        private String themeFileUrl;

        private String mainPreviewUrl;

        /**
         * Stays null unless prev_img_num is positive, in which case it holds one URL per element
         * of prev_imgs.
         */
        protected String[] previewImages;

        private long size;

        private int downloadTimes;

        private boolean charge;

        /**
         * Set only when isCharge is true; otherwise null.
         */
        private PayManager.ChargeInfo chargeInfo;

        private int previewImageNum;

        private String intro;

        private String version;

        private String starLevel;

        private long cpid;

        private int channel;

        /**
         * Not filled by fromJson, so it stays 0 unless setImageCount is called elsewhere.
         */
        private int imageCount;

        /**
         * Every key read here is required: a missing key or a wrong type makes getLong, getString,
         * getInt or getBoolean throw JSONException, and the whole entry is rejected.
         */
        public static ThemeEntry fromJson(JSONObject obj) throws JSONException {
            ThemeEntry info = new ThemeEntry();
            info.setId(obj.getLong("id"));

            info.setSize(obj.getLong("size"));
            info.setName(obj.getString("name"));
            info.setAuthor(obj.getString("author"));
            info.setDescription(obj.getString("description"));

            info.setThemeFileUrl(obj.getString("them_file_url"));

            info.setMainPreviewUrl(obj.getString("main_prev_url"));
            info.setDownloadTimes(obj.getInt("download_times"));

            info.setIntro(obj.getString("intro"));
            info.setVersion(obj.getString("version"));
            info.setStarLevel(obj.getString("star_level"));
            info.setCpid(obj.getLong("cpid"));
            info.setChannel(obj.getInt("channel"));

            // previewImageNum first takes the declared count, then the real array length when
            // positive. For example, prev_img_num 3 with a two-element prev_imgs ends as 2.
            int imgNum = obj.getInt("prev_img_num");
            info.setPreviewImageNum(imgNum);

            // When the declared count is 0 or less, prev_imgs is never read, so it may be absent.
            if (imgNum > 0) {
                JSONArray jarr = obj.getJSONArray("prev_imgs");
                int len = jarr.length();
                info.setPreviewImageNum(len);

                String[] images = new String[len];
                for (int i = 0; i < len; i++) {
                    JSONObject imgObj = jarr.getJSONObject(i);
                    images[i] = imgObj.getString("img_url");
                }
                info.setPreviewImages(images);
            }

            boolean isCharge = obj.getBoolean("isCharge");
            info.setCharge(isCharge);

            if (isCharge) {
                // Charge details come from the same JSON object, parsed by PayManager.
                PayManager.ChargeInfo charges = PayManager.parseChargeInfo(obj);
                info.setChargeInfo(charges);

            }

            return info;
        }

        public long getId() {
            return id;
        }

        public void setDownloadTimes(int downloadTimes) {
            this.downloadTimes = downloadTimes;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setChargeInfo(PayManager.ChargeInfo chargeInfo) {
            this.chargeInfo = chargeInfo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPreviewImages(String[] previewImages) {
            this.previewImages = previewImages;
        }

        public void setCharge(boolean charge) {
            this.charge = charge;
        }

        public int getDownloadTimes() {
            return downloadTimes;
        }

        public void setPreviewImageNum(int previewImageNum) {
            this.previewImageNum = previewImageNum;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public void setCpid(long cpid) {
            this.cpid = cpid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getName() {
            return name;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setMainPreviewUrl(String mainPreviewUrl) {
            this.mainPreviewUrl = mainPreviewUrl;
        }

        public String getAuthor() {
            return author;
        }

        public void setThemeFileUrl(String themeFileUrl) {
            this.themeFileUrl = themeFileUrl;
        }

        public String getMainPreviewUrl() {
            return mainPreviewUrl;
        }

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }

        public String getThemeFileUrl() {
            return themeFileUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getPreviewImageNum() {
            return previewImageNum;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String[] getPreviewImages() {
            return previewImages;
        }

        public int getImageCount() {
            return imageCount;
        }

        public PayManager.ChargeInfo getChargeInfo() {
            return chargeInfo;
        }

        public boolean isCharge() {
            return charge;
        }

        public String getStarLevel() {
            return starLevel;
        }

        public String getVersion() {
            return version;
        }

        public String getIntro() {
            return intro;
        }

        public long getCpid() {
            return cpid;
        }

        public int getChannel() {
            return channel;
        }

        @Override
        public String toString() {
            // Only id and name appear in the string form.
            final StringBuilder sb = new StringBuilder("ThemeEntry{");
            sb.append("id=").append(id);
            sb.append(", name='").append(name).append('}');
            return sb.toString();
        }
    }

    /**
     * One category label. Its fields are public but are also set through setters by fromJson.
     */
    public static class ThemeSort implements Serializable {
        public int index;

        public String chName;

        public String enName;

        /**
         * Code identifies a label; the offline filter removes labels by matching this value.
         */
        public int code;

        public String imgUrl;

        /**
         * All five keys are required; any missing key throws JSONException.
         */
        public static ThemeSort fromJson(JSONObject obj) throws JSONException {
            ThemeSort type = new ThemeSort();
            type.setIndex(obj.getInt("index"));
            type.setCode(obj.getInt("code"));
            type.setEnName(obj.getString("enname"));
            type.setChName(obj.getString("chname"));
            type.setImgUrl(obj.getString("imgurl"));
            return type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setChName(String chName) {
            this.chName = chName;
        }

        public String getChName() {
            return chName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
