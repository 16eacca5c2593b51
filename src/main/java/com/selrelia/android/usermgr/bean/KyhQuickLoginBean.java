/*
 * Builds the two quick-login messages and parses text back through KyhQuickLoginHandler. Step 0
 * packs the user id, business id and three password fields into one Element under Body, after a
 * getHeaderStr header. Step 1 has no header and assembles Body piece by piece: first the inherited
 * return code, then a LoginBean block copied from loginReqBean, then mUser's own XML, then one
 * Item per ThirdParty. The one-argument getMessage always ends in enCodeGzip, while the
 * two-argument form uses enCode when isEncrypt is 0.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.KyhQuickLoginHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;

public class KyhQuickLoginBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	public String mUserId;
	public String mBusinessID;
	public String mPassword;
	public String mPrivatePassword;
	public String mProtectedPassword;

	/**
	 * Only step 1 reads mUser, loginReqBean and thirdParties. Each starts non-null, so its section
	 * is skipped only if the field is later set to null.
	 */
	public User mUser = new User();
	public LoginReqBean loginReqBean = new LoginReqBean();

	/**
	 * At step 1 each entry becomes one Item element, in list order. An empty list adds nothing.
	 */
	public ArrayList<ThirdParty> thirdParties = new ArrayList<ThirdParty>();

	@Override
	public KyhQuickLoginBean parse(String message) {
		return getParseResult(message, new KyhQuickLoginHandler());
	}

	/**
	 * Returns null on UserMgrException. Body here has no newline around its content, and a step
	 * other than 0 or 1 leaves body empty, so the Message wraps only the header string.
	 */
	@Override
	public String getMessage(int step) {
		Element kyhQuickEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				kyhQuickEle.addField("UserID", mUserId);
				kyhQuickEle.addField("BusinessID", mBusinessID);
				kyhQuickEle.addField("Password", mPassword);
				kyhQuickEle.addField("PrivatePassword", mPrivatePassword);
				// The wire name is ProtectPassword, while the member is mProtectedPassword.
				kyhQuickEle.addField("ProtectPassword", mProtectedPassword);
				body = "<Body>" + kyhQuickEle.writeToString() + "</Body>";
			} else if (step == 1) {
				StringBuilder builder = new StringBuilder();
				builder.append("<Body>");

				Element loginReqEle = new Element();
				// At step 1, kyhQuickEle holds only RtnCode, so this field is written first and on
				// its own, ahead of every nested block.
				kyhQuickEle.addField("RtnCode", mRtnCode);
				builder.append(kyhQuickEle.writeToString());

				if (loginReqBean != null) {
					// LoginBean wraps thirteen fields read straight from loginReqBean's public
					// members. Note that mSession goes out as LoginSession and mLoginTime as Time.
					builder.append("<LoginBean>");
					loginReqEle.addField("UserID", loginReqBean.mUserId);
					loginReqEle.addField("UserName", loginReqBean.mUserName);
					loginReqEle.addField("LoginSession", loginReqBean.mSession);
					loginReqEle.addField("PrivatePassword", loginReqBean.mPrivatePassword);
					loginReqEle.addField("ProtectPassword", loginReqBean.mProtectedPassword);
					loginReqEle.addField("IsActivate", loginReqBean.mIsActivate);
					loginReqEle.addField("IsStop", loginReqBean.mIsStop);
					loginReqEle.addField("RemainTime", loginReqBean.mRemainTime);
					loginReqEle.addField("IsFirstLogin", loginReqBean.mIsFirstLogin);
					loginReqEle.addField("ServerUrl", loginReqBean.mServerUrl);
					loginReqEle.addField("SnsID", loginReqBean.mSnsID);
					loginReqEle.addField("Time", loginReqBean.mLoginTime);
					loginReqEle.addField("IsNewUser", loginReqBean.mIsNewUser);
					builder.append(loginReqEle.writeToString());
					builder.append("</LoginBean>");
				}

				if (mUser != null) {
					// User supplies its own markup through toXml. It is appended as is, between
					// the LoginBean block and the Items.
					builder.append(mUser.toXml());
				}

				if (thirdParties != null) {
					for (ThirdParty thirdPartyItem : thirdParties) {
						Element thirdPartytem = new Element();
						thirdPartytem.addField("ThirdPartyType", thirdPartyItem.mThirdPartyType);
						thirdPartytem.addField("ThirdPartyUserName", thirdPartyItem.mThirdPartyUserName);
						thirdPartytem.addField("ThirdPartyID", thirdPartyItem.mThirdPartyID);
						thirdPartytem.addField("ThirdPartyPassword", thirdPartyItem.mThirdPatryPassword);
						builder.append("<Item>" + thirdPartytem.writeToString() + "</Item>");
					}
				}
				// With both beans present and one third party, Body reads <Body>, the RtnCode,
				// <LoginBean>…</LoginBean>, the user XML, <Item>…</Item>, </Body>.
				builder.append("</Body>");
				body = builder.toString();
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	@Override
	public KyhQuickLoginBean parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt, new KyhQuickLoginHandler());
	}

	/**
	 * Builds the same text as getMessage(int). isEncrypt 0 selects enCode, and any other value
	 * selects enCodeGzip.
	 */
	public String getMessage(int step, int isEncrypt) {
		Element kyhQuickEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				kyhQuickEle.addField("UserID", mUserId);
				kyhQuickEle.addField("BusinessID", mBusinessID);
				kyhQuickEle.addField("Password", mPassword);
				kyhQuickEle.addField("PrivatePassword", mPrivatePassword);
				kyhQuickEle.addField("ProtectPassword", mProtectedPassword);
				body = "<Body>" + kyhQuickEle.writeToString() + "</Body>";
			} else if (step == 1) {
				StringBuilder builder = new StringBuilder();
				builder.append("<Body>");
				Element loginReqEle = new Element();

				// The order of these appends fixes the order of the sections in Body, so the
				// parsing handler sees the same order here as in getMessage(int).
				kyhQuickEle.addField("RtnCode", mRtnCode);
				builder.append(kyhQuickEle.writeToString());

				if (loginReqBean != null) {
					builder.append("<LoginBean>");
					loginReqEle.addField("UserID", loginReqBean.mUserId);
					loginReqEle.addField("UserName", loginReqBean.mUserName);
					loginReqEle.addField("LoginSession", loginReqBean.mSession);
					loginReqEle.addField("PrivatePassword", loginReqBean.mPrivatePassword);
					loginReqEle.addField("ProtectPassword", loginReqBean.mProtectedPassword);
					loginReqEle.addField("IsActivate", loginReqBean.mIsActivate);
					loginReqEle.addField("IsStop", loginReqBean.mIsStop);
					loginReqEle.addField("RemainTime", loginReqBean.mRemainTime);
					loginReqEle.addField("IsFirstLogin", loginReqBean.mIsFirstLogin);
					loginReqEle.addField("ServerUrl", loginReqBean.mServerUrl);
					loginReqEle.addField("SnsID", loginReqBean.mSnsID);
					loginReqEle.addField("Time", loginReqBean.mLoginTime);
					loginReqEle.addField("IsNewUser", loginReqBean.mIsNewUser);
					builder.append(loginReqEle.writeToString());
					builder.append("</LoginBean>");
				}

				if (mUser != null) {
					builder.append(mUser.toXml());
				}

				if (thirdParties != null) {
					for (ThirdParty thirdPartyItem : thirdParties) {
						Element thirdPartytem = new Element();
						thirdPartytem.addField("ThirdPartyType", thirdPartyItem.mThirdPartyType);
						thirdPartytem.addField("ThirdPartyUserName", thirdPartyItem.mThirdPartyUserName);
						thirdPartytem.addField("ThirdPartyID", thirdPartyItem.mThirdPartyID);
						thirdPartytem.addField("ThirdPartyPassword", thirdPartyItem.mThirdPatryPassword);
						builder.append("<Item>" + thirdPartytem.writeToString() + "</Item>");
					}
				}
				builder.append("</Body>");
				body = builder.toString();
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		if (isEncrypt == 0) {
			return enCode("<Message>\n" + head + body + "</Message>\n");
		} else {
			return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
		}
	}

}
