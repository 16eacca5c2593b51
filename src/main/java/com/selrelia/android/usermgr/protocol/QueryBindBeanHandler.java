/*
 * Fills a QueryBindBean from the reply. The base class takes header tags first. Then the Header is
 * attached, and RtnCode, UserID, EmailActive, PhoneNum, PhoneActive, RegisterType and CompanyEmail
 * are copied as cleaned strings.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryBindBean;

import org.xml.sax.SAXException;

/**
 * 业务号绑定信息查询解析器
 * 
 */
public class QueryBindBeanHandler extends ParseHandlerEx {
	private QueryBindBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		// These are separate ifs, not else-ifs, but the tag names differ, so one end tag matches
		// at most one of them.
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("EmailActive")) {
			mBean.mEmailActive = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		// Values stay strings, and no parsing or validation of the number or flags is done here.
		if (qName.equals("PhoneNum")) {
			mBean.mPhoneNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("PhoneActive")) {
			mBean.mPhoneActive = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("RegisterType")) {
			mBean.mRegisterType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		if (qName.equals("CompanyEmail")) {
			mBean.mCompanyEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected QueryBindBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new QueryBindBean();
	}

}
