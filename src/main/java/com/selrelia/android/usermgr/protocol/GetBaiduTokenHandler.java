/*
 * Fills a GetBaiDuTokenBean from a flat response. startDocument makes a new bean, and each
 * matching end tag copies the cleaned text of the inherited buffer sb into one bean field and
 * clears sb. No start tags are handled, so elements are matched by name alone, whatever their
 * nesting, and a repeated tag overwrites the earlier value.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetBaiDuTokenBean;

import org.xml.sax.SAXException;

/***
 * 功能：用于解析xml文档，获得baidu token的类
 *
 */
public class GetBaiduTokenHandler extends ParseHandlerEx{
	/**
	 * Recreated by every startDocument; getParseResult hands back this instance.
	 */
	private GetBaiDuTokenBean mBean;

	@Override
	protected GetBaiDuTokenBean getParseResult() {
		return mBean;
	}
	
    /**
     * 	接收文档开始的通知。 比如进行一些初始化的工作
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetBaiDuTokenBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Called before the branches, so the superclass handles the tag while sb is still
		// uncleared.
		super.endElement(uri, localName, qName);
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {								//用户Id
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Password")) {						    //密码
			mBean.mPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if ( qName.equals("UserName")) {							//用户账号
			mBean.mUserName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("IsValid")) {							//用户是否有效
			mBean.mIsValid = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BaiduToken")) {					//用户token
			mBean.mBaiduToken = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Ftoken")) {						//用户的 freshtoken
			// The Ftoken text is kept in mFreshToken.
			mBean.mFreshToken = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("SessionKey")) { 				
				mBean.mSessionKey = StringUtils.deleteSpecialChar(sb.toString());	
				sb.setLength(0);
		} else if(qName.equals("SessionSecret")) {
				mBean.mSessionSecret = StringUtils.deleteSpecialChar(sb.toString());     //SessionSecret
				sb.setLength(0);
		} 
	}

}
