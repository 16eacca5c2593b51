/*
 * Serialises a list of user records as the step 0 message, and a return code plus SuccessRecord as
 * the step 1 message. It parses incoming text back into this type through InternalDataSynHandler.
 * Both getMessage variants build the same XML text: a header from getHeaderStr at step 0 only,
 * then a Body, all wrapped in a Message element. The one-argument variant always passes the result
 * to enCodeGzip, while the two-argument variant picks enCode when isEncrypt is 0.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.InternalDataSynHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据同步接口
 */
public class InternalDataSynBean extends Message implements MessageEx,
		Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each entry becomes one UserInfo element at step 0. An empty list yields a Body of just
	 * "<Body>\n</Body>\n".
	 */
	public ArrayList<UserInfoBean> mUsers = new ArrayList<UserInfoBean>();
	public String mSuccessRecord;

	public InternalDataSynBean() {

	}

	/**
	 * Returns null when writing any field raises UserMgrException. A step other than 0 or 1 still
	 * yields an empty Body, with no header.
	 */
	@Override
	public String getMessage(int step) {
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			StringBuffer sb = new StringBuffer();
			if (step == 0) {
				for (UserInfoBean user : mUsers) {
					Element userELe = new Element();
					userELe.addField("JobNum", user.getJobNum());
					userELe.addField("Name", user.getName());
					userELe.addField("PhoneNum", user.getPhoneNum());
					userELe.addField("Email", user.getEmail());
					userELe.addField("DepartMent", user.getDepartMent());
					userELe.addField("Type", user.getType());
					// The elements are joined with no separator, so two users give
					// <UserInfo>…</UserInfo><UserInfo>…</UserInfo>.
					sb.append("<UserInfo>" + userELe.writeToString()
							+ "</UserInfo>");
				}
			} else if (step == 1) {
				Element ele = new Element();
				ele.addField("RtnCode", mRtnCode);
				// The inherited mRtnCode and SuccessRecord share one Element, so they are written
				// together in that order.
				ele.addField("SuccessRecord", mSuccessRecord);
				sb.append(ele.writeToString());
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	@Override
	public InternalDataSynBean parse(String message) {
		return getParseResult(message, new InternalDataSynHandler());
	}

	/**
	 * Builds the same text as getMessage(int). isEncrypt 0 selects enCode, and any other value
	 * selects enCodeGzip.
	 */
	public String getMessage(int step, int isEncrypt) {
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			StringBuffer sb = new StringBuffer();
			if (step == 0) {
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
			} else if (step == 1) {
				Element ele = new Element();
				ele.addField("RtnCode", mRtnCode);
				ele.addField("SuccessRecord", mSuccessRecord);
				sb.append(ele.writeToString());
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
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

	@Override
	public InternalDataSynBean parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt, new InternalDataSynHandler());
	}
}
