package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ReleaseDeviceBean;

import org.xml.sax.SAXException;

/**
 * Reads the reply that ReleaseDeviceBean.getMessage(1) writes: RtnCode.
 */
public class ReleaseDeviceHandler extends ParseHandlerEx {
	private ReleaseDeviceBean mBean;

	@Override
	protected ReleaseDeviceBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new ReleaseDeviceBean();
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
