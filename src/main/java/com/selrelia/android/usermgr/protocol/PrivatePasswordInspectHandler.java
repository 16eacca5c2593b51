/*
 * Builds a PrivatePasswordInspectBean from an inspection reply. The base class handles header
 * tags, and this class attaches the Header and copies RtnCode, UserID and PrivatePassword from the
 * buffered text.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.PrivatePasswordInspectBean;

import org.xml.sax.SAXException;

public class PrivatePasswordInspectHandler extends ParseHandlerEx {
	private PrivatePasswordInspectBean mBean;
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
        if (qName.equals("Header")) {
        	mBean.setHeader(mHeader);
        	sb.setLength(0);
        } else if (qName.equals("RtnCode")) {
        	// Stored in the field directly, not through setRtnCode as most sibling handlers do.
        	mBean.mRtnCode = StringUtils.deleteSpecialChar(sb.toString());
        	sb.setLength(0);
        } else if (qName.equals("UserID")) {
        	mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
        	sb.setLength(0);
        } else if (qName.equals("PrivatePassword")) {
        	// Cleaned with deleteEnterChar, unlike every other field here, which uses
        	// deleteSpecialChar.
        	mBean.mPrivatePassword = StringUtils.deleteEnterChar(sb.toString());
        	sb.setLength(0);
        }
	}
	
	@Override
	protected PrivatePasswordInspectBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new PrivatePasswordInspectBean();
	}
}
