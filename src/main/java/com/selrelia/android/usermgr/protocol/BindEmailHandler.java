/*
 * Turns an XML document into a BindEmailBean. startDocument creates the bean, and endElement
 * stores mHeader plus the RtnCode, UserID, ActivateType and UserEmail values. getParseResult
 * returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.BindEmailBean;

import org.xml.sax.SAXException;

public class BindEmailHandler extends ParseHandlerEx{

	private BindEmailBean mBean;
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// These are separate ifs, but the tag names differ, so one closing tag sets at most one
		// field. A repeated tag overwrites the earlier value.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("ActivateType")) {
			mBean.mActiveType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if (qName.equals("UserEmail")) {
			mBean.mUserEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected BindEmailBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new BindEmailBean();
		
	}

}
