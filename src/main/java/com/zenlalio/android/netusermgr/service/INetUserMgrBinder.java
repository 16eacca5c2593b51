package com.zenlalio.android.netusermgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zenlalio.android.netusermgr.beans.LoginRequestBean;

/**
 * The login service's binder (UserMgrService.onBind): open the login window, log in, GPS login and
 * the order confirmation. Apps bind it in this process, so Stub hands out the service's own object.
 */
public interface INetUserMgrBinder extends IInterface {
	String DESCRIPTOR = "com.zenlalio.android.netusermgr.service.INetUserMgrBinder";

	boolean openNetUserMgrActivity(int style, boolean bAutoLogin, INetUserMgrCallback callBack) throws RemoteException;

	boolean login(LoginRequestBean reqBean, INetUserMgrCallback callBack) throws RemoteException;

	boolean gpsLogin(IGPSLoginCallback gpsCallback) throws RemoteException;

	void popConfirmOrderDlg(String recvNum) throws RemoteException;

	abstract class Stub extends Binder implements INetUserMgrBinder {
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INetUserMgrBinder asInterface(IBinder binder) {
			return binder == null ? null : (INetUserMgrBinder) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
