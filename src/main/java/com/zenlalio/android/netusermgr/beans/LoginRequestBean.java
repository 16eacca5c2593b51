/*
 * Immutable login request. All five fields are set once in the constructor, and there are no
 * setters. It crosses process boundaries as a Parcelable. writeToParcel and CREATOR must keep the
 * same field order and types, or the fields read back into the wrong slots.
 */
package com.zenlalio.android.netusermgr.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app's login request to the service (INetUserMgrBinder.login): its service id, login style, app
 * version and, when it names one, the server to log in to.
 */
public class LoginRequestBean implements Parcelable {
	/** How the app wants to log in. */
	public static class LoginStyle {
		/**
		 * The styles are plain ints 0 to 3. The bean stores whatever int it is given and does not
		 * check it against these values.
		 */
		public static final int TYPE_LOGIN = 0;
		public static final int TYPE_AUTHENTIC = 1;
		public static final int TYPE_AUTHENTIC_LOGINED = 2;
		public static final int TYPE_ALWAYS_LOGIN = 3;
	}

	private String mAppServiceID;
	private int mStyle;
	private String appSoftwareVersion;
	private String mServerAddr;
	private int mServerPort;

	public LoginRequestBean(String appServiceID, int style, String appSoftwareVersion, String serverAddr, int serverPort) {
		mAppServiceID = appServiceID;
		mStyle = style;
		this.appSoftwareVersion = appSoftwareVersion;
		mServerAddr = serverAddr;
		mServerPort = serverPort;
	}

	public String getmAppServiceID() {
		return mAppServiceID;
	}

	public int getmStyle() {
		return mStyle;
	}

	public String getAppSoftwareVersion() {
		return appSoftwareVersion;
	}

	public String getmServerAddr() {
		return mServerAddr;
	}

	public int getmServerPort() {
		return mServerPort;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is String, int, String, String, int. A new field must be added at the same
	 * position here and in createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAppServiceID);
		dest.writeInt(mStyle);
		dest.writeString(appSoftwareVersion);
		dest.writeString(mServerAddr);
		dest.writeInt(mServerPort);
	}

	public static final Creator<LoginRequestBean> CREATOR = new Creator<LoginRequestBean>() {
		@Override
		public LoginRequestBean createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right. The reads therefore follow the write
			// order, which also matches the constructor's parameter order.
			return new LoginRequestBean(source.readString(), source.readInt(), source.readString(), source.readString(),
					source.readInt());
		}

		@Override
		public LoginRequestBean[] newArray(int size) {
			return new LoginRequestBean[size];
		}
	};
}
