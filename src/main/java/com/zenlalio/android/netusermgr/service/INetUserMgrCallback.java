package com.zenlalio.android.netusermgr.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;

import java.util.List;

/**
 * What an app that binds the login service hands in to hear its login: the result (0 logged in,
 * 2 replaced by another app's login, 4 the personal information came) and the apps' authentications.
 */
public interface INetUserMgrCallback extends IInterface {
	void actionLoginResult(int result, List<AuthenticRespondBean> authenticInfo) throws RemoteException;
}
