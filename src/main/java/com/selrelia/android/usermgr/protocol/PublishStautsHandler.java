/*
 * Builds a PublishStatusBean from a publish-status reply. Each Item element becomes a DynamicItem
 * that startElement creates and BusinessID and FunctionID fill. The item is appended to
 * mDynamicItems when Item ends. Header, RtnCode and UserID are handled as in the other reply
 * handlers.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.DynamicItem;
import com.selrelia.android.usermgr.bean.PublishStatusBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PublishStautsHandler extends ParseHandlerEx {
	private PublishStatusBean mBean;
	private DynamicItem mDynamicItem;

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
		} else if (qName.equals("Item")) {
			// sb is not cleared here, but the base endElement has reset its text flag, so the next
			// text starts the buffer afresh.
			mBean.mDynamicItems.add(mDynamicItem);
			mDynamicItem = null;
		} else if (qName.equals("BusinessID")) {
			// BusinessID and FunctionID must sit inside an Item, since mDynamicItem is null
			// outside one.
			mDynamicItem.mBusinessId = StringUtils.deleteSpecialChar(sb
					.toString());
			sb.setLength(0);
		} else if (qName.equals("FunctionID")) {
			mDynamicItem.mFunctionId = StringUtils.deleteSpecialChar(sb
					.toString());
			sb.setLength(0);
		}
	}

	@Override
	protected PublishStatusBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new PublishStatusBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matched case-sensitively, the same as the Item test in endElement.
		if ("Item".equals(qName)) {
			mDynamicItem = new DynamicItem();
		}
	}

}
