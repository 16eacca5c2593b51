/*
 * Fills an UnbindCellPhoneBean from an unbind reply during a SAX parse. startDocument creates the
 * bean. endElement copies the Header object and the cleaned text of RtnCode, UserID, AccountName
 * and AccountType into it, clearing sb after each.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UnbindCellPhoneBean;

import org.xml.sax.SAXException;

public class UnBindCellPhoneHandler extends ParseHandlerEx {
	
	private UnbindCellPhoneBean mBean;

	
	   @Override
	    public void endElement(String uri, String localName, String name)
	            throws SAXException {
	        // Called first, before the branches below read mHeader and sb.
	        super.endElement(uri, localName, name);
	        
	        if (name.equals("Header")) {
	        	mBean.setHeader(mHeader);
	        	sb.setLength(0);
	        }else if(name.equals("RtnCode")) {
	        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
	        	sb.setLength(0);
	        }else if(name.equals("UserID")){
	        	mBean.mUserId=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("AccountName")){
	        	mBean.mAccountName=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }else if(name.equals("AccountType")){
	        	mBean.mAccountType=StringUtils.deleteSpecialChar(sb.toString());
	        	sb.setLength(0);
	        }
	    }
	    
	    @Override
	    protected UnbindCellPhoneBean getParseResult(){
	    	return mBean;
	    }
	    
	    @Override
	    public void startDocument() throws SAXException{
	    	super.startDocument();
	    	mBean = new UnbindCellPhoneBean();
	    }
}
