package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoginByContentBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that LoginByContentBean.getMessage(1) writes: RtnCode and its fields.
 */
public class LoginByContentHandler extends ParseHandlerEx {
	private LoginByContentBean mBean;

	@Override
	protected LoginByContentBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new LoginByContentBean();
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
		} else if (qName.equals("SessionId")) {
			mBean.mSession = value;
		} else if (qName.equals("PhoneNum")) {
			mBean.mPhonenum = value;
		} else if (qName.equals("Type")) {
			mBean.mType = value;
		} else if (qName.equals("Time")) {
			mBean.mLoginTime = value;
		} else if (qName.equals("IsNewUser")) {
			mBean.mIsNewUser = value;
		}
		sb.setLength(0);
	}
}
