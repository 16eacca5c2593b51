/*
 * Parses a friend list into a GetFriendsBean. Each CoolUser start tag creates a new CoolUser,
 * endElement fills it from the cleaned text of the inherited buffer sb as its child tags close,
 * and the closing CoolUser tag appends it to mBean.mUsers. Every UserID element, wherever it sits,
 * is appended to mBean.mUserIds rather than replacing a single value. endElement passes each tag
 * to the superclass before its own branches read and clear sb.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CoolUser;
import com.selrelia.android.usermgr.bean.GetFriendsBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 功能：获取朋友列表
 *
 */
public class GetFriendsHandler extends ParseHandlerEx  {
	private GetFriendsBean mBean;
	/**
	 * The CoolUser being built; it is null outside a CoolUser element, so the child-field branches
	 * need one to be open.
	 */
	private CoolUser mUser;
	
	@Override
	protected GetFriendsBean getParseResult() {
		return mBean;
	}
	
    /**
     * 	接收文档开始的通知。 比如进行一些初始化的工作
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetFriendsBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {								//用户Id
			// Appends rather than sets, so two UserID elements with the same text give two equal
			// entries.
			mBean.mUserIds.add(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("CoolUser")) {						    //用户信息
			mBean.mUsers.add(mUser);
			mUser = null;
			sb.setLength(0);
		} else if ( qName.equals("CoolUserID")) {							//用户Id
			mUser.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("AccountId")) {								//用户账号Id
			mUser.mAccountId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("NickName")) {								//用户名称
			mUser.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if ( qName.equals("Sex")) {							        //性别
			mUser.mSex = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Mood")) {						            //心情
			mUser.mMood = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("IconUrl")) {						        //头像
			mUser.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());		
			sb.setLength(0);
		} else if(qName.equals("SnsID")) {						   
			mUser.mSnsId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindPhoneNum")) {						        //绑定手机号
			mUser.mBindPhoneNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindEmail")) {						        //绑定email
			mUser.mBindEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(qName.equals("BindSinaAccount")) {						        //绑定新浪id
			mUser.mBindSinaAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("EmailActive")) {						        //绑定email状态
			// EmailActive and PhoneActive fill the binding status fields, and ActivateType below
			// fills accountStatus.
			mUser.mBindEmailStatus = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(qName.equals("PhoneActive")) {						        //绑定手机号状态
	    	mUser.mBindPhoneNumStatus = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(qName.equals("SelfNum")) {								//自己绑定的微聊号
	    	mUser.mSelfNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(qName.equals("ActivateType")) {							//绑定手机的激活状态
	    	mUser.accountStatus = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    } else if(qName.equals("SelfEmail")) {							//自己绑定的微邮号
	    	mUser.mSelfEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
	    }
	}
	
	/**
	 * Matched without regard to case, while the closing tag in endElement must be exactly
	 * CoolUser.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("CoolUser".equalsIgnoreCase(qName)) {
			mUser = new CoolUser();
		} 
	}

}
