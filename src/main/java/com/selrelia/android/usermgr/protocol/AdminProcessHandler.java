/*
 * Fills an AdminProcessBean during a SAX parse. As each tag closes, endElement stores the
 * inherited mHeader and the RtnCode, UserID and Type values, each run through
 * StringUtils.deleteSpecialChar. startDocument must create the bean before any endElement call,
 * and getParseResult returns it.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AdminProcessBean;

import org.xml.sax.SAXException;

public class AdminProcessHandler extends ParseHandlerEx{

	private AdminProcessBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// These are separate ifs, but the tag names differ, so at most one of them applies per
		// tag.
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
		if (qName.equals("Type")) {
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
	}
	@Override
	protected AdminProcessBean getParseResult() {
		return mBean;
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new AdminProcessBean();
	}
}
