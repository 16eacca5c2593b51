/*
 * Holds a single URL string, read with getmUrl and assigned with setUrl; the constructor hands its
 * parameter map to composeUrl.
 */
package com.selrelia.android.usermgr.internet;

import java.util.Map;

public class UrlPart {

	String mUrl;

	public UrlPart(Map<String, String> params) {
		super();
		composeUrl(params);
	}

	private void composeUrl(Map<String, String> params) {
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

}
