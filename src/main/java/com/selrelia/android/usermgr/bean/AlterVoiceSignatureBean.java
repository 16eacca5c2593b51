/*
 * Carries the alter-voice-signature exchange, built as XML by getMessage and passed to enCodeGzip,
 * and read back by parse through a new AlterVoiceSignatureHander with a cast to this type. idx 0
 * writes the four request values after the header; idx 1 writes RtnCode and then the same four
 * values in a different order.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AlterVoiceSignatureHander;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by AlterVoiceSignatureHander.
 */
public class AlterVoiceSignatureBean extends Message implements MessageEx {
	public String mVoiceUrl;
	/**
	 * Kept as text and written as given under Seconds; no number check is made here.
	 */
	public String mSeconds;
	public String mBusinessId;
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("VoiceUrl", mVoiceUrl);
				element.addField("Seconds", mSeconds);
				element.addField("BusinessID", mBusinessId);
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessId);
				element.addField("VoiceUrl", mVoiceUrl);
				element.addField("Seconds", mSeconds);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		// The header text lies between <Message> and <Body>, and it is empty for every idx but 0.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AlterVoiceSignatureBean parse(String data) {
		return (AlterVoiceSignatureBean) getParseResult(data, new AlterVoiceSignatureHander());
	}

	@Override
	public AlterVoiceSignatureBean parse(String data, int mode) {
		return (AlterVoiceSignatureBean) getParseResult(data, mode, new AlterVoiceSignatureHander());
	}
}
