/*
 * Turns a login reply into a LoginReqBean: startDocument makes a fresh bean, and each end tag
 * copies the text gathered for that element into the bean field its tag name selects. Header
 * instead hands over the inherited mHeader object, and tags not listed are read and dropped.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoginReqBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that LoginReqBean.getMessage(1) writes: RtnCode and its fields.
 */
public class LoginHandler extends ParseHandlerEx {
	private LoginReqBean mBean;

	@Override
	protected LoginReqBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new bean per document keeps values from an earlier parse out of this one when the
		// handler is reused; getParseResult before any parse returns null.
		mBean = new LoginReqBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Read before the Header fields take the text: a body tag such as Session shares a Header name.
		String value = StringUtils.deleteSpecialChar(sb.toString());
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(value);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = value;
		} else if (qName.equals("UserName")) {
			mBean.mUserName = value;
		} else if (qName.equals("Session")) {
			// This reply names the field Session, while QuickLoginHandler.readLoginBean reads the
			// same field from LoginSession.
			mBean.mSession = value;
		} else if (qName.equals("PrivatePassword")) {
			mBean.mPrivatePassword = value;
		} else if (qName.equals("ProtectPassword")) {
			mBean.mProtectedPassword = value;
		} else if (qName.equals("IsActivate")) {
			mBean.mIsActivate = value;
		} else if (qName.equals("IsStop")) {
			mBean.mIsStop = value;
		} else if (qName.equals("RemainTime")) {
			mBean.mRemainTime = value;
		} else if (qName.equals("IsFirstLogin")) {
			mBean.mIsFirstLogin = value;
		} else if (qName.equals("ServerUrl")) {
			mBean.mServerUrl = value;
		} else if (qName.equals("SnsID")) {
			mBean.mSnsID = value;
		} else if (qName.equals("Time")) {
			mBean.mLoginTime = value;
		} else if (qName.equals("IsNewUser")) {
			mBean.mIsNewUser = value;
		}
		// Clearing after every end tag, matched or not, keeps one element's text from being
		// prefixed to the next value read.
		sb.setLength(0);
	}
}
