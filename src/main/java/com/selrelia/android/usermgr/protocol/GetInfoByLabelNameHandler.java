/*
 * Parses a SAX response into a GetInfoByLabelNameBean. startDocument creates the bean, and
 * startElement opens a new LabelUser at each Item. endElement copies each known closing element's
 * buffered text into either the bean or the current LabelUser, then clears the buffer. Closing an
 * Item appends the LabelUser to the bean's list, so users come out in document order, and
 * getParseResult hands back the bean after parsing.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetInfoByLabelNameBean;
import com.selrelia.android.usermgr.bean.LabelUser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetInfoByLabelNameHandler extends ParseHandlerEx {
	private GetInfoByLabelNameBean mBean;
	/**
	 * The user of the current Item. It is non-null only between an Item's start and end tags, so
	 * UserID and NickName must appear inside an Item.
	 */
	private LabelUser labelUser;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(qName.equals("Header")){
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}

		if (qName.equals("UserID")) {
			labelUser.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("BusinessID")) {
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("NickName")) {
			labelUser.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("LabelName")) {
			mBean.mLableName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}

		if (qName.equals("Item")) {
			mBean.lUsers.add(labelUser);
			labelUser = null;
			sb.setLength(0);
		}
	}

	@Override
	protected GetInfoByLabelNameBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetInfoByLabelNameBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("Item")) {
			labelUser = new LabelUser();
		}
		super.startElement(uri, localName, qName, attributes);
	}

}
