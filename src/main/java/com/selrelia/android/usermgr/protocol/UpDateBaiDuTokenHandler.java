/*
 * Collects token data from an XML reply into an UpDateBaiDuTokenBean during a SAX parse.
 * startDocument creates the bean. endElement stores the Header, the cleaned RtnCode, and the user
 * id, new and old token, expiry, Ftoken and session fields, clearing sb after each.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.UpDateBaiDuTokenBean;

import org.xml.sax.SAXException;

public class UpDateBaiDuTokenHandler extends ParseHandlerEx {
	private UpDateBaiDuTokenBean mBean;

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
        	mBean.mUserId  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("NewBaiduToken")){
        	mBean.mNewBaiduToken   = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("OldBaiduToken")){
        	mBean.mOldBaiduToken = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("TokenExpiresin")){
        	// The TokenExpiresin element is stored as text in mTokenExpiresIn; it is not parsed
        	// into a number here.
        	mBean.mTokenExpiresIn  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Ftoken")){
        	// The Ftoken element maps to mFreshToken.
        	mBean.mFreshToken   = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("SessionKey")){
        	mBean.mSessionKey  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("SessionSecret")){
        	mBean.mSessionSecret = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
    }
	
	@Override
	protected UpDateBaiDuTokenBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new UpDateBaiDuTokenBean();
	}
}
