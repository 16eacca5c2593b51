/*
 * SAX handler that fills an OffLineRegBean. startDocument makes the bean, and endElement stores
 * Header, RtnCode, UserID, SmsContent, BusinessID and PhoneNum when those elements close.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.OffLineRegBean;

import org.xml.sax.SAXException;

public class OffLineRegHandler extends ParseHandlerEx {
	private OffLineRegBean mBean;

	@Override
	protected OffLineRegBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        // A new bean for each document keeps values from earlier parses out.
        mBean = new OffLineRegBean();
	}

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
		}else if (qName.equals("UserID")) {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("SmsContent")) {
            // SmsContent is cleaned with deleteSpecialChar like the short fields.
            mBean.mSmsContent = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("BusinessID")) {
            mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("PhoneNum")) {
            // PhoneNum maps to mPhonenum.
            mBean.mPhonenum = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }
	}
}
