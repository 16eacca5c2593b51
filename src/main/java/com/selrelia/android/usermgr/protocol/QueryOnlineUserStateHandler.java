/*
 * Fills a QueryOnlineUserStateBean from an online-state reply. The base class takes header tags,
 * and then the Header is attached and RtnCode, UserID and UsersSate are copied as cleaned strings.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryOnlineUserStateBean;

import org.xml.sax.SAXException;

/**
 * 在线状态查询解析器
 * 
 */
public class QueryOnlineUserStateHandler extends ParseHandlerEx {
	private QueryOnlineUserStateBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UsersSate")) {
			mBean.mUsersSate = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected QueryOnlineUserStateBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new QueryOnlineUserStateBean();
	}
}
