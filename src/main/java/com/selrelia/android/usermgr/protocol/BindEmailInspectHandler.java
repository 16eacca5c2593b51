/*
 * Parses an XML document into a BindEmailInspectBean. startDocument creates the bean, endElement
 * records mHeader, RtnCode, UserID and ActivateType as they close, and getParseResult returns the
 * bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.BindEmailInspectBean;

import org.xml.sax.SAXException;

public class BindEmailInspectHandler extends ParseHandlerEx{

	private BindEmailInspectBean mBean;
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Names are matched exactly but at any depth. An ActivateType nested anywhere in the
		// document is taken, and the last one wins.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("ActivateType")) {
			mBean.mActiveType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected BindEmailInspectBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new BindEmailInspectBean();
		
	}
}
