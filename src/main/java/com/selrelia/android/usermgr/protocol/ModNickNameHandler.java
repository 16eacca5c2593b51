/*
 * SAX handler that builds a ModNickNameBean from a parsed reply. startDocument makes a fresh bean,
 * and endElement copies the Header, RtnCode, UserID and NickName text into it.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModNickNameBean;

import org.xml.sax.SAXException;

public class ModNickNameHandler extends ParseHandlerEx{
	private ModNickNameBean mBean;
	
	@Override
	protected ModNickNameBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        // A new bean per document, so a reused handler does not carry values over.
        mBean = new ModNickNameBean();
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			// Values pass through StringUtils.deleteSpecialChar, and sb is cleared so the next
			// element's text starts empty.
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("NickName")) {
			mBean.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
	}
}
