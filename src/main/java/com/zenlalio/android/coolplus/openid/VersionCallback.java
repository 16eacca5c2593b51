package com.zenlalio.android.coolplus.openid;

import com.zenlalio.android.coolplus.pay.api.android.statistics.AppVersionInfo;

/** code is 34950 on success, with null info when there is no newer version, and 2183 on failure. */
public interface VersionCallback {
    void onCallBack(int code, AppVersionInfo info);
}
