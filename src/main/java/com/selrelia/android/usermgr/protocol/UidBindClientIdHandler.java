/*
 * Builds a UidBindClientIdBean from an XML reply during a SAX parse. startDocument creates the
 * bean. Each endElement branch then stores one closed element's cleaned text in a bean field and
 * clears sb. Unlike the other handlers in this package, RtnCode is written straight to the
 * mRtnCode field rather than through setRtnCode.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UidBindClientIdBean;

import org.xml.sax.SAXException;

public class UidBindClientIdHandler extends ParseHandlerEx {
	
	private UidBindClientIdBean mBean;
	
	   @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	        super.endElement(uri, localName, name);
	        
	        if (name.equals("Header")) {
	        	mBean.setHeader(mHeader);
	        	sb.setLength(0);
	        }else if(name.equals("RtnCode")) {
	        	mBean.mRtnCode=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("UserID")){
	        	mBean.mUserId=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("DeviceID")){
	        	mBean.mDeviceId=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("Type")){
	        	mBean.mType=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("AppId")){
	        	mBean.mAppId=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("DeviceNAME")){
	        	// The DeviceNAME element, with exactly that capitalisation, fills mDeviceType.
	        	// Matching uses equals, so "DeviceName" would be ignored.
	        	mBean.mDeviceType=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("ClientId")){
	        	mBean.mClientId=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }
	       
	    }
	    
	    @Override
	    protected UidBindClientIdBean getParseResult(){
	    	return mBean;
	    }
	    
	    @Override
	    public void startDocument() throws SAXException{
	    	super.startDocument();
	    	mBean = new UidBindClientIdBean();
	    }
}
