/*
 * Turns a business-registration XML reply into a BusinessRegisterBean. startDocument creates a
 * fresh bean. Each endElement first passes the tag to the parent handler, then copies the text
 * held in sb into the bean field named by the closing tag, and empties sb. getParseResult returns
 * whatever bean the current parse has built.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.BusinessRegisterBean;

import org.xml.sax.SAXException;

public class BusinessRegisterHandler extends ParseHandlerEx {

	private BusinessRegisterBean mBean;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		// Tag names are compared case-sensitively. Header takes the inherited mHeader object
		// instead of the text in sb.
		if(name.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(name.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(name.equals("UserID")) {
	    	mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(name.equals("BusinessID")) {
	    	mBean.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(name.equals("BName")) {
	    	mBean.mName = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(name.equals("BIconUrl")) {
	    	mBean.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(name.equals("BDescription")) {
	    	mBean.mDescription = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    }
	}

	@Override
	protected BusinessRegisterBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// The bean is replaced for each document, so results from an earlier parse are not mixed
		// into this one.
		mBean = new BusinessRegisterBean();
	}
	
}
