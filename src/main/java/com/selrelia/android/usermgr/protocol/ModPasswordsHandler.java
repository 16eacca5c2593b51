/*
 * SAX handler that fills a ModPasswordReqBean. startDocument creates the bean, and endElement
 * copies Header, RtnCode, UserID, NewPassword, OldPassword and Type into it as each element
 * closes.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModPasswordReqBean;

import org.xml.sax.SAXException;

public class ModPasswordsHandler extends ParseHandlerEx{
	private ModPasswordReqBean mBean;
	
	@Override
	protected ModPasswordReqBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh bean per parse; getParseResult returns it after sp.parse finishes.
        mBean = new ModPasswordReqBean();
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			// The header object comes from ParseHandlerEx's mHeader, and sb is emptied after each
			// matched element.
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("NewPassword")) {
			mBean.mNewPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("OldPassword")) {
			mBean.mOldPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Type")) {
			// Type is kept as the cleaned string and is not converted to a number.
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
	}
}
