package com.zenlalio.android.coolplus.mpay.tools;

import android.content.Context;

public class ToolUtils {
    /** 获取IMEI, "" when the device has none. */
    public static String getImei(Context context) {
        return LogUtil.getImei(context);
    }
}
