/*
 * Turns the registration reply into a RegisterReqBean, reading Header, RtnCode and UserID; other
 * tags are ignored.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.RegisterReqBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply of RegisterReqBean: RtnCode and the fields its operation reads.
 */
public class RegisterReqHandler extends ParseHandlerEx {
	private RegisterReqBean mBean;

	@Override
	protected RegisterReqBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new RegisterReqBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Each matched tag clears the buffer after its text is taken, so the next matched value
		// starts from what follows.
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
}
