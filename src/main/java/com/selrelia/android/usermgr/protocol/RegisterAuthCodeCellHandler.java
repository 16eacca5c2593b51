/*
 * Turns the reply into a RegisterAuthCodeCellBean, reading only Header and RtnCode; every other
 * tag is ignored.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.RegisterAuthCodeCellBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply of RegisterAuthCodeCellBean: RtnCode and the fields its operation reads.
 */
public class RegisterAuthCodeCellHandler extends ParseHandlerEx {
	private RegisterAuthCodeCellBean mBean;

	@Override
	protected RegisterAuthCodeCellBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new RegisterAuthCodeCellBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The text buffer is read after super.endElement here, and cleared only when Header or
		// RtnCode closes.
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
