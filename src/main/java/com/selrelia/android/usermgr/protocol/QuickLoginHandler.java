/*
 * Turns a quick-login reply into a QuickLoginBean, routing each end tag by where it sits: Header
 * and RtnCode go to the bean wherever they appear, tags inside an Item fill a ThirdParty that is
 * added to thirdParties when the Item closes, tags inside UserInfo go to mUserInfo, and tags
 * inside LoginBean go to loginReqBean. startElement only opens these scopes, and endElement closes
 * them on the matching end tag. A UserID outside all of them lands in mUserId.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.bean.QuickLoginBean;
import com.selrelia.android.usermgr.bean.ThirdParty;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the login reply that QuickLoginBean.getMessage(1) writes: RtnCode, the LoginBean element into
 * loginReqBean, the User element into mUser, each Item into thirdParties and a UserID outside them
 * (the user's server id) into mUserId.
 */
public class QuickLoginHandler extends ParseHandlerEx {
	private QuickLoginBean mBean;
	/**
	 * Non-null only between an Item's start and end tags; while set, it claims every tag except
	 * Header and RtnCode.
	 */
	private ThirdParty mThirdParty;
	/**
	 * Each flag is set by its element's start tag and cleared by its end tag, so a tag's target
	 * depends on which flag is set when its end tag arrives.
	 */
	private boolean mInUser;
	private boolean mInLoginBean;

	@Override
	protected QuickLoginBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new QuickLoginBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("UserInfo")) {
			mInUser = true;
		} else if (qName.equals("LoginBean")) {
			mInLoginBean = true;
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
				// Nulling the item after adding it ends the Item scope, so later tags fall through
				// to the other branches.
				mBean.thirdParties.add(mThirdParty);
				mThirdParty = null;
			}
		} else if (mInUser) {
			// The flag is updated before the read, so the closing UserInfo tag still reaches
			// readUserInfo, which matches no field for it and changes nothing.
			mInUser = !qName.equals("UserInfo");
			readUserInfo(qName, value);
		} else if (mInLoginBean) {
			mInLoginBean = !qName.equals("LoginBean");
			QuickLoginHandler.readLoginBean(mBean.loginReqBean, qName, value);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = value;
		}
		sb.setLength(0);
	}

	/** Sets the UserInfo field of a tag: the tag is the field's name. */
	private void readUserInfo(String qName, String value) {
		// Unknown tags match no branch and are ignored; a repeated tag overwrites the earlier
		// value.
		if (qName.equals("Company")) {
			mBean.mUserInfo.mCompany = value;
		} else if (qName.equals("NickName")) {
			mBean.mUserInfo.mNickName = value;
		} else if (qName.equals("Mood")) {
			mBean.mUserInfo.mMood = value;
		} else if (qName.equals("IconUrl")) {
			mBean.mUserInfo.mIconUrl = value;
		} else if (qName.equals("OnSelfData")) {
			mBean.mUserInfo.mOnSelfData = value;
		} else if (qName.equals("Sex")) {
			mBean.mUserInfo.mSex = value;
		} else if (qName.equals("College")) {
			mBean.mUserInfo.mCollege = value;
		} else if (qName.equals("VoiceUrl")) {
			mBean.mUserInfo.mVoiceUrl = value;
		} else if (qName.equals("CompId")) {
			mBean.mUserInfo.mCompId = value;
		} else if (qName.equals("CompName")) {
			mBean.mUserInfo.mCompName = value;
		} else if (qName.equals("Department")) {
			mBean.mUserInfo.mDepartment = value;
		} else if (qName.equals("JobNum")) {
			mBean.mUserInfo.mJobNum = value;
		} else if (qName.equals("TrueName")) {
			mBean.mUserInfo.mTrueName = value;
		} else if (qName.equals("BEmailStatus")) {
			mBean.mUserInfo.mBEmailStatus = value;
		} else if (qName.equals("BindEmail")) {
			mBean.mUserInfo.mBindEmail = value;
		} else if (qName.equals("BNumStatus")) {
			mBean.mUserInfo.mBNumStatus = value;
		} else if (qName.equals("BindPhoneNum")) {
			mBean.mUserInfo.mBindPhoneNum = value;
		} else if (qName.equals("CompEmail")) {
			mBean.mUserInfo.mCompEmail = value;
		} else if (qName.equals("CompEmailS")) {
			mBean.mUserInfo.mCompEmailS = value;
		}
	}

	/** Sets the field of a LoginBean tag (the login replies carry the same LoginBean element). */
	static void readLoginBean(LoginReqBean bean, String qName, String value) {
		// Static and given the bean as a parameter, so it reads no handler state and fills
		// whichever LoginReqBean it is passed.
		if (qName.equals("UserID")) {
			bean.mUserId = value;
		} else if (qName.equals("UserName")) {
			bean.mUserName = value;
		} else if (qName.equals("LoginSession")) {
			// Here the session comes from LoginSession, unlike the Session tag in LoginHandler.
			bean.mSession = value;
		} else if (qName.equals("PrivatePassword")) {
			bean.mPrivatePassword = value;
		} else if (qName.equals("ProtectPassword")) {
			bean.mProtectedPassword = value;
		} else if (qName.equals("IsActivate")) {
			bean.mIsActivate = value;
		} else if (qName.equals("IsStop")) {
			bean.mIsStop = value;
		} else if (qName.equals("RemainTime")) {
			bean.mRemainTime = value;
		} else if (qName.equals("IsFirstLogin")) {
			bean.mIsFirstLogin = value;
		} else if (qName.equals("ServerUrl")) {
			bean.mServerUrl = value;
		} else if (qName.equals("SnsID")) {
			bean.mSnsID = value;
		} else if (qName.equals("Time")) {
			bean.mLoginTime = value;
		} else if (qName.equals("Password")) {
			bean.mPassword = value;
		} else if (qName.equals("IsNewUser")) {
			bean.mIsNewUser = value;
		}
	}
}
