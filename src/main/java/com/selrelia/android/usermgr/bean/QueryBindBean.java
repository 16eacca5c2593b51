/*
 * Carries a user ID and binding details. idx 0 sends the header and UserID. idx 1 writes RtnCode,
 * UserID and five more fields: EmailActive, PhoneNum, PhoneActive, RegisterType and CompanyEmail.
 * Parsing runs a new QueryBindBeanHandler through getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryBindBeanHandler;

/**
 * Protocol bean parsed by QueryBindBeanHandler.
 */
public class QueryBindBean extends Message implements MessageEx {
	public String mUserId;
	public String mEmailActive;
	public String mPhoneNum;
	public String mPhoneActive;
	public String mRegisterType;
	public String mCompanyEmail;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// Only UserID is written for idx 0, so the other fields may be unset without
				// affecting the request body.
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("EmailActive", mEmailActive);
				element.addField("PhoneNum", mPhoneNum);
				element.addField("PhoneActive", mPhoneActive);
				element.addField("RegisterType", mRegisterType);
				element.addField("CompanyEmail", mCompanyEmail);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		// Example: idx 0 with mUserId set yields Message, the header, and a Body holding UserID,
		// then the closing tags, all passed to enCodeGzip.
		return enCodeGzip(message);
	}

	@Override
	public QueryBindBean parse(String data) {
		return (QueryBindBean) getParseResult(data, new QueryBindBeanHandler());
	}

	@Override
	public QueryBindBean parse(String data, int mode) {
		return (QueryBindBean) getParseResult(data, mode, new QueryBindBeanHandler());
	}
}
