package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.LogoutReqBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that LogoutReqBean.getMessage(1) writes: RtnCode.
 */
public class LogoutHandler extends ParseHandlerEx {
	private LogoutReqBean mBean;

	@Override
	protected LogoutReqBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new LogoutReqBean();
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
		}
		sb.setLength(0);
	}
}
