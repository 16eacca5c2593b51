/*
 * Parses a reply about the private password into a CheckPrivatePWEmptyBean. startDocument creates
 * the bean, and each recognised closing tag moves the text in sb into its field and empties sb.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CheckPrivatePWEmptyBean;

import org.xml.sax.SAXException;

public class CheckPrivatePWEmptyHandler extends ParseHandlerEx {

	private CheckPrivatePWEmptyBean mBean;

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
	    } else if(name.equals("PrivatePassword")) {
	    	// Unlike every other field here, the password is cleaned with deleteEnterChar rather
	    	// than deleteSpecialChar, so only that helper's cleanup applies to it.
	    	mBean.mPrivatePassword = StringUtils.deleteEnterChar(sb.toString());
	    	sb.setLength(0);
	    }
	}

	@Override
	protected CheckPrivatePWEmptyBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new CheckPrivatePWEmptyBean();
	}
	
}
