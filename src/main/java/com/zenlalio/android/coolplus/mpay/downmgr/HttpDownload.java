package com.zenlalio.android.coolplus.mpay.downmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.secmgr.EncTool;
import com.zenlalio.android.coolplus.mpay.secmgr.FileHelper;
import com.zenlalio.android.coolplus.mpay.secmgr.SDKSec;
import com.zenlalio.android.coolplus.mpay.tools.Constants;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.File;

/**
 * 公共SDK包下载: downloads a plugin zip into &lt;SD_PATH&gt;.coolpad_proxy/&lt;platform&gt;/ as a ".tmp"
 * file that resumes where it stopped, checks its MD5 and then records it as the PUB package of its
 * screen type (0 landscape "h_", otherwise portrait "v_") in FileHelper's FileConfig.
 * The url is "&lt;gprs url&gt;&amp;&lt;wifi url&gt;", as the SDK query answers it.
 */
public class HttpDownload {
    private static final HttpDownload INSTANCE = new HttpDownload();

    private Context mContext;
    private String mMd5;
    private int mAppType;
    private String mZipPath;
    private String mVersion;

    public static HttpDownload getInstance() {
        return INSTANCE;
    }

    private static String prefix(int appType) {
        return appType == 0 ? "h_" : "v_";
    }

    public static SDKInfo getDownloadedSDKInfo(int appType) {
        FileHelper helper = new FileHelper();
        String p = prefix(appType);
        SDKInfo info = new SDKInfo();
        info.apptype = appType;
        info.path = helper.getValue(p + "zip_path", "");
        info.version = helper.getValue(p + "zip_version", "");
        info.md5 = helper.getValue(p + "zip_md5", "");
        info.filename = helper.getValue(p + "zip_filename", "");
        return info;
    }

    public static void setDownloadedSDKInfo(SDKInfo info) {
        FileHelper helper = new FileHelper();
        String p = prefix(info.apptype);
        helper.put(p + "zip_path", info.path);
        helper.put(p + "zip_version", info.version);
        helper.put(p + "zip_md5", info.md5);
        helper.put(p + "zip_filename", info.filename);
    }

    public static void clearDownloadedSDKInfo(int appType) {
        FileHelper helper = new FileHelper();
        String p = prefix(appType);
        helper.clearKey(p + "zip_path");
        helper.clearKey(p + "zip_version");
        helper.clearKey(p + "zip_md5");
        helper.clearKey(p + "zip_filename");
    }

    /** The version of the zip whose download was broken off, "" when none. */
    public static String getTmpSDKInfo(int appType) {
        return new FileHelper().getValue(prefix(appType) + "zip_tmp_version", "");
    }

    public static void clearTmpSDKInfo(int appType) {
        new FileHelper().clearKey(prefix(appType) + "zip_tmp_version");
    }

    /** The wifi url on wifi, otherwise the gprs url. */
    public String getCurDownLoadUrl(String url) {
        int split = url.indexOf("&http");
        if (split < 0) {
            return url;
        }
        boolean wifi = false;
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            wifi = ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return wifi ? url.substring(split + 1) : url.substring(0, split);
    }

    /**
     * Downloads the zip. Returns 0 when it is complete and its MD5 matches, 1010 when the MD5 does
     * not match, 6 when the server has no such file, 7 when the server can't be reached, -1 else.
     */
    public synchronized int download(Context context, String url, int fileSize, String md5,
            int appType, Handler handler) {
        mContext = context;
        mMd5 = md5;
        mAppType = appType;
        String fileUrl = getCurDownLoadUrl(url);
        String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        String[] parts = name.split("_");
        mVersion = parts.length > 1 ? parts[1] : "";
        String platform = SdkMain.getInstance().platformID;
        File dir = new File(Constants.SD_PATH + ".coolpad_proxy" + File.separator + platform);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mZipPath = dir.getAbsolutePath() + File.separator + name;
        new FileHelper().put(prefix(appType) + "zip_tmp_version", mVersion);
        LogUtil.e("下载SDK: " + mZipPath, "download sdk: " + mZipPath);

        Downloader downloader = new Downloader(url, mZipPath + ".tmp", 1, context);
        downloader.getDownloaderInfors(fileSize);
        return downloader.download();
    }

    /**
     * Called after each block: -2 while the file is still downloading, otherwise the result of
     * the MD5 check (0 or 1010).
     */
    public int downLoad_File_Finish(String url, int compeleteSize, int fileSize) {
        if (compeleteSize < fileSize) {
            return -2;
        }
        File tmp = new File(mZipPath + ".tmp");
        File zip = new File(mZipPath);
        String fileMd5 = EncTool.md5TextFile(tmp);
        if (TextUtils.isEmpty(fileMd5) || !fileMd5.equalsIgnoreCase(mMd5) || !tmp.renameTo(zip)) {
            LogUtil.e("下载的SDK MD5校验失败", "downloaded sdk md5 error");
            SDKSec.pubTmpSDKdestroy(mAppType);
            return 1010;
        }
        SDKSec.pubTmpSDKdestroy(mAppType);
        SDKInfo info = new SDKInfo();
        info.apptype = mAppType;
        info.path = mZipPath;
        info.version = mVersion;
        info.md5 = fileMd5;
        info.filename = zip.getName();
        setDownloadedSDKInfo(info);
        return 0;
    }
}
