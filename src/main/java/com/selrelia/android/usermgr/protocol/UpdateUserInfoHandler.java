/*
 * Reads an update-user-info XML reply into an UpdateUserInfoBean during a SAX parse. startDocument
 * creates the bean. endElement stores the Header object and the cleaned text of RtnCode, Type,
 * Value and BusinessID, emptying sb after each.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;

import org.xml.sax.SAXException;

/**
 * xml数据包的解析部分
 *
 */
public class UpdateUserInfoHandler extends ParseHandlerEx {
	 private UpdateUserInfoBean mBean;
	 
	 @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	        super.endElement(uri, localName, name);
	        
	        if (name.equals("Header")) {
	        	mBean.setHeader(mHeader);
	        	sb.setLength(0);
	        } else if(name.equals("RtnCode")) {
	        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("Type")){
	        	// Type and Value stay as text, with line breaks, tabs and outer spaces removed; no
	        	// conversion is done.
	        	mBean.mType = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("Value")){
	        	mBean.mValue = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("BusinessID")){
	        	mBean.mBusinessId = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }
	    }
		
		@Override
		protected UpdateUserInfoBean getParseResult(){
			return mBean;
		}
		
		@Override
		public void startDocument() throws SAXException{
			super.startDocument();
			mBean = new UpdateUserInfoBean();
		}
}
