/*
 * Holds a user's profile and writes it as a User XML element, one tag per field, in the fixed
 * order of toXml. The class is Serializable, so a profile can be stored or passed on as a whole
 * object.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;

import java.io.Serializable;

/**
 * A user's profile as the protocol carries it in a User element (ModUserInfoHandler reads the same tags).
 */
public class User implements Serializable {
	/**
	 * Kept fixed so that serialized copies stay readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	public String mUserId;
	public String mIdNo;
	public String mName;
	public String mAge;
	public String mSex;
	public String mMood;
	public String mNickName;
	public String mMobileNo;
	public String mContactTel;
	public String mEmail;
	public String mBirthDay;
	public String mAddress;
	public String mPostCode;
	public String mCityId;
	public String mPosition;
	public String mHobby;
	public String mOccupation;
	public String mCompany;
	public String mCollege;
	public String mIconUrl;
	public String mCustomWords;
	public String mVoiceUrl;
	public String mOnSelfData;
	public String mBindPhoneNum;
	public String mBindEmail;
	public String mBindSinaAccount;
	public String mUserStatus;
	public String mBindEmailStatus;
	public String mBindPhoneNumStatus;
	public String mCompanyId;
	public String mCompanyName;
	public String mDepartMent;
	public String mUserName;

	/** The User element with every field, empty ones as empty tags. */
	public String toXml() {
		// The element collects the tags in the order they are added, and writeToString later emits
		// them in that order.
		Element e = new Element();
		try {
			e.addField("UserID", mUserId);
			e.addField("IDNO", mIdNo);
			e.addField("Name", mName);
			e.addField("Age", mAge);
			e.addField("Sex", mSex);
			e.addField("Mood", mMood);
			e.addField("NickName", mNickName);
			e.addField("MobileNo", mMobileNo);
			e.addField("ContactTel", mContactTel);
			e.addField("Email", mEmail);
			e.addField("BirthDay", mBirthDay);
			e.addField("Address", mAddress);
			e.addField("PostCode", mPostCode);
			e.addField("CityId", mCityId);
			e.addField("Position", mPosition);
			e.addField("Hobby", mHobby);
			e.addField("Occupation", mOccupation);
			e.addField("Company", mCompany);
			e.addField("College", mCollege);
			e.addField("IconUrl", mIconUrl);
			// The tag name differs from the field: mCustomWords goes out as CustomItems.
			e.addField("CustomItems", mCustomWords);
			e.addField("VoiceUrl", mVoiceUrl);
			e.addField("OnSelfData", mOnSelfData);
			e.addField("BindPhoneNum", mBindPhoneNum);
			e.addField("BindEmail", mBindEmail);
			e.addField("BindSinaAccount", mBindSinaAccount);
			e.addField("UserStatus", mUserStatus);
			e.addField("BindEmailStatus", mBindEmailStatus);
			e.addField("BindPhoneNumStatus", mBindPhoneNumStatus);
			e.addField("CompanyId", mCompanyId);
			e.addField("CompanyName", mCompanyName);
			e.addField("DepartMent", mDepartMent);
			e.addField("UserName", mUserName);
		} catch (UserMgrException ex) {
			ex.printStackTrace();
		}
		// The wrapper is added by hand, because the Element only produces the inner tags.
		return "<User>\n" + e.writeToString() + "</User>\n";
	}
}
