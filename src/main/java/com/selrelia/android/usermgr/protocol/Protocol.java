/*
 * Wraps a MessageEx, passing message lookups by ID and reply parsing to it.
 */
package com.selrelia.android.usermgr.protocol;

public class Protocol {
	MessageEx mMessageEx = null;

	public Protocol(MessageEx messageEx) {
		this.mMessageEx = messageEx;
	}

	public String getMessage(int messageID) {
		return mMessageEx.getMessage(messageID);
	}

	@SuppressWarnings("unchecked")
	public <T extends Message> T getParseResult(String messageStr) {
		return (T) mMessageEx.parse(messageStr);
	}
}
