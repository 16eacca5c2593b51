/*
 * Reads an XML document into an AlterUserLabelBean. startDocument creates the bean. endElement
 * stores mHeader and the RtnCode, UserID, BusinessID and Type values, and appends every LabelName.
 * getParseResult returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AlterUserLabelBean;

import org.xml.sax.SAXException;

public class AlterUserLabelHandler extends ParseHandlerEx {

	private AlterUserLabelBean mBean;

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
		if (qName.equals("Type")) {
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		// Unlike the single-value fields, each LabelName adds to mBean.labels. Three LabelName
		// elements give a list of three in document order, with duplicates kept.
		if (qName.equals("LabelName")) {
			String label = StringUtils.deleteSpecialChar(sb.toString());
			mBean.labels.add(label);
			sb.setLength(0);
		}
	}

	@Override
	protected AlterUserLabelBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new AlterUserLabelBean();

	}

}
