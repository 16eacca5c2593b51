/*
 * Mutable record of one waiting app with no checks or logic. Until they are set, the ints and the
 * byte are 0, the flag is false and the references are null. Several fields match the fields of
 * LoginRequestBean, but nothing here copies between the two.
 */
package com.zenlalio.android.netusermgr.beans;

import com.zenlalio.android.netusermgr.service.INetUserMgrCallback;

/**
 * An app waiting for the login: its callback, service id, window and login style, and the server it logs in to.
 */
public class LoginInfo {
	/**
	 * Holds the app's callback exactly as it was given; this holder never calls it.
	 */
	private INetUserMgrCallback callback;
	private String mAppServiceID;
	private int mWndStyle;
	/**
	 * A raw byte with no constants defined in this class; the value is stored and returned
	 * unchanged.
	 */
	private byte state;
	private int mStyle;
	private String mServerAddr;
	/**
	 * Port 0 until it is set. CommonFunction falls back to port 80 only for its own default
	 * server, not here.
	 */
	private int mServerPort;
	private boolean mAutoLogin;
	private String appSoftwareVersion;

	public INetUserMgrCallback getCallback() {
		return callback;
	}

	public void setCallback(INetUserMgrCallback callback) {
		this.callback = callback;
	}

	public String getmAppServiceID() {
		return mAppServiceID;
	}

	public void setmAppServiceID(String mAppServiceID) {
		this.mAppServiceID = mAppServiceID;
	}

	public int getmWndStyle() {
		return mWndStyle;
	}

	public void setmWndStyle(int mWndStyle) {
		this.mWndStyle = mWndStyle;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getmStyle() {
		return mStyle;
	}

	public void setmStyle(int mStyle) {
		this.mStyle = mStyle;
	}

	public String getmServerAddr() {
		return mServerAddr;
	}

	public void setmServerAddr(String mServerAddr) {
		this.mServerAddr = mServerAddr;
	}

	public int getmServerPort() {
		return mServerPort;
	}

	public void setmServerPort(int mServerPort) {
		this.mServerPort = mServerPort;
	}

	public boolean getmAutoLogin() {
		return mAutoLogin;
	}

	public void setmAutoLogin(boolean mAutoLogin) {
		this.mAutoLogin = mAutoLogin;
	}

	public String getAppSoftwareVersion() {
		return appSoftwareVersion;
	}

	public void setAppSoftwareVersion(String appSoftwareVersion) {
		this.appSoftwareVersion = appSoftwareVersion;
	}
}
