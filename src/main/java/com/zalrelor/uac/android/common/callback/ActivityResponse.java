/*
 * Wraps a client's IActivityResponse so that it can travel in a Parcel. A screen in another
 * process then reports its outcome through one of the three forwarding calls.
 */
package com.zalrelor.uac.android.common.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zalrelor.uac.android.common.util.LOG;

/**
 * Carries an IActivityResponse in an Intent extra ("activityResponse"); a screen calls it once
 * with its outcome.
 */
public class ActivityResponse implements Parcelable {

  private static final String TAG = "ActivityResponse";

  private IActivityResponse response = null;

  public ActivityResponse(IActivityResponse response) {
    this.response = response;
  }

  /**
   * A RemoteException, such as when the client's process has gone, is logged and dropped, so the
   * screen carries on. onError and onCancel do the same.
   */
  public void onResult(Bundle data) {
    try {
      response.onResult(data);
    } catch (RemoteException e) {
      LOG.e(TAG, "on result failed(RemoteException)", e);
    }
  }

  public void onError(int errCode, String errMsg) {
    try {
      response.onError(errCode, errMsg);
    } catch (RemoteException e) {
      LOG.e(TAG, "on error failed(RemoteException)", e);
    }
  }

  public void onCancel() {
    try {
      response.onCancel();
    } catch (RemoteException e) {
      LOG.e(TAG, "on cancel failed(RemoteException)", e);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only the binder is written, and createFromParcel reads it back the same way.
    out.writeStrongBinder(response.asBinder());
  }

  public static final Parcelable.Creator<ActivityResponse> CREATOR = new Parcelable.Creator<ActivityResponse>() {
    @Override
    public ActivityResponse createFromParcel(Parcel in) {
      // asInterface gives the original Stub when the binder is local to this process, and a Proxy
      // otherwise.
      return new ActivityResponse(IActivityResponse.Stub.asInterface(in.readStrongBinder()));
    }

    @Override
    public ActivityResponse[] newArray(int size) {
      return new ActivityResponse[size];
    }
  };
}
