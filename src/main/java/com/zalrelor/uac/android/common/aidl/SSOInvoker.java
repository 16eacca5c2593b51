/*
 * Client side of the SSO service: asInterface wraps the service's IBinder in a Proxy, whose invoke
 * packs the method name, the input Bundle and the listener's binder into one transaction. The
 * outcome is delivered through the OnInvokeListener passed in, not returned.
 */
package com.zalrelor.uac.android.common.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service an installed SSO app exports (action com.zalrelor.uac.START_SSO): runs one named
 * request and answers through the listener. Only the calling side lives in this kit.
 */
public interface SSOInvoker extends IInterface {

  public void invoke(String method, Bundle input, OnInvokeListener listener) throws RemoteException;

  public abstract static class Stub {

    private static final String DESCRIPTOR = "com.zalrelor.uac.android.common.aidl.SSOInvoker";
    static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;

    public static SSOInvoker asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // A local object that implements SSOInvoker is used directly; any other binder is called
      // across processes through Proxy.
      return local instanceof SSOInvoker ? (SSOInvoker) local : new Proxy(binder);
    }

    private static class Proxy implements SSOInvoker {

      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void invoke(String method, Bundle input, OnInvokeListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(method);
          // The 1 or 0 flag before the Bundle lets the receiver tell null from present, the same
          // layout OnInvokeListener.Stub reads.
          if (input != null) {
            data.writeInt(1);
            input.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeStrongBinder(listener == null ? null : listener.asBinder());
          remote.transact(TRANSACTION_invoke, data, reply, 0);
          // Rethrows here any exception the service wrote into the reply.
          reply.readException();
        } finally {
          // Both parcels are recycled even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
