/*
 * Parses an activation-link reply into a GetActivateLinkBean. Each closing tag goes to the parent
 * handler first. Then Header, RtnCode, UserID and ActivateType are copied into the bean, and sb is
 * emptied after each one.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetActivateLinkBean;

import org.xml.sax.SAXException;

public class GetActivateLinkHandler extends ParseHandlerEx {

	private GetActivateLinkBean mBean;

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
	    } else if(name.equals("ActivateType")) {
	    	// ActivateType must be a decimal int, e.g. "2" gives 2. Empty or non-numeric text
	    	// makes Integer.parseInt throw NumberFormatException out of endElement.
	    	mBean.mActivateType = Integer.parseInt(StringUtils.deleteSpecialChar(sb.toString()));
	    	sb.setLength(0);
	    } 
	}

	@Override
	protected GetActivateLinkBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new GetActivateLinkBean();
	}
	
}
