/*
 * SAX handler that rebuilds a ModUserInfoReqBean. Top-level Header, RtnCode and BusinessID go on
 * the bean, while the children of a User element fill a User object that is attached to the bean
 * when User closes. startElement creates that User, so each user field is written to the object
 * made by the most recent User start tag. Text comes from the sb buffer of ParseHandlerEx, is
 * mostly cleaned with deleteSpecialChar, and is cleared after each recognized element.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModUserInfoHandler extends ParseHandlerEx {
	private ModUserInfoReqBean mBean;
	/**
	 * The User being filled between the User start and end tags; it is replaced at each User
	 * start.
	 */
	private User mUser;
	
	@Override
	protected ModUserInfoReqBean getParseResult() {
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
        super.startDocument();
        mBean = new ModUserInfoReqBean();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// This override does not call super.startElement; it acts only on User start tags.
		if ("User".equals(qName)) {
			mUser = new User();
        }
	}
	
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("BusinessID")) {
			mBean.businessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("UserID")) {
			// UserID and IDNO are stored on mUser, not on the bean.
			mUser.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("IDNO")) {
			mUser.mIdNo = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		// A second chain starts here. Its names differ from those in the first chain, so at most
		// one branch across both chains runs per element.
		if (qName.equals("Name")) {
			mUser.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Age")) {
			mUser.mAge = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Sex")) {
			mUser.mSex = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		else if (qName.equals("Mood")) {
			// Mood is stored raw, without deleteSpecialChar.
			mUser.mMood = sb.toString();
			sb.setLength(0);
		} 
		else if (qName.equals("NickName")) {
            mUser.mNickName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        }
		else if (qName.equals("MobileNo")) {
			mUser.mMobileNo = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		else if (qName.equals("ContactTel")) {
			mUser.mContactTel = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		else if (qName.equals("Email")) {
			mUser.mEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		else if (qName.equals("BirthDay")) {
			mUser.mBirthDay = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		
		else if (qName.equals("Address")) {
			mUser.mAddress = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		else if (qName.equals("PostCode")) {
			mUser.mPostCode = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		else if (qName.equals("CityId")) {
			mUser.mCityId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		
		else if (qName.equals("Position")) {
			mUser.mPosition = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 		
		
		else if (qName.equals("Hobby")) {
			mUser.mHobby = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 		
		
		else if (qName.equals("Occupation")) {
			mUser.mOccupation = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 		
		
		else if (qName.equals("Company")) {
			mUser.mCompany = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 		
		
		else if (qName.equals("College")) {
			mUser.mCollege = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 		
		
		else if (qName.equals("CustomItems")) {
			// The CustomItems element is stored in mCustomWords.
			mUser.mCustomWords = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
		
		else if (qName.equals("User")) {
			// Attaching mUser only at the closing tag means the bean receives the user after all
			// its children are set. With several User elements, the last one wins.
			mBean.mUser = mUser;
			sb.setLength(0);
		} 
	}
}
