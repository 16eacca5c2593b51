/*
 * Reads an XML document into a BindCellPhoneBean. startDocument creates the bean. As each tag
 * closes, endElement copies mHeader and the RtnCode, UserID, PhoneNum, InspectCode and BusinessID
 * values, run through StringUtils.deleteSpecialChar. getParseResult returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.BindCellPhoneBean;

import org.xml.sax.SAXException;

public class BindCellPhoneHandler extends ParseHandlerEx{

	private BindCellPhoneBean mBean;
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// This is one else-if chain, so each closing tag reaches at most one field, and an unknown
		// tag changes nothing in the bean.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("PhoneNum")) {
			mBean.mPhoneNumber = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if(qName.equals("InspectCode")){
			mBean.mInspectCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if(qName.equals("BusinessID")){
			mBean.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected BindCellPhoneBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh bean for each document keeps earlier results separate.
		mBean = new BindCellPhoneBean();
	}
	


	
}
