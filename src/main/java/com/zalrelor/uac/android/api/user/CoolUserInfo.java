/*
 * Fetches the current user's basic or detailed profile from the server and reports the outcome to
 * a caller's listener. Each method puts the token from getToken into a Bundle of parameters and
 * sends an async GET through requestAsync. It then turns the reply into a single callback: a
 * Bundle goes to onResult, and any other reply goes to onError as ErrInfo 3002. Errors raised by
 * the request layer are passed through unchanged, and the int it returns becomes the method's
 * result.
 */
package com.zalrelor.uac.android.api.user;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.CoolRequest2;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;

public class CoolUserInfo extends CoolRequest2 implements UserInfo {
    private static final String TAG = "CoolUserInfo";

    /**
     * The context and token go straight to the base request class, which supplies getToken,
     * appendToken and requestAsync.
     */
    public CoolUserInfo(Context context, Token token) {
        super(context, token);
    }

    @Override
    public int getBasicUserInfo(final OnUserInfoListener listener) {
        LOG.d(TAG, "[token:" + getToken() + "] get basic user info ...");
        Bundle parameters = new Bundle();
        appendToken(parameters, getToken());
        // Captured before dispatch and kept final so both callbacks can read it, which makes the
        // logged millis cover the whole round trip.
        final long start = System.currentTimeMillis();
        return requestAsync("GET", "/api/m/user/get_basic_user_info", parameters, new Request.OnResponseListener() {
            @Override
            public void onError(ErrInfo info) {
                long millis = System.currentTimeMillis() - start;
                LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get basic user info failed(" + info.getError() + ")");
                // Forwards the request layer's own ErrInfo, so the caller sees its code rather
                // than 3002.
                listener.onError(info);
            }

            @Override
            public void onResponse(Object response) {
                Bundle bundle = null;
                // Stays 3002 unless the reply is a Bundle, so a null or String reply ends in
                // onError with ErrInfo(3002).
                int error = 3002;
                long millis = System.currentTimeMillis() - start;
                try {
                    if(response != null && response instanceof Bundle) {
                        bundle = (Bundle)response;
                        error = 0;
                    }
                } finally {
                    // Each reply leads to exactly one listener call, either onResult with the
                    // Bundle or onError.
                    if(0 == error) {
                        LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis + "] get basic user info(" + bundle + ") ok");
                        listener.onResult(bundle);
                    } else {
                        LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get basic user info failed(" + error + ")");
                        listener.onError(new ErrInfo(error));
                    }
                }
            }
        });
    }

    @Override
    public int getDetailUserInfo(final OnUserInfoListener listener) {
        LOG.d(TAG, "[token:" + getToken() + "] get detail user info ...");
        Bundle parameters = new Bundle();
        appendToken(parameters, getToken());
        final long start = System.currentTimeMillis();
        // Follows the basic-info flow step for step, differing only in path and log text, so a
        // change to one method should be copied to the other.
        return requestAsync("GET", "/api/m/user/get_detail_user_info", parameters, new Request.OnResponseListener() {
            @Override
            public void onError(ErrInfo info) {
                long millis = System.currentTimeMillis() - start;
                LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get detail user info failed(" + info.getError() + ")");
                listener.onError(info);
            }

            @Override
            public void onResponse(Object response) {
                Bundle bundle = null;
                // The same 3002 default applies as in the basic-info call.
                int error = 3002;
                long millis = System.currentTimeMillis() - start;
                try {
                    if(response != null && response instanceof Bundle) {
                        bundle = (Bundle)response;
                        error = 0;
                    }
                } finally {
                    if(0 == error) {
                        LOG.i(TAG, "[token:" + getToken() + "][millis:" + millis + "] get detail user info(" + bundle + ") ok");
                        listener.onResult(bundle);
                    } else {
                        LOG.e(TAG, "[token:" + getToken() + "][millis:" + millis + "] get detail user info failed(" + error + ")");
                        listener.onError(new ErrInfo(error));
                    }
                }
            }
        });
    }
}
