/*
 * Carries a user lookup in both directions. For cMethodType 0 the request holds only UserID after
 * the getHeaderStr header. For cMethodType 1 the reply holds the inherited mRtnCode, the password,
 * the XML of mUser when present, and one Item per ThirdParty. Both sides are wrapped in Message
 * tags and encoded. parse reads text back through getParseResult and a UserBaseInfoHandler. Unlike
 * the other beans, the Body tags here carry no newlines.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UserBaseInfoHandler;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBaseInfoBean extends Message implements
		Serializable, MessageEx {

	private static final long		serialVersionUID	= 1L;
	public String					password;
	public String					mUserId;
	public User						mUser;
	/**
	 * Starts empty from the constructor, so a reply built before anything is added has no Item
	 * elements.
	 */
	public ArrayList<ThirdParty>	thirdParties;
	
	public UserBaseInfoBean() {
		thirdParties 	= new ArrayList<ThirdParty>();
	}
	      
	@Override
	public String getMessage(int cMethodType) {
		Element mEl = new Element();
		String tHeader = "";
		StringBuffer sb = new StringBuffer();
		if (cMethodType == 0) {
			tHeader = getHeaderStr(cMethodType);
		}
		try {
			if (cMethodType == 0) {
				// Clearing the buffer here has no effect on a freshly made buffer; the Body is
				// built entirely inside one branch.
				sb.setLength(0);
				mEl.addField("UserID", mUserId);
				sb.append("<Body>" + mEl.writeToString() + "</Body>");
			} else if (cMethodType == 1) {
				sb.setLength(0);
				sb.append("<Body>");
				mEl.addField("RtnCode", mRtnCode);
				mEl.addField("Password", password);
				// When mUser is null, only the two fields are written and no user XML follows
				// them.
				sb.append(mUser != null ? mEl.writeToString()
						+ mUser.toXml() : mEl.writeToString());
				// The field is public and can be set to null after construction; the check then
				// skips the items instead of failing.
				if (thirdParties != null) {
					for (ThirdParty thirdParty : thirdParties) {
						// A fresh Element for each entry keeps one entry's fields from carrying
						// into the next. For example, two third parties give two Item elements,
						// each with four fields.
						mEl = new Element();
						mEl.addField("ThirdPartyType",
								thirdParty.mThirdPartyType);
						mEl.addField("ThirdPartyUserName",
								thirdParty.mThirdPartyUserName);
						mEl.addField("ThirdPartyID", thirdParty.mThirdPartyID);
						// Reads the field under its own spelling, mThirdPatryPassword.
						mEl.addField("ThirdPartyPassword",
								thirdParty.mThirdPatryPassword);
						sb.append("<Item>" + mEl.writeToString() + "</Item>");
					}
				}
				// Any cMethodType other than 0 or 1 leaves the buffer empty, so the Message has a
				// header-less, Body-less content.
				sb.append("</Body>");
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A UserMgrException from any Element prints its trace and returns null.
			return null;
		}
		StringBuffer tMsg = new StringBuffer();
		tMsg.append("<Message>\n");
		tMsg.append(tHeader);
		tMsg.append(sb.toString());
		tMsg.append("</Message>\n");
		
		return enCodeGzip(tMsg.toString());
	}
	
	/**
	 * Same text as getMessage(int); type 0 encodes through enCode, every other value through
	 * enCodeGzip.
	 */
	public String getMessage(int cMethodType, int type) {
		Element mEl = new Element();
		String tHeader = "";
		if (cMethodType == 0) {
			tHeader = getHeaderStr(cMethodType);
		}
		StringBuffer sb = new StringBuffer();
		try {
			if (cMethodType == 0) {
				sb.setLength(0);
				mEl.addField("UserID", mUserId);
				sb.append("<Body>" + mEl.writeToString() + "</Body>");
			} else if (cMethodType == 1) {
				sb.setLength(0);
				sb.append("<Body>");
				mEl.addField("RtnCode", mRtnCode);
				mEl.addField("Password", password);
				sb.append(mUser != null ? mEl.writeToString()
						+ mUser.toXml() : mEl.writeToString());
				if (thirdParties != null) {
					for (ThirdParty thirdParty : thirdParties) {
						mEl = new Element();
						mEl.addField("ThirdPartyType",
								thirdParty.mThirdPartyType);
						mEl.addField("ThirdPartyUserName",
								thirdParty.mThirdPartyUserName);
						mEl.addField("ThirdPartyID", thirdParty.mThirdPartyID);
						mEl.addField("ThirdPartyPassword",
								thirdParty.mThirdPatryPassword);
						sb.append("<Item>" + mEl.writeToString() + "</Item>");
					}
				}
				sb.append("</Body>");
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		
		StringBuffer tMsg = new StringBuffer();
		tMsg.append("<Message>\n");
		tMsg.append(tHeader);
		tMsg.append(sb.toString());
		tMsg.append("</Message>\n");
		
		String tBoday = null;
		if (type == 0) {
			tBoday = enCode(tMsg.toString());
		} else {
			tBoday = enCodeGzip(tMsg.toString());
		}
		
		return tBoday;
	}
	
	@Override
	public UserBaseInfoBean parse(String cMessage) {
		return (UserBaseInfoBean) getParseResult(cMessage,
				new UserBaseInfoHandler());
	}
	
	@Override
	public UserBaseInfoBean parse(String cMessage, int type) {
		return (UserBaseInfoBean) getParseResult(cMessage, type,
				new UserBaseInfoHandler());
	}
}
