package com.selrelia.android.usermgr.internet;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * TLS for an https server address: the connections use a TLS context over the platform's trusted
 * certificates.
 */
public class UserMgrSSLContext {
	public void initHttps() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}
}
