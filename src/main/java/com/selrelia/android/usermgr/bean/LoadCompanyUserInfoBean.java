/*
 * Serialises an IsReg flag plus a list of user records as the step 0 message. The step 1 message
 * carries the return code, a failure record, and failure and success counts. Parsing goes through
 * LoadCompanyUserInfoHandler via getParseResult. The flag's Element output comes before the
 * UserInfo elements inside Body, and a getHeaderStr header is added at step 0 only. The
 * two-argument getMessage uses enCode when isEncrypt is 0 and enCodeGzip otherwise, while the
 * one-argument form always uses enCodeGzip.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LoadCompanyUserInfoHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadCompanyUserInfoBean extends Message implements MessageEx,
		Serializable {
	private static final long serialVersionUID = 1L;

	public String mIsReg;
	/**
	 * At step 0 each entry becomes one UserInfo element. An empty list leaves only the IsReg field
	 * in Body.
	 */
	public ArrayList<UserInfoBean> mUsers = new ArrayList<UserInfoBean>();
	public String mFailRecord;
	/**
	 * Both counts are sent as decimal strings, so 3 failures and 7 successes give FailCount "3"
	 * and SuccessCount "7".
	 */
	public int mFailCount;
	public int mSuccessCount;

	public LoadCompanyUserInfoBean() {

	}

	@Override
	public LoadCompanyUserInfoBean parse(String message) {
		return getParseResult(message, new LoadCompanyUserInfoHandler());
	}

	/**
	 * Returns null on UserMgrException. For a step other than 0 or 1, body stays empty and the
	 * Message carries no Body element.
	 */
	@Override
	public String getMessage(int step) {
		Element loadUseInfoEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			StringBuffer sb = new StringBuffer();
			if (step == 0) {
				loadUseInfoEle.addField("IsReg", mIsReg);
				for (UserInfoBean user : mUsers) {
					Element userELe = new Element();
					userELe.addField("JobNum", user.getJobNum());
					userELe.addField("Name", user.getName());
					userELe.addField("PhoneNum", user.getPhoneNum());
					userELe.addField("Email", user.getEmail());
					userELe.addField("DepartMent", user.getDepartMent());
					userELe.addField("Type", user.getType());
					sb.append("<UserInfo>" + userELe.writeToString()
							+ "</UserInfo>");
				}
				// The IsReg Element is written before the users. With two users, Body reads
				// <Body>\n, then the IsReg field, then two UserInfo elements, then </Body>\n.
				body = "<Body>\n" + loadUseInfoEle.writeToString()
						+ sb.toString() + "</Body>\n";
			} else if (step == 1) {
				loadUseInfoEle.addField("RtnCode", mRtnCode);
				loadUseInfoEle.addField("FailRecord", mFailRecord);
				loadUseInfoEle.addField("FailCount", String.valueOf(mFailCount));
				loadUseInfoEle.addField("SuccessCount",
						String.valueOf(mSuccessCount));
				// sb receives nothing at step 1, so only the four result fields appear between the
				// Body tags.
				body = "<Body>\n" + loadUseInfoEle.writeToString()
						+ sb.toString() + "</Body>\n";
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	@Override
	public LoadCompanyUserInfoBean parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt,
				new LoadCompanyUserInfoHandler());
	}

	/**
	 * Uses the same layout as getMessage(int) and differs only in the final encoding, which
	 * isEncrypt chooses.
	 */
	public String getMessage(int step, int isEncrypt) {
		Element loadUseInfoEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}

		try {
			StringBuffer sb = new StringBuffer();
			if (step == 0) {
				loadUseInfoEle.addField("IsReg", mIsReg);
				for (UserInfoBean user : mUsers) {
					Element userELe = new Element();
					userELe.addField("JobNum", user.getJobNum());
					userELe.addField("Name", user.getName());
					userELe.addField("PhoneNum", user.getPhoneNum());
					userELe.addField("Email", user.getEmail());
					userELe.addField("DepartMent", user.getDepartMent());
					userELe.addField("Type", user.getType());
					sb.append("<UserInfo>" + userELe.writeToString()
							+ "</UserInfo>");
				}
				body = "<Body>\n" + loadUseInfoEle.writeToString()
						+ sb.toString() + "</Body>\n";
			} else if (step == 1) {
				loadUseInfoEle.addField("RtnCode", mRtnCode);
				loadUseInfoEle.addField("FailRecord", mFailRecord);
				loadUseInfoEle.addField("FailCount", String.valueOf(mFailCount));
				loadUseInfoEle.addField("SuccessCount",
						String.valueOf(mSuccessCount));
				// Appending to the still-empty sb yields the same text as the one-argument form
				// produces at this step.
				body = "<Body>\n" + sb.append(loadUseInfoEle.writeToString())
						.toString() + "</Body>\n";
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
