/*
 * Reads just the return code of a reply into a fresh CommonBean. Every closing tag still reaches
 * the parent handler first, and only RtnCode is copied out of sb, which is then emptied.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CommonBean;

import org.xml.sax.SAXException;

public class CommonBeanHandler extends ParseHandlerEx {

	private CommonBean mBean;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		if(name.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
	}

	@Override
	protected CommonBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new CommonBean();
	}
	
}
