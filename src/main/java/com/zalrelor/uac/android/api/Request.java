package com.zalrelor.uac.android.api;

import android.os.Bundle;

/**
 * A REST call on the account server, made with the signed-in user's token.
 */
public interface Request {

  public interface OnResponseListener {
    /** The reply's JSON object as a Bundle. */
    public void onResponse(Object response);

    public void onError(ErrInfo error);
  }

  public int request(String method, String url, Bundle input, OnResponseListener listener);

  public int requestAsync(String method, String url, Bundle input, OnResponseListener listener);
}
