/*
 * Collects a list of user statuses from an XML reply during a SAX parse. startDocument creates the
 * UserStatusesBean. When a Status element begins, startElement opens a new Status and sets
 * mBetweenStatus. endElement then fills either that Status or the bean, and appends the Status to
 * mStatusList when its element closes. The flag lets a single element name, UserID, serve two
 * places: inside a Status it belongs to that status, outside it to the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Status;
import com.selrelia.android.usermgr.bean.UserStatusesBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StatusHandler extends ParseHandlerEx {
	
	/**
	 * True from the opening to the closing Status tag; read only by the UserID branch.
	 */
	private boolean   mBetweenStatus = false;
	
	private UserStatusesBean mBean;
	
	private Status mStatus;
	
	@Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        
        if (name.equals("Header")) {
        	mBean.setHeader(mHeader);
        	sb.setLength(0);
        }else if (name.equals("RtnCode")) {
        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if (name.equals("UserID")) {
        	if( mBetweenStatus){
        		mStatus.mUserId=(StringUtils.deleteSpecialChar(sb.toString()));
        	}else{
        		mBean.mUserId = (StringUtils.deleteSpecialChar(sb.toString()));
        	}
        	sb.setLength(0);
        }else if(name.equals("FirstID")){
        	mBean.mFirstId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("LastID")){
        	mBean.mLastId = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Status")){
        	// Appends rather than replaces, so each Status element adds one entry in document
        	// order. The flag is then reset, so a later UserID goes to the bean again.
        	mBean.mStatusList.add(mStatus);
        	mStatus=null;
        	sb.setLength(0);
        	mBetweenStatus = false;
        }else if(name.equals("StatusID")){
        	mStatus.mStatusId=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Content")){
        	mStatus.mContent=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Time")){
        	mStatus.mTime=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("IconUrl")){
        	mStatus.mIconUrl=(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
        
    }
	
	@Override
	protected UserStatusesBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new UserStatusesBean();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		if( "Status".equalsIgnoreCase(qName)){
			mStatus = new Status();
			mBetweenStatus = true;
		}
		
	}
}
