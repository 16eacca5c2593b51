package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoginByIdBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that LoginByIdBean.getMessage(1) writes: RtnCode and its fields.
 */
public class LoginByIdHandler extends ParseHandlerEx {
	private LoginByIdBean mBean;

	@Override
	protected LoginByIdBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new LoginByIdBean();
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
		} else if (qName.equals("SessionId")) {
			mBean.mSession = value;
		} else if (qName.equals("UserID")) {
			mBean.mUserId = value;
		} else if (qName.equals("UserName")) {
			mBean.mUserName = value;
		} else if (qName.equals("PrivatePassword")) {
			mBean.mPrivatePassword = value;
		} else if (qName.equals("ProtectPassword")) {
			mBean.mProtectedPassword = value;
		} else if (qName.equals("IsActivate")) {
			mBean.mIsActivate = value;
		} else if (qName.equals("IsFirstLogin")) {
			mBean.mIsFirstLogin = value;
		}
		sb.setLength(0);
	}
}
