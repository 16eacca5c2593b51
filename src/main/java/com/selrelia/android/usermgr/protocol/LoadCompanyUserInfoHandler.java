package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LoadCompanyUserInfoBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that LoadCompanyUserInfoBean.getMessage(1) writes: RtnCode and its fields.
 */
public class LoadCompanyUserInfoHandler extends ParseHandlerEx {
	private LoadCompanyUserInfoBean mBean;

	@Override
	protected LoadCompanyUserInfoBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new LoadCompanyUserInfoBean();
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
		} else if (qName.equals("FailRecord")) {
			mBean.mFailRecord = value;
		} else if (qName.equals("FailCount")) {
			mBean.mFailCount = Integer.parseInt(value);
		}
		sb.setLength(0);
	}
}
