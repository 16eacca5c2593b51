/*
 * Mutable profile of the signed-in user, with nineteen fields and a getter and setter for each.
 * SurfaceInterface.readUserInfo fills every field from preferences, using an empty string or 0 for
 * any missing value. modifyUserInfo writes every field back. The bean should therefore be read
 * before it is changed, because any field left unset is written back as null or 0.
 */
package com.zenlalio.android.netusermgr.beans;

/**
 * The signed-in user's profile as the service keeps it (SurfaceInterface).
 */
public class NetUserMgrInfoBean {
	/**
	 * LoginActivity sets this from the user manager's "serverid" value after a successful login.
	 */
	private String mUserID;
	/**
	 * Holds the password as it was typed at login, and SurfaceInterface stores it in preferences
	 * in that form.
	 */
	private String mPassword;
	private String mName;
	private String mMobileNo;
	private String mEmail;
	private String mNickName;
	private String mBirthday;
	private String mAddress;
	private String mIdNO;
	private String mCompany;
	private String mPosition;
	private String mHobby;
	private String mAge;
	/**
	 * Stored under the "city" key. GetPrivateMsgRespBean keeps the matching value as mCityId
	 * instead.
	 */
	private String mCity;
	private String mOccupation;
	private String mPostCode;
	/**
	 * The only int field. It is saved with putInt under "sex" and reads back as 0 when absent.
	 */
	private int mSex;
	private String mHeadPic;
	/**
	 * Stored under "reserveText" with no other use shown, so it round-trips unchanged.
	 */
	private String mReserveText;

	public String getmUserID() {
		return mUserID;
	}

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getmPassword() {
		return mPassword;
	}

	public void setmPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmMobileNo() {
		return mMobileNo;
	}

	public void setmMobileNo(String mMobileNo) {
		this.mMobileNo = mMobileNo;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmBirthday() {
		return mBirthday;
	}

	public void setmBirthday(String mBirthday) {
		this.mBirthday = mBirthday;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmIdNO() {
		return mIdNO;
	}

	public void setmIdNO(String mIdNO) {
		this.mIdNO = mIdNO;
	}

	public String getmCompany() {
		return mCompany;
	}

	public void setmCompany(String mCompany) {
		this.mCompany = mCompany;
	}

	public String getmPosition() {
		return mPosition;
	}

	public void setmPosition(String mPosition) {
		this.mPosition = mPosition;
	}

	public String getmHobby() {
		return mHobby;
	}

	public void setmHobby(String mHobby) {
		this.mHobby = mHobby;
	}

	public String getmAge() {
		return mAge;
	}

	public void setmAge(String mAge) {
		this.mAge = mAge;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public String getmOccupation() {
		return mOccupation;
	}

	public void setmOccupation(String mOccupation) {
		this.mOccupation = mOccupation;
	}

	public String getmPostCode() {
		return mPostCode;
	}

	public void setmPostCode(String mPostCode) {
		this.mPostCode = mPostCode;
	}

	public int getmSex() {
		return mSex;
	}

	public void setmSex(int mSex) {
		this.mSex = mSex;
	}

	public String getmHeadPic() {
		return mHeadPic;
	}

	public void setmHeadPic(String mHeadPic) {
		this.mHeadPic = mHeadPic;
	}

	public String getmReserveText() {
		return mReserveText;
	}

	public void setmReserveText(String mReserveText) {
		this.mReserveText = mReserveText;
	}
}
