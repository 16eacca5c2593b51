package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ReadyToCreateIdBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply of ReadyToCreateIdBean: RtnCode and the fields its operation reads.
 */
public class ReadyToCreateIdHandler extends ParseHandlerEx {
	private ReadyToCreateIdBean mBean;

	@Override
	protected ReadyToCreateIdBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new ReadyToCreateIdBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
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
