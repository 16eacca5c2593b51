/*
 * Fills an UpdateUserVersionBean from an XML reply during a SAX parse. startDocument creates the
 * bean. endElement stores the Header object, the cleaned RtnCode, and BusinessID in mBusId,
 * clearing sb after each match; all other elements are ignored.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UpdateUserVersionBean;

import org.xml.sax.SAXException;

public class UpdateUserVersionBeanHandler extends ParseHandlerEx {
	
	private UpdateUserVersionBean mBean;
	
	   @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	        super.endElement(uri, localName, name);
	        
	        if (name.equals("Header")) {
	        	mBean.setHeader(mHeader);
	        	sb.setLength(0);
	        }else if(name.equals("RtnCode")) {
	        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("BusinessID")){
	        	mBean.mBusId = (StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }
	    }
	    
	    @Override
	    protected UpdateUserVersionBean getParseResult(){
	    	return mBean;
	    }
	    
	    @Override
	    public void startDocument() throws SAXException{
	    	super.startDocument();
	    	// Replaced on every startDocument, so reusing this handler for a second parse starts
	    	// from an empty bean.
	    	mBean = new UpdateUserVersionBean();
	    }

}
