package com.zenlalio.android.coolplus.openid.http.event;

import com.zenlalio.android.coolplus.openid.http.protocol.resp.BindBaseResp;

/** Gets a phone-binding request's answer on the UI thread. */
public interface BindActListner {
    void dismissPD();

    void onPostExeute(BindBaseResp resp);
}
