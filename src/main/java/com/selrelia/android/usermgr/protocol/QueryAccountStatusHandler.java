/*
 * Builds a QueryAccountStatusBean from an account-status reply. After the base class has taken any
 * header tag, this class copies RtnCode, UserID, IsActivate and IsStop as cleaned strings and
 * attaches the Header when it ends.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryAccountStatusBean;

import org.xml.sax.SAXException;

public class QueryAccountStatusHandler extends ParseHandlerEx {
	private QueryAccountStatusBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			// Set on the field directly rather than through setRtnCode.
			mBean.mRtnCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IsActivate")) {
			mBean.mIsActivate = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IsStop")) {
			mBean.mIsStop = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected QueryAccountStatusBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new QueryAccountStatusBean();
	}

}
