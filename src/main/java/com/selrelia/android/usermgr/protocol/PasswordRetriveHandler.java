/*
 * Builds a PasswordRetrieveBean from a password-retrieval reply. The base class fills the header
 * fields and the text buffer, and this class attaches the Header and copies RtnCode and UserID.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.PasswordRetrieveBean;

import org.xml.sax.SAXException;

public class PasswordRetriveHandler extends ParseHandlerEx {
	private PasswordRetrieveBean mBean;
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		// No two of these tag names are equal, so at most one test matches for each end tag.
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
	
	@Override
	protected PasswordRetrieveBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new PasswordRetrieveBean();
	}

}
