/*
 * Parses a check-link reply into a CheckLinkBean. After the parent handler has processed each
 * closing tag, Header, RtnCode, UserID and LinkCode are copied into the bean, and sb is emptied
 * after each one.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CheckLinkBean;

import org.xml.sax.SAXException;

public class CheckLinkHandler extends ParseHandlerEx {

	private CheckLinkBean mBean;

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
	    } else if(name.equals("LinkCode")) {
	    	mBean.mLinkCode = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    }
	}

	@Override
	protected CheckLinkBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new CheckLinkBean();
	}
	
}
