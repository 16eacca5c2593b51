/*
 * Parses a reply carrying an e-mail address, subject and message content into a
 * ZalreLorSecurityBean. After the parent handler sees each closing tag, the recognised values are
 * cleaned with deleteSpecialChar, stored in the bean, and sb is emptied.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ZalreLorSecurityBean;

import org.xml.sax.SAXException;

public class ZalreLorSecurityHandler extends ParseHandlerEx {

	private ZalreLorSecurityBean mBean;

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
		} else if(name.equals("UserEmail")) {
			mBean.mUserEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(name.equals("EmailContent")) {
	    	mBean.mEmailContent = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(name.equals("Subject")) {
	    	mBean.mSubject = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    }
	}

	@Override
	protected ZalreLorSecurityBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new ZalreLorSecurityBean();
	}
	
}
