/*
 * SAX handler that fills a ModUserIconBean. startDocument creates the bean, and endElement stores
 * the Header, RtnCode, UserID, IconUrl and FileType text as those elements close.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModUserIconBean;

import org.xml.sax.SAXException;

public class ModUserIconHandler extends ParseHandlerEx{

	private ModUserIconBean mBean;
	
	@Override
	protected ModUserIconBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        // The bean is recreated per document, so getParseResult reflects only the last parse.
        mBean = new ModUserIconBean();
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
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IconUrl")) {
			// IconUrl is cleaned with deleteSpecialChar like the other fields, and sb is cleared
			// after each match.
			mBean.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("FileType")) {
			mBean.mFileType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
	}
}
