package com.zenlalio.android.netusermgr.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app's authentication as the login answers it (the AuthenticInfo list of the login broadcast):
 * the app's service id and the session it got.
 */
public class AuthenticRespondBean implements Parcelable {
	private final String mAppServiceID;
	private final String mSession;

	public AuthenticRespondBean(String appServiceID, String session) {
		mAppServiceID = appServiceID;
		mSession = session;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAppServiceID);
		dest.writeString(mSession);
	}

	public static final Creator<AuthenticRespondBean> CREATOR = new Creator<AuthenticRespondBean>() {
		@Override
		public AuthenticRespondBean createFromParcel(Parcel source) {
			return new AuthenticRespondBean(source.readString(), source.readString());
		}

		@Override
		public AuthenticRespondBean[] newArray(int size) {
			return new AuthenticRespondBean[size];
		}
	};
}
