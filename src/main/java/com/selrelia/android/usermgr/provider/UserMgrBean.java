/*
 * Groups three plain record holders for the user manager: a user's profile, the account's bindings
 * and a bound device. Every field is a public String with no initializer, so a field that is never
 * set stays null.
 */
package com.selrelia.android.usermgr.provider;

/**
 * The user manager's stored records: the user's profile, the account's bindings and its bound devices
 * (SharedPreferencesUtils keeps each one as a joined string).
 */
public class UserMgrBean {
	/**
	 * Profile fields of one user, all kept as text, including numbers such as mAge.
	 */
	public static class UserData {
		public String mUserId;
		public String mMobileNumber;
		public String mEmail;
		public String mNickName;
		public String mName;
		public String mSex;
		public String mBirthday;
		public String mCity;
		public String mIdNo;
		public String mOccupation;
		public String mAge;
		public String mAddress;
		public String mPostCode;
		public String mCompany;
		public String mHobby;
		public String mPosition;
		public String mIconUrl;
		public String mIconUrlBig;
		public String mHeadPicture;
		public String mHeart;
		public String mSchool;
		public String mActivate;
		public String mVoiceUrl;
		public String mCompanyId;
		public String mCompanyName;
		public String mDepartment;
		public String mJobNum;
		public String mRealName;
		public String mPassword;
	}

	/**
	 * Each bound value is paired with its own state field: tel, email and company.
	 */
	public static class BindInfo {
		public String mUserBindTel;
		public String mBindTelState;
		public String mUserBindEmail;
		public String mBindEmailState;
		public String mUserBindCompany;
		public String mBindCompanyState;
	}

	/**
	 * One device bound to the account, with its name, type, status and bind date as text.
	 */
	public static class BindDevice {
		public String mEsn;
		public String mName;
		public String mType;
		public String mStatus;
		public String mBindDate;
	}
}
