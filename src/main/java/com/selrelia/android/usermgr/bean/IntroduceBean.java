/*
 * Builds the step 0 message from a user id and a time mark, and the step 1 message from a return
 * code plus the intro id, picture URL and description. It parses text back through
 * IntroduceHandler. One Element collects the fields for whichever step is asked, and its output
 * sits inside Body and then Message, with a getHeaderStr header at step 0 only. The two-argument
 * getMessage chooses enCode for isEncrypt 0 and enCodeGzip otherwise, while the one-argument form
 * always uses enCodeGzip.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.IntroduceHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class IntroduceBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	public String mUserId;
	/**
	 * Sent as its decimal string through String.valueOf, so 1500 goes out as "1500".
	 */
	public long mTimeMark;

	public String mIntroId;
	public String mIntroPicUrl;
	public String mIntroDescription;

	public IntroduceBean() {

	}

	@Override
	public IntroduceBean parse(String message) {
		return getParseResult(message, new IntroduceHandler());
	}

	/**
	 * Returns null if the Element rejects a field with UserMgrException. For a step other than 0
	 * or 1, the Body holds the output of an empty Element.
	 */
	@Override
	public String getMessage(int step) {
		Element introEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				introEle.addField("UserID", mUserId);
				introEle.addField("TimeMark", String.valueOf(mTimeMark));
			} else if (step == 1) {
				introEle.addField("RtnCode", mRtnCode);
				introEle.addField("IntroId", mIntroId);
				introEle.addField("IntroPicUrl", mIntroPicUrl);
				introEle.addField("IntroDescription", mIntroDescription);
			}
			body = "<Body>\n" + introEle.writeToString() + "</Body>\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	@Override
	public IntroduceBean parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt, new IntroduceHandler());
	}

	/**
	 * Builds the same text as getMessage(int); only the final encoding depends on isEncrypt, and 0
	 * picks enCode.
	 */
	public String getMessage(int step, int isEncrypt) {
		Element introEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				introEle.addField("UserID", mUserId);
				introEle.addField("TimeMark", String.valueOf(mTimeMark));
			} else if (step == 1) {
				introEle.addField("RtnCode", mRtnCode);
				introEle.addField("IntroId", mIntroId);
				introEle.addField("IntroPicUrl", mIntroPicUrl);
				introEle.addField("IntroDescription", mIntroDescription);
			}
			body = "<Body>\n" + introEle.writeToString() + "</Body>\n";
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
