/*
 * SAX handler that fills a ModifyPrivatePasswordBean with Header, RtnCode, UserID and
 * PrivatePassword as each element ends; startDocument makes a new bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModifyPrivatePasswordBean;

import org.xml.sax.SAXException;

public class ModPrivatePasswordHandler extends ParseHandlerEx{
	private ModifyPrivatePasswordBean mBean;
	
	@Override
	protected ModifyPrivatePasswordBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        mBean = new ModifyPrivatePasswordBean();
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			// Clearing sb after each match keeps one element's text out of the next.
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("PrivatePassword")) {
			// Unlike the other fields, PrivatePassword goes through StringUtils.deleteEnterChar
			// instead of deleteSpecialChar.
			mBean.mPrivatePassword = StringUtils.deleteEnterChar(sb.toString());
			sb.setLength(0);
		} 
	}
}
