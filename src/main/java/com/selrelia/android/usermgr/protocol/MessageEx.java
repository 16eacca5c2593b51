package com.selrelia.android.usermgr.protocol;

/**
 * A protocol bean: writes its request (idx 0) or reply (idx 1) message, and parses a reply into a bean.
 */
public interface MessageEx {
	String getMessage(int idx);

	/** Parses a Base64(gzip) reply. */
	<T extends Message> T parse(String data);

	/** Parses a reply; mode 0 is Base64 plus inflater, 1 is Base64 plus gzip. */
	<T extends Message> T parse(String data, int mode);
}
