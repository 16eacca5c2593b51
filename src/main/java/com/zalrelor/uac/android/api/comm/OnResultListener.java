package com.zalrelor.uac.android.api.comm;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * The outcome of a request handled by the local or the SSO client.
 */
public interface OnResultListener {

  public void onResult(Bundle bundle);

  public void onError(ErrInfo error);

  public void onCancel();
}
