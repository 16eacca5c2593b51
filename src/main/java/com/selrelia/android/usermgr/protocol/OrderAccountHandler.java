/*
 * SAX handler that fills an OrderAccountBean. A new bean is made per document, then Header,
 * RtnCode, UserID and the four Order elements are copied in as they close. Each value is cleaned
 * with deleteSpecialChar, and sb is cleared afterwards.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.OrderAccountBean;

import org.xml.sax.SAXException;

public class OrderAccountHandler extends ParseHandlerEx{
	private OrderAccountBean mBean;

	@Override
	protected OrderAccountBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        // getParseResult returns this bean after sp.parse finishes.
        mBean = new OrderAccountBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			// RtnCode is written straight to mRtnCode rather than through setRtnCode as in the
			// other handlers.
			mBean.mRtnCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("UserID")) {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("OrderUserID")) {
            mBean.mOrderUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("OrderPassword")) {
            mBean.mOrderPassword = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("OrderPrivatePassword")) {
            mBean.mOrderPrivatePassword = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }else if (qName.equals("OrderProtectPassword")) {
            // OrderProtectPassword maps to mOrderProtectedPassword.
            mBean.mOrderProtectedPassword = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }
	}
}
