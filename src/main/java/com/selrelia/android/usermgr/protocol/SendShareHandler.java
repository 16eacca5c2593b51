/*
 * Builds a SendShareBean from a share reply during a SAX parse. startDocument creates the bean.
 * endElement maps Email, PhoneNum and Content, plus the common Header and RtnCode, onto it, and
 * passes each text value through deleteSpecialChar.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.SendShareBean;

import org.xml.sax.SAXException;

public class SendShareHandler extends ParseHandlerEx {
	 private SendShareBean mBean;
	 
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
	        }else if(name.equals("Email")){
	        	mBean.mEmail = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("PhoneNum")){
	        	mBean.mPhoneNum = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("Content")){
	        	// Line breaks and tabs inside Content are removed, not kept, so multi-line text
	        	// ends up joined on a single line.
	        	mBean.mContent = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }
	    }
		
		@Override
		protected SendShareBean getParseResult(){
			return mBean;
		}
		
		@Override
		public void startDocument() throws SAXException{
			super.startDocument();
			mBean = new SendShareBean();
		}
}
