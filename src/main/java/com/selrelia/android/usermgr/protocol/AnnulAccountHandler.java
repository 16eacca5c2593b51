/*
 * Gathers an XML document into an AnnulAccountBean. startDocument creates the bean, and endElement
 * fills Header, RtnCode, UserID, Password and Reason through one else-if chain. getParseResult
 * returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AnnulAccountBean;

import org.xml.sax.SAXException;

public class AnnulAccountHandler extends ParseHandlerEx{

	private AnnulAccountBean mBean;
	

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// A closing tag other than these five leaves the bean as it is. A repeated tag overwrites
		// the earlier value.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Password")) {
			mBean.mPasswords = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Reason")) {
			mBean.mReason = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
	@Override
	protected AnnulAccountBean getParseResult() {
		return mBean;
	}

	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The bean is replaced on every startDocument.
		mBean = new AnnulAccountBean();
		
	}
}
