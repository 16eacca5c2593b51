/*
 * Collects the values of an XML document into an ActivateOneKeyBean during a SAX parse.
 * startDocument creates the bean. endElement then copies the inherited mHeader, or a value run
 * through StringUtils.deleteSpecialChar, into the field that matches each closing tag, and
 * getParseResult returns the filled bean. The calls must come in the parser's order, because
 * endElement writes into the bean that startDocument made.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ActivateOneKeyBean;

import org.xml.sax.SAXException;

public class ActivateOneKeyHandler extends ParseHandlerEx{

	private ActivateOneKeyBean mBean;
	
	
	
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// The else-if chain takes at most one branch per closing tag, and an unknown tag falls
		// through without touching the bean. Tags are matched by qualified name only, so if UserID
		// appeared twice, the second value would win.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Esn")) {
			mBean.mEsn = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Time")) {
			mBean.mLoginTime = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("SessionId")) {
			mBean.mSession = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("PhoneNum")) {
			mBean.mPhonenum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("IsNewUser")) {
			mBean.mIsNewUser = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("Type")) {
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("BusinessID")) {
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected ActivateOneKeyBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new ActivateOneKeyBean();
		
	}
	
}
