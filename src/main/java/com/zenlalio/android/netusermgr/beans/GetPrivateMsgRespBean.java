/*
 * Plain holder for seventeen personal-information strings, with one getter and one setter per
 * field and no checks. Parse.parsePrivateInfo fills every field with optString, so a tag missing
 * from the JSON leaves an empty string. A bean made with new and never filled holds nulls instead.
 */
package com.zenlalio.android.netusermgr.beans;

/**
 * The personal information the login server sends after a login (the PersonalInfo of its broadcast).
 */
public class GetPrivateMsgRespBean {
	private String mName;
	private String mMobileNo;
	private String mEmail;
	private String mNickName;
	private String mBirthday;
	private String mAddress;
	private String mIDNO;
	private String mCompany;
	private String mPosition;
	private String mHobby;
	/**
	 * Age is kept as text, exactly as the JSON gives it, with no number parsing.
	 */
	private String mAge;
	private String mCityId;
	private String mOccupation;
	private String mPostCode;
	/**
	 * Sex is a String here, while NetUserMgrInfoBean stores it as an int. No code shown converts
	 * between the two.
	 */
	private String mSex;
	/**
	 * Filled from the IconUrl tag, so it holds whatever that tag carries.
	 */
	private String mLogo;
	/**
	 * Read from the ContactTel tag. The JSON that SurfaceInterface.sendByGetInfoRequestEx builds
	 * has no such tag, so after Parse this field is the empty string.
	 */
	private String mTel;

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

	public String getmIDNO() {
		return mIDNO;
	}

	public void setmIDNO(String mIDNO) {
		this.mIDNO = mIDNO;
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

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityId(String mCityId) {
		this.mCityId = mCityId;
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

	public String getmSex() {
		return mSex;
	}

	public void setmSex(String mSex) {
		this.mSex = mSex;
	}

	public String getmLogo() {
		return mLogo;
	}

	public void setmLogo(String mLogo) {
		this.mLogo = mLogo;
	}

	public String getmTel() {
		return mTel;
	}

	public void setmTel(String mTel) {
		this.mTel = mTel;
	}
}
