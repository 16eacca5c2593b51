/*
 * Turns SAX events into a GetAuthorizedUserBean. startDocument creates the bean and startElement
 * opens a new User on each User tag. endElement copies the text in the inherited buffer sb into
 * either the bean or the open User, then clears sb. The mBetweenUser flag tells endElement whether
 * a UserID belongs to the response or to the current user. Each closed User is appended to
 * mBean.mUsers in document order, and getParseResult returns the bean made by the last
 * startDocument.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetAuthorizedUserBean;
import com.selrelia.android.usermgr.bean.User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 功能：获取用户信息的解析类
 */
public class GetAuthorizedUserHandler extends ParseHandlerEx{
	private GetAuthorizedUserBean mBean;
	/**
	 * True from a User start tag to its end tag; only the UserID branch reads it.
	 */
	private boolean mBetweenUser =false;
	private User mUser;
	/**
	 * Does not call the superclass; only User tags are acted on here, and every other start tag is
	 * ignored.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("User".equals(qName)){
			mUser = new User();
			mBetweenUser = true;
		}
	}
	@Override
	protected GetAuthorizedUserBean getParseResult() {
		return mBean;
	}
	/**
	 * Must run before any endElement, since every branch there writes into mBean; each document
	 * gets a new bean, so nothing carries over from an earlier parse.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetAuthorizedUserBean();
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The superclass sees every end tag first, before the branches below read and clear sb.
		super.endElement(uri, localName, qName);
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {
			// Example: in <UserID>a</UserID><User><UserID>b</UserID></User> the text of the first
			// goes to mBean.mUserId and the text of the second to that user's mUserId.
			if(mBetweenUser){		//用户id
				mUser.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			} else {
				mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			}
			sb.setLength(0);
		} else if(qName.equals("IDNO")) {
			// This and the following user fields write to mUser, so they expect an enclosing User
			// element; outside one, mUser is null.
			mUser.mIdNo = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Name")) {
			mUser.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Age")) {
			mUser.mAge = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Sex")) {
			mUser.mSex = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Mood")) {
			mUser.mMood = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("NickName")) {
			mUser.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("MobileNo")) {
			mUser.mMobileNo = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("ContactTel")) {
			mUser.mContactTel = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Email")) {
			mUser.mEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BirthDay")) {
			mUser.mBirthDay = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Address")) {
			mUser.mAddress = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("PostCode")) {
			mUser.mPostCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("CityId")) {
			mUser.mCityId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Position")) {
			mUser.mPosition = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Hobby")) {
			mUser.mHobby = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Occupation")) {
			mUser.mOccupation = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Company")) {
			mUser.mCompany = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("College")) {
			mUser.mCollege = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("IconUrl")) {
			mUser.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("CustomItems")) {
			// The CustomItems text is stored in mCustomWords.
			mUser.mCustomWords = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("User")) {
			mBean.mUsers.add(mUser);
			mUser = null;
			mBetweenUser = false;
		}
	}
	
}
