/*
 * Parses a user-info-by-nickname response with SAX into a QueryUserInfoByNickNameBean that holds
 * one User. startElement records each opening tag in preTag and creates the User on the User tag.
 * characters appends raw text chunks into the user's mood while preTag is Mood. endElement copies
 * the sb text, after StringUtils.deleteSpecialChar, into the bean or the User field named by the
 * closing tag, then empties sb. The User is attached to the bean when its element closes.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryUserInfoByNickNameBean;
import com.selrelia.android.usermgr.bean.User;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QueryUserInfoByNickNameHandler extends ParseHandlerEx<QueryUserInfoByNickNameBean> {

	private QueryUserInfoByNickNameBean mBean;

	private User mUser;
	
	/**
	 * Set when the User element opens and not cleared during the parse, so it splits the document
	 * into before and after the User start; NickName uses it to choose its target.
	 */
	private boolean mbwettenUser = false;
	
	/**
	 * Name of the most recent opening tag. characters reads it to spot Mood text, and endElement
	 * clears it on closing tags it does not handle.
	 */
	private String preTag;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			// Every opening tag overwrites preTag, so characters always tests against the tag
			// opened last.
			this.preTag = qName;
			if ("User".equals(qName)) {
				// A second User element would replace the first, since only the latest mUser is
				// attached when its tag closes.
				mUser = new User();
				mbwettenUser = true;
			}
	}

	
	//逐个字符添加
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			// Mood is taken from each chunk directly, not from sb. Every call appends to mMood, so
			// if the parser splits the text, all chunks are kept. sb is emptied on each
			// chunk.
			if(preTag != null && preTag.equalsIgnoreCase("Mood")){
				// Mood text seen before the User element opens is dropped, because mUser is still
				// null then.
				if(mUser != null){
					// The stored mood is copied into a new builder and the chunk appended; chunks
					// "ha" then "ppy" give "ha", then "happy". Unlike the other fields, the mood
					// never passes through StringUtils.deleteSpecialChar.
					StringBuilder builder = new StringBuilder();
					if (mUser.mMood != null) builder.append(mUser.mMood);
					mUser.mMood = builder.append(ch, start, length).toString();
					sb.setLength(0);
				}
				
			}
		}	
		
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Header, RtnCode, Cid, gtype and a NickName before the User start go to the bean; the
		// other fields write into mUser.
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		 } else if(qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		 } else if(qName.equals("Cid")) {
				mBean.mCid = StringUtils.deleteSpecialChar(sb.toString());
				sb.setLength(0);	 
		} else if(qName.equals("gtype")) {
			mBean.mGType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);

		} else if(qName.equals("UserID")) {
			// mUser fields are written without a null check, so these tags must come after the
			// User start tag.
			mUser.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("IDNO")) {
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
		} else if(qName.equals("NickName")) {
			// A NickName before the User start goes to mBean.mNickName; one after it goes to
			// mUser.mNickName.
			if (mbwettenUser) {
				mUser.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			} else {
				mBean.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			}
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
		} else if(qName.equals("VoiceUrl")) {
			mUser.mVoiceUrl = StringUtils.deleteSpecialChar(sb.toString());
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
		} else if(qName.equals("OnSelfData")) {
			mUser.mOnSelfData = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindPhoneNum")) {
			mUser.mBindPhoneNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindEmail")) {
			mUser.mBindEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindSinaAccount")) {
			mUser.mBindSinaAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("CustomItems")) {
			mUser.mCustomWords = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("User")) {
			// The bean gets its user only when the User element ends, not when it starts.
			mBean.mUser = mUser;
		} else {
			// Unhandled closing tags, Mood among them, clear preTag, so whitespace after the Mood
			// end tag is not appended to the mood. Handled tags leave preTag until the next
			// opening tag replaces it.
			preTag = null;
		}
	}
	

	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QueryUserInfoByNickNameBean getParseResult() {
		// Null until startDocument runs.
		return mBean;
	}

	/**
	 * A new bean per document; endElement writes into mBean from the first Header or RtnCode
	 * close, so the bean must already exist.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// 必须实例化
		mBean = new QueryUserInfoByNickNameBean();
	}
}
