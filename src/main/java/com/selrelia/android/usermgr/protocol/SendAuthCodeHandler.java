/*
 * Fills a SendAuthCodeBean from a send-auth-code XML reply as a SAX parser reports events.
 * startDocument runs first and creates the bean that every endElement branch writes into. Each
 * branch copies the cleaned text of one closed element into a bean field and clears the inherited
 * sb buffer. Elements with any other name leave both the bean and sb untouched.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.SendAuthCodeBean;

import org.xml.sax.SAXException;

public class SendAuthCodeHandler extends ParseHandlerEx {
	
	private SendAuthCodeBean mBean;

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
        }else if(name.equals("UserID")){
        	mBean.mUserId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("AuthCode")){
        	mBean.mAuthCode = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("ActivateType")){
        	// The ActivateType element fills the field named mActiveType.
        	mBean.mActiveType  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("CompanyId")){
        	mBean.mCompanyId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("CompanyName")){
        	mBean.mCompanyName  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
    }
	
	@Override
	protected SendAuthCodeBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new SendAuthCodeBean();
	}
	

}
