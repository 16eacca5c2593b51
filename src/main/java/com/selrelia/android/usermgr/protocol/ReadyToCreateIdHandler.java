/*
 * Turns the reply into a ReadyToCreateIdBean: each Item start tag makes a new CreateIdItem, the
 * Account, Type and UserID end tags fill it, and the Item end tag appends it to items. Header and
 * RtnCode go to the bean itself.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CreateIdItem;
import com.selrelia.android.usermgr.bean.ReadyToCreateIdBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the reply of ReadyToCreateIdBean: RtnCode and an Item (Account, Type, UserID) for each account to create.
 */
public class ReadyToCreateIdHandler extends ParseHandlerEx {
	private ReadyToCreateIdBean mBean;
	private CreateIdItem mItem;

	@Override
	protected ReadyToCreateIdBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new ReadyToCreateIdBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("Item")) {
			// Account, Type and UserID write into mItem, so they are expected only after an Item
			// start tag; before the first one mItem is null.
			mItem = new CreateIdItem();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("Account")) {
			mItem.mAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Type")) {
			mItem.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mItem.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Item")) {
			// The same object is not reused, because the next Item start tag assigns a fresh
			// CreateIdItem.
			mBean.items.add(mItem);
		}
	}
}
