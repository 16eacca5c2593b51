/*
 * Builds and parses a minimal message holding only a return code. Both getMessage variants ignore
 * type, always write RtnCode alone and never add a header, and parse reads received text through
 * CommonBeanHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.CommonBeanHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class CommonBean extends Message implements Serializable, MessageEx {
	
	private static final long serialVersionUID = 1L;

	@Override
	public String getMessage(int type) {
		String str = "";
		Element e = new Element();

		try {
			// The type argument is never checked, so getMessage(0) and getMessage(1) produce the
			// same text.
			e.addField("RtnCode", mRtnCode);
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// Failures are printed and turned into a null result.
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip( "<Message>\n"
						 + str
						 + "</Message>\n");
	}

	@Override
	public CommonBean parse(String str) {
		return (CommonBean)getParseResult(str, new CommonBeanHandler());
	}

	public String getMessage(int type, int enCodeFlag) {
		String str = "";
		Element e = new Element();

		try {
			e.addField("RtnCode", mRtnCode);
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// Only a flag of 0 selects enCode; other values select enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + str + "</Message>\n");
		}
	}

	@Override
	public CommonBean parse(String str, int enCodeFlag) {
		return (CommonBean)getParseResult(str, enCodeFlag, new CommonBeanHandler());
	}

}
