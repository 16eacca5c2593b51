/*
 * Turns a user-info reply into a UserBaseInfoBean. startElement opens two scopes: a User element
 * gets a new User object, and an Item gets a new ThirdParty. endElement then routes each tag's
 * text by scope. Header and RtnCode go to the bean anywhere, tags in an Item fill the ThirdParty
 * until the Item closes and is added to thirdParties, tags in User go through readUser, and a
 * Password outside both goes to password.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ThirdParty;
import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.bean.UserBaseInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the user-info reply that UserBaseInfoBean.getMessage(1) writes: RtnCode, Password, the User
 * element and each Item into thirdParties.
 */
public class UserBaseInfoHandler extends ParseHandlerEx {
	private UserBaseInfoBean mBean;
	/**
	 * Non-null only between an Item's start and end tags; while set, it takes every tag except
	 * Header and RtnCode.
	 */
	private ThirdParty mThirdParty;
	/**
	 * True from the User start tag to its end tag, so tags such as UserID are read as user fields
	 * only inside it.
	 */
	private boolean mInUser;

	@Override
	protected UserBaseInfoBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new UserBaseInfoBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("User")) {
			mInUser = true;
			// Each User start tag replaces mUser, so only the last User element of a reply is
			// kept.
			mBean.mUser = new User();
		} else if (qName.equals("Item")) {
			mThirdParty = new ThirdParty();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = StringUtils.deleteSpecialChar(sb.toString());
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(value);
		} else if (mThirdParty != null) {
			if (qName.equals("ThirdPartyType")) {
				mThirdParty.mThirdPartyType = value;
			} else if (qName.equals("ThirdPartyUserName")) {
				mThirdParty.mThirdPartyUserName = value;
			} else if (qName.equals("ThirdPartyID")) {
				mThirdParty.mThirdPartyID = value;
			} else if (qName.equals("ThirdPartyPassword")) {
				mThirdParty.mThirdPatryPassword = value;
			} else if (qName.equals("Item")) {
				mBean.thirdParties.add(mThirdParty);
				mThirdParty = null;
			}
		} else if (mInUser) {
			// Updated before readUser, so the closing User tag also passes through readUser, which
			// matches no field for it.
			mInUser = !qName.equals("User");
			readUser(mBean.mUser, qName, value);
		} else if (qName.equals("Password")) {
			mBean.password = value;
		}
		sb.setLength(0);
	}

	/** Sets the field of a User element's tag; the tags are those User.toXml writes. */
	static void readUser(User user, String qName, String value) {
		// Static and given the User to fill, so it reads no handler state; unknown tags match no
		// branch and are ignored.
		if (qName.equals("UserID")) {
			user.mUserId = value;
		} else if (qName.equals("IDNO")) {
			user.mIdNo = value;
		} else if (qName.equals("Name")) {
			user.mName = value;
		} else if (qName.equals("Age")) {
			user.mAge = value;
		} else if (qName.equals("Sex")) {
			user.mSex = value;
		} else if (qName.equals("Mood")) {
			user.mMood = value;
		} else if (qName.equals("NickName")) {
			user.mNickName = value;
		} else if (qName.equals("MobileNo")) {
			user.mMobileNo = value;
		} else if (qName.equals("ContactTel")) {
			user.mContactTel = value;
		} else if (qName.equals("Email")) {
			user.mEmail = value;
		} else if (qName.equals("BirthDay")) {
			user.mBirthDay = value;
		} else if (qName.equals("Address")) {
			user.mAddress = value;
		} else if (qName.equals("PostCode")) {
			user.mPostCode = value;
		} else if (qName.equals("CityId")) {
			user.mCityId = value;
		} else if (qName.equals("Position")) {
			user.mPosition = value;
		} else if (qName.equals("Hobby")) {
			user.mHobby = value;
		} else if (qName.equals("Occupation")) {
			user.mOccupation = value;
		} else if (qName.equals("Company")) {
			user.mCompany = value;
		} else if (qName.equals("College")) {
			user.mCollege = value;
		} else if (qName.equals("IconUrl")) {
			user.mIconUrl = value;
		} else if (qName.equals("CustomItems")) {
			// The CustomItems tag fills mCustomWords.
			user.mCustomWords = value;
		} else if (qName.equals("VoiceUrl")) {
			user.mVoiceUrl = value;
		} else if (qName.equals("OnSelfData")) {
			user.mOnSelfData = value;
		} else if (qName.equals("BindPhoneNum")) {
			user.mBindPhoneNum = value;
		} else if (qName.equals("BindEmail")) {
			user.mBindEmail = value;
		} else if (qName.equals("BindSinaAccount")) {
			user.mBindSinaAccount = value;
		} else if (qName.equals("UserStatus")) {
			user.mUserStatus = value;
		} else if (qName.equals("BindEmailStatus")) {
			user.mBindEmailStatus = value;
		} else if (qName.equals("BindPhoneNumStatus")) {
			user.mBindPhoneNumStatus = value;
		} else if (qName.equals("CompanyId")) {
			user.mCompanyId = value;
		} else if (qName.equals("CompanyName")) {
			user.mCompanyName = value;
		} else if (qName.equals("DepartMent")) {
			user.mDepartMent = value;
		} else if (qName.equals("UserName")) {
			user.mUserName = value;
		}
	}
}
