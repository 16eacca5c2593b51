/*
 * Turns the reply into a UsermgrBusinessInspectBean, reading only Header and RtnCode; every other
 * tag is ignored.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UsermgrBusinessInspectBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply of UsermgrBusinessInspectBean: RtnCode and the fields its operation reads.
 */
public class UsermgrBusinessInspectHandler extends ParseHandlerEx {
	private UsermgrBusinessInspectBean mBean;

	@Override
	protected UsermgrBusinessInspectBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new UsermgrBusinessInspectBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The buffer is read after super.endElement here and cleared only after Header or RtnCode.
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
	}
}
