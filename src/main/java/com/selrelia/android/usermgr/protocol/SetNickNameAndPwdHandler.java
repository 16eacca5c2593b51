/*
 * Maps a set-nickname-and-password XML reply onto a SetNickNameAndPwdBean during a SAX parse.
 * startDocument creates the bean before any element closes. endElement matches each closed
 * element's exact name, stores its text in one field and empties sb. Some element names differ
 * from the fields they fill: RemainTime goes to mServerTime and SessionId to mSession.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.SetNickNameAndPwdBean;

import org.xml.sax.SAXException;

public class SetNickNameAndPwdHandler extends ParseHandlerEx {
	private SetNickNameAndPwdBean mBean;

	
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
        }else if(name.equals("NickName")){
        	mBean.mNickName  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Password")){
        	mBean.mPassWord  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Account")){
        	mBean.mAccount  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("BusinessID")){
        	mBean.mBusinessId  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("PrivatePassword")){
        	// Unlike every other field, only newlines are removed here, using deleteEnterChar.
        	// Tabs, carriage returns and leading or trailing spaces stay, so " ab\n" is stored as
        	// " ab".
        	mBean.mPrivatePassword  = (StringUtils.deleteEnterChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("CompanyId")){
        	mBean.mCompanyId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("CompanyName")){
        	mBean.mCompanyName  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("RemainTime")){
        	mBean.mServerTime  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("SessionId")){
        	mBean.mSession  = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
    }
	
	@Override
	protected SetNickNameAndPwdBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new SetNickNameAndPwdBean();
	}
}
