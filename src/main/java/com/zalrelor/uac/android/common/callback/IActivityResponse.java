/*
 * Defines a three-call callback that crosses processes as a binder. Stub is the receiving side: a
 * client subclasses it, and it unpacks each transaction into onResult, onError or onCancel. Proxy
 * is the sending side and packs the same calls into parcels. Both sides must agree on the
 * transaction codes and on the order in which each call's values are written and read.
 */
package com.zalrelor.uac.android.common.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How a kit screen hands its outcome back to the client that started it (a binder, so that it
 * travels in the starting Intent).
 */
public interface IActivityResponse extends IInterface {

  public void onResult(Bundle data) throws RemoteException;

  public void onError(int errCode, String errMsg) throws RemoteException;

  public void onCancel() throws RemoteException;

  public abstract static class Stub extends Binder implements IActivityResponse {

    private static final String DESCRIPTOR = "com.zalrelor.uac.android.common.callback.IActivityResponse";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION. Proxy and onTransact share these constants, so
     * renumbering only one side sends calls to the wrong method.
     */
    static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IActivityResponse asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // A binder from this process yields the Stub itself, so calls run directly; a remote one is
      // wrapped in a Proxy.
      return local instanceof IActivityResponse ? (IActivityResponse) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case TRANSACTION_onResult:
        // Rejects a parcel whose interface token, written by Proxy.start, is not DESCRIPTOR.
        data.enforceInterface(DESCRIPTOR);
        // The leading int flags a present Bundle (1) or a null one (0), matching what
        // Proxy.onResult writes.
        onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        return true;
      case TRANSACTION_onError:
        data.enforceInterface(DESCRIPTOR);
        onError(data.readInt(), data.readString());
        return true;
      case TRANSACTION_onCancel:
        data.enforceInterface(DESCRIPTOR);
        onCancel();
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IActivityResponse {

      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      private void call(int code, Parcel data) throws RemoteException {
        try {
          // FLAG_ONEWAY makes transact return without waiting for the receiver. So no reply parcel
          // is used, and an exception thrown by the receiving method does not come back here.
          remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          // The parcel is recycled even when transact throws.
          data.recycle();
        }
      }

      private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
      }

      @Override
      public void onResult(Bundle result) throws RemoteException {
        Parcel data = start();
        if (result != null) {
          data.writeInt(1);
          result.writeToParcel(data, 0);
        } else {
          data.writeInt(0);
        }
        call(TRANSACTION_onResult, data);
      }

      @Override
      public void onError(int errCode, String errMsg) throws RemoteException {
        Parcel data = start();
        data.writeInt(errCode);
        data.writeString(errMsg);
        call(TRANSACTION_onError, data);
      }

      @Override
      public void onCancel() throws RemoteException {
        call(TRANSACTION_onCancel, start());
      }
    }
  }
}
