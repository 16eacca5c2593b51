/*
 * Builds and reads the message that goes with ZalreLorSecurityHandler. getMessage wraps the header
 * (for idx 0 only) and the fields of the chosen idx in a Message element. parse reads received
 * data into a new bean through that handler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ZalreLorSecurityHandler;

/**
 * Protocol bean parsed by ZalreLorSecurityHandler.
 */
public class ZalreLorSecurityBean extends Message implements MessageEx {
	public String mUserEmail;
	public String mEmailContent;
	public String mSubject;


	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// The header goes with idx 0 only; idx 1 and other values get none.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				// The reply side carries only the return code inherited from Message.
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// If adding the field fails, the message is null.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public ZalreLorSecurityBean parse(String data) {
		// Each parse gets a fresh handler, and the result is cast to this bean.
		return (ZalreLorSecurityBean) getParseResult(data, new ZalreLorSecurityHandler());
	}

	@Override
	public ZalreLorSecurityBean parse(String data, int mode) {
		return (ZalreLorSecurityBean) getParseResult(data, mode, new ZalreLorSecurityHandler());
	}
}
