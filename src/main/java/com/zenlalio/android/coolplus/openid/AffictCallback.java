package com.zenlalio.android.coolplus.openid;

/** code is 34950 on success and 2183 on failure. */
public interface AffictCallback {
    void onCallBack(int code, String affiche);
}
