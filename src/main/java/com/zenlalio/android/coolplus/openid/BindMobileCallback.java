package com.zenlalio.android.coolplus.openid;

/** code is 34950 on success and 2183 on failure. */
public interface BindMobileCallback {
    void onCallBack(int code, String data);
}
