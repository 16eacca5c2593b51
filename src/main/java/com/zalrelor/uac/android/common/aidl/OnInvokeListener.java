/*
 * Defines the three callbacks through which an SSO invoke reports back, plus a Binder Stub that
 * turns incoming transactions into calls on them. A subclass of Stub supplies onResult, onCancel
 * and onError; its binder is what SSOInvoker's proxy writes into the invoke parcel.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SSO app's answer to one SSOInvoker.invoke, called back across processes.
 */
public interface OnInvokeListener extends IInterface {

  public void onResult(Bundle output) throws RemoteException;

  public void onCancel() throws RemoteException;

  public void onError(int rcode, String message) throws RemoteException;

  public abstract static class Stub extends Binder implements OnInvokeListener {

    static final String DESCRIPTOR = "com.zalrelor.uac.android.common.aidl.OnInvokeListener";
    /**
     * These codes, and each parcel's layout, must match the sending side exactly, or a call
     * reaches the wrong method or misreads its data.
     */
    static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

    public Stub() {
      // attachInterface lets queryLocalInterface return this object directly when the caller is in
      // the same process.
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case TRANSACTION_onResult:
        data.enforceInterface(DESCRIPTOR);
        // A leading int marks whether a Bundle follows; 0 gives onResult(null).
        onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        break;
      case TRANSACTION_onCancel:
        data.enforceInterface(DESCRIPTOR);
        onCancel();
        break;
      case TRANSACTION_onError:
        data.enforceInterface(DESCRIPTOR);
        onError(data.readInt(), data.readString());
        break;
      default:
        return super.onTransact(code, data, reply, flags);
      }
      if (reply != null) {
        reply.writeNoException();
      }
      return true;
    }
  }
}
