/*
 * Fills a BindSNSAccountBean during a SAX parse. startDocument makes the bean. endElement walks
 * one else-if chain that copies the inherited mHeader, or the value for the closing tag, into the
 * matching field, and getParseResult returns the bean. Every field is kept as a string, including
 * IsNewUser, IsStop and RemainTime.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.BindSNSAccountBean;

import org.xml.sax.SAXException;

public class BindSNSAccountHandler extends ParseHandlerEx {

	private BindSNSAccountBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// A tag not named in the chain falls through untouched. A repeated tag, such as two Time
		// elements, keeps the second value.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ThirdPartyType")) {
			mBean.mThirdPartyType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ThirdPartyID")) {
			mBean.mThirdPartyID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ThirdPartyUserName")) {
			mBean.mThirdPartyUserName = StringUtils.deleteSpecialChar(sb
					.toString());
			sb.setLength(0);
		} else if (qName.equals("ThirdPartyPassword")) {
			// ThirdPartyPassword is stored in mSNSPassword, so the tag and field names do not
			// match here.
			mBean.mSNSPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Time")) {
			// Time is stored as mLoginTime, and SessionId as mSession.
			mBean.mLoginTime = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UserName")) {
			mBean.mUserName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IsNewUser")) {
			mBean.mIsNewUser = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("SessionId")) {
			mBean.mSession = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("PrivatePassword")) {
			// Only PrivatePassword is cleaned with StringUtils.deleteEnterChar instead of
			// deleteSpecialChar. Switching it would change how this one value is stored.
			mBean.mPrivatePassword = StringUtils.deleteEnterChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ProtectPassword")) {
			// ProtectPassword is stored in mProtectedPassword.
			mBean.mProtectedPassword = StringUtils.deleteSpecialChar(sb
					.toString());
			sb.setLength(0);
		} else if (qName.equals("IsActivate")) {
			mBean.mIsActivate = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IsStop")) {
			mBean.mIsStop = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("RemainTime")) {
			mBean.mRemainTime = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IsFirstLogin")) {
			mBean.mIsFirstLogin = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("ServerUrl")) {
			mBean.mServerUrl = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("AuthCode")) {
			mBean.mAuthCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("SnsID")) {
			mBean.mSnsID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("BusinessID")) {
			mBean.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Type")) {
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("NewPassword")) {
			mBean.mNewPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("HandleStep")) {
			// Add a new tag as a further else-if branch, ending with setLength(0) like the
			// branches above.
			mBean.mHandleStep = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
	}

	@Override
	protected BindSNSAccountBean getParseResult() {
		return this.mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The bean is created per document, so a bean returned earlier is not changed by a later
		// parse.
		mBean = new BindSNSAccountBean();
	}

}
