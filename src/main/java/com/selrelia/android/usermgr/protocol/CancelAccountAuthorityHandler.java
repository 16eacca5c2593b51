/*
 * Parses a cancel-account-authority reply into a CancelAccountAuthorityBean. After the parent
 * handler sees each closing tag, the text in sb is cleaned and stored in the bean field named by
 * that tag. sb is then emptied for the next value.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CancelAccountAuthorityBean;

import org.xml.sax.SAXException;

public class CancelAccountAuthorityHandler extends ParseHandlerEx {

	private CancelAccountAuthorityBean mBean;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		if(name.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(name.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(name.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(name.equals("OrderUserID")) {
	    	mBean.mOrderUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    }
	}

	@Override
	protected CancelAccountAuthorityBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new CancelAccountAuthorityBean();
	}
	
}
