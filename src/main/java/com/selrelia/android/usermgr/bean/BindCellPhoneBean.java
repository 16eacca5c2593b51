/*
 * Builds and reads the XML messages that bind a phone number to a user. Callers fill the public
 * fields, getMessage wraps them as a Body inside a Message element, with a header only for
 * requests, and parse hands received text to getParseResult with a BindCellPhoneHandler. Type 0
 * means a request carrying the phone fields; type 1 means a reply carrying only the inherited
 * mRtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.BindCellPhoneHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class BindCellPhoneBean extends Message implements MessageEx, Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	public String mPhoneNumber;
	
	public String mInspectCode;
	
	public String mCountryCode;
	
	public String mBusinessID;
	
	/**
	 * Written as "1" when true and "0" when false, so every type 0 message carries a Force field.
	 */
	public boolean mForce;

	public String mUserId;


	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		// Only type 0 gets a header; type 1 gets none, and any other value such as 2 gets neither
		// header nor fields, leaving an empty Body.
		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("PhoneNum", mPhoneNumber);
				e.addField("InspectCode", mInspectCode);
				e.addField("CountryCode", mCountryCode);
				e.addField("BusinessID", mBusinessID);
				if (mForce) {
					e.addField("Force", "1");
				}else {
					e.addField("Force", "0");
				}
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public BindCellPhoneBean parse(String str) {
		return (BindCellPhoneBean)getParseResult(str, new BindCellPhoneHandler());
	}

	public String getMessage(int type, int enCodeFlag) {
		String str = "";
		String header = "";
		Element e = new Element();

		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("PhoneNum", mPhoneNumber);
				e.addField("InspectCode", mInspectCode);
				e.addField("CountryCode", mCountryCode);
				e.addField("BusinessID", mBusinessID);
				if (mForce) {
					e.addField("Force", "1");
				}else {
					e.addField("Force", "0");
				}
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// Only a flag of exactly 0 picks enCode; any other value, such as 1, uses enCodeGzip like
		// the one-argument getMessage.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}
	
	@Override
	public BindCellPhoneBean parse(String str, int enCodeFlag) {
		return (BindCellPhoneBean)getParseResult(str, enCodeFlag, new BindCellPhoneHandler());
	}	

}
