/*
 * Fills a QueryDeviceLoginStateBean with RtnCode and the login device's ID, type and state. Header
 * tags are left to the base class, and the Header is attached when it ends.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryDeviceLoginStateBean;

import org.xml.sax.SAXException;

public class QueryDeviceLoginStateHandler extends ParseHandlerEx {
	private QueryDeviceLoginStateBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		// LoginDeviceId and LoginDeviceType differ from the header's DeviceId and DeviceType, so
		// the base class never writes them into mHeader.
		if (qName.equals("LoginDeviceId")) {
			mBean.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("LoginDeviceType")) {
			mBean.mDeviceType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("LoginState")) {
			mBean.mLoginState = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected QueryDeviceLoginStateBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new QueryDeviceLoginStateBean();
	}

}
