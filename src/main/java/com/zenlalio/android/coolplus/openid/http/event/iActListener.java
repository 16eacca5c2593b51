package com.zenlalio.android.coolplus.openid.http.event;

import com.zenlalio.android.coolplus.openid.http.protocol.resp.BaseResponse;

/** Gets an account request's answer on the UI thread. */
public interface iActListener {
    void dismissPD();

    void onPostExeute(BaseResponse resp);
}
