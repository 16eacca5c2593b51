/*
 * Stores UI configuration per channel: a version string per channel in the "uiconfigver"
 * preferences, key/value settings in a preferences file named after the channel, and private image
 * files named after the channel and a key. Instances come from getInstance, which also captures
 * the application context the instance methods use. String lookups go to UICfgElement's in-memory
 * list rather than to these preferences.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.MyApplication;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

public class UIConfigHelper {
    private static final String VER_CONFIG_FILE = "uiconfigver";
    private static UIConfigHelper mhelper = null;
    private static Context mContext;

    public static final String title = "pay_title";

    public static final String title_pay = "pay_type_7";

    public static final String title_icon = "pay_title_icon";

    /**
     * The helper is created on the first call. mContext is assigned only here, so the instance
     * methods rely on this having run.
     */
    public static UIConfigHelper getInstance() {
        if (mhelper == null) {
            mhelper = new UIConfigHelper();
            mContext = MyApplication.getInstance().getContext();
        }
        return mhelper;
    }


    /**
     * 获取设置的版本号
     *
     * @param key 文件键
     * @return 版本号
     */
    public String getCurChannelVersion(String key) {
        // This reads from UICfgElement's loaded list, not from the preferences written by
        // setChnVersion. A missing key gives "".
        String info = UIConfigHelper.getInstance().getString(key);
        return TextUtils.isEmpty(info) ? "" : info;
    }

    public void setChnVersion(String version) {
        String mchannel = MyApplication.getInstance().getChannel();
        SharedPreferences mprefer = mContext
                .getSharedPreferences(VER_CONFIG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mprefer.edit();
        // The shared version file has one entry per channel name, and commit writes synchronously.
        ed.putString(mchannel, version);
        ed.commit();
    }

    private void deletefile(String key) {
        String uipath = MyApplication.getInstance().getChannel();
        String path = MyApplication.getInstance().getContext().getFilesDir().getAbsolutePath()
                + "/" + uipath + "_" + key + ".png";
        File delfile = new File(path);
        delfile.delete();
    }

    /**
     * 清空相关图片
     */
    public void deleteLogos() {
        deletefile(title);
        deletefile(title_pay);
        deletefile(title_icon);
    }

    public void saveUICfg(Map<String, String> map) {
        String mchannel = MyApplication.getInstance().getChannel();

        // Entries in the map overwrite keys of the same name, and keys not in the map are kept.
        SharedPreferences mprefer = mContext.getSharedPreferences(mchannel, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mprefer.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            ed.putString(entry.getKey(), entry.getValue());
        }
        ed.commit();
    }

    /**
     * 图片存储
     */
    public FileOutputStream createimageFile(String key) {
        String uipath = MyApplication.getInstance().getChannel();
        FileOutputStream reffos = null;
        try {
            // Returns null if the file cannot be opened. Otherwise the caller owns the stream and
            // must close it, and MODE_PRIVATE replaces any earlier content.
            reffos = mContext.openFileOutput(
                    uipath + "_" + key,
                    Context.MODE_PRIVATE);
        } catch (FileNotFoundException ex) {
        }
        return reffos;
    }

    public void cleanChn() {
        String mchannel = MyApplication.getInstance().getChannel();
        SharedPreferences mprefer = mContext
                .getSharedPreferences(VER_CONFIG_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mprefer.edit();
        // The channel's version is set to "" and its settings file is then cleared.
        ed.putString(mchannel, "");
        ed.commit();

        mprefer = mContext
                .getSharedPreferences(mchannel, Context.MODE_PRIVATE);
        ed = mprefer.edit();
        ed.clear();
        ed.commit();
    }

    public String getString(String key) {
        return UICfgElement.readUIKey(key);
    }

    /**
     * 内部版本号
     */
    public String getInnerVersion(String key) {
        ResUtil resutil = ResUtil.getInstance(MyApplication.getInstance().getContext());
        return resutil.getString(key);
    }
}
