/*
 * Parses a function-permission change reply into a FunctionPowerModfiyBean. The parent handler
 * sees each closing tag first. Then Header, RtnCode, UserID, ReviseType and FunctionID are copied
 * into the bean, and sb is emptied after each.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.FunctionPowerModfiyBean;

import org.xml.sax.SAXException;

public class FunctionPowerModfiyHandler extends ParseHandlerEx {

	private FunctionPowerModfiyBean mBean;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		if(name.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(name.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(name.equals("UserID")) {
			mBean.mUserId= StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(name.equals("ReviseType")) {
	    	mBean.mReviseType = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(name.equals("FunctionID")) {
	    	mBean.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    }
	}

	@Override
	protected FunctionPowerModfiyBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new FunctionPowerModfiyBean();
	}
}
