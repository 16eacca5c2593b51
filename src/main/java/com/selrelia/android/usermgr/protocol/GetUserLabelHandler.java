/*
 * Collects a user's labels from a SAX response into a GetUserLabelBean. startDocument makes the
 * bean, and startElement opens a LabelItem at each Item before the base class sees the tag.
 * endElement stores UserID and BusinessID on the bean and LabelName and LabelId on the open item.
 * Closing an Item appends it to labels and drops the reference, so the list keeps document order.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetUserLabelBean;
import com.selrelia.android.usermgr.bean.LabelItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserLabelHandler extends ParseHandlerEx {
	private GetUserLabelBean mBean;
	private LabelItem labelItem;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}

		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}

		if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("BusinessID")) {
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		// These checks are separate ifs, but each element name matches at most one of them, so
		// their order does not matter.
		if (qName.equals("Item")) {
			mBean.labels.add(labelItem);
			labelItem = null;
			sb.setLength(0);
		}

		// LabelName and LabelId must be nested inside an Item, because labelItem is null between
		// items.
		if (qName.equals("LabelName")) {
			labelItem.labelName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("LabelId")) {
			labelItem.labelId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

	}

	@Override
	protected GetUserLabelBean getParseResult() {
		return mBean;

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetUserLabelBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("Item")) {
			labelItem = new LabelItem();
		}
		super.startElement(uri, localName, qName, attributes);
	}

}
