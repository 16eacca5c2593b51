/*
 * Turns an order-power reply into an OrderPowerBean through SAX callbacks. startDocument lets the
 * base class make the text buffer and Header, then makes the bean. Each endElement first lets the
 * base class fill header fields, then copies the cleaned text of RtnCode, UserID, OrderUserID,
 * OrderType or FunctionID into the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.OrderPowerBean;

import org.xml.sax.SAXException;

public class OrderPowerHandler extends ParseHandlerEx {
	private OrderPowerBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Every header child has ended before Header does, so mHeader is complete when the bean
		// takes it.
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("OrderUserID")) {
			mBean.mOrderUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("OrderType")) {
			mBean.mOrderType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("FunctionID")) {
			mBean.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected OrderPowerBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new OrderPowerBean();
	}

}
