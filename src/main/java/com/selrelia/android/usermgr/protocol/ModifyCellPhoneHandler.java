/*
 * SAX handler that fills a ModifyCellPhoneBean from Header, RtnCode, UserID, OldPhoneNum and
 * NewPhoneNum as each element closes; startDocument makes a fresh bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModifyCellPhoneBean;

import org.xml.sax.SAXException;

public class ModifyCellPhoneHandler extends ParseHandlerEx{
	private ModifyCellPhoneBean mBean;
	
	@Override
	protected ModifyCellPhoneBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        mBean = new ModifyCellPhoneBean();
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			// sb is cleared after each match so that successive values do not run together.
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("OldPhoneNum")) {
			// The element names OldPhoneNum and NewPhoneNum map to mOldPhoneNumber and
			// mNewPhoneNumber.
			mBean.mOldPhoneNumber = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("NewPhoneNum")) {
			mBean.mNewPhoneNumber = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
	}
}
