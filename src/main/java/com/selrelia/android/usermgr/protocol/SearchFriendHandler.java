/*
 * Turns a search-friend XML reply into a SearchFriendBean during a SAX parse. startDocument
 * creates a fresh bean, and startElement opens a new CoolUser when a CoolUser element begins.
 * endElement copies each closed element's cleaned text into either the bean or that pending user,
 * then clears the inherited sb buffer. The user is attached to the bean only when its CoolUser
 * element closes, and each one replaces the last, so a reply with several CoolUser elements leaves
 * just the final one in mBean.mUser.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CoolUser;
import com.selrelia.android.usermgr.bean.SearchFriendBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchFriendHandler extends ParseHandlerEx {
	
	private SearchFriendBean mBean;
	
	/**
	 * Set only between the opening and closing CoolUser tags; the CoolUserID, NickName, Sex, Mood
	 * and IconUrl branches write into it.
	 */
	private CoolUser mUser;
	
	
	@Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // Runs the inherited handling first, before the branches below read mHeader and sb.
        super.endElement(uri, localName, name);
        
        if (name.equals("Header")) {
        	mBean.setHeader(mHeader);
        	sb.setLength(0);
        }else if (name.equals("RtnCode")) {
        	// deleteSpecialChar removes newlines, tabs and carriage returns and then trims, so
        	// indented text such as "\n  0\n" is stored as "0".
        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if (name.equals("UserID")) {
        	mBean.mUserId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("SearchType")){
        	mBean.mSearchType = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("CoolUser")){
        	// Hands the finished user to the bean as a single field, not a list, and drops the
        	// local reference until the next CoolUser opens.
        	mBean.mUser=(mUser);
        	mUser=null;
        	sb.setLength(0);
        }else if(name.equals("CoolUserID")){
        	mUser.mUserId=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("NickName")){
        	mUser.mNickName=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Sex")){
        	mUser.mSex=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Mood")){
        	mUser.mMood=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("IconUrl")){
        	mUser.mIconUrl=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
        
    }
	
	@Override
	protected SearchFriendBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new SearchFriendBean();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		// Matched without regard to case; every opening CoolUser tag gets a brand-new object.
		if( "CoolUser".equalsIgnoreCase(qName)){
			 mUser = new CoolUser();
		}
		
	}
}
