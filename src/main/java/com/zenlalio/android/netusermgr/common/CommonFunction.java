package com.zenlalio.android.netusermgr.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Settings of the login service: whether a user is logged in, whether the login went through the XY
 * server, and the login and authentication servers (by default the user manager's server).
 */
public class CommonFunction {
	private static final String PREFERENCES = "netusermgr";
	private static final String KEY_LOGIN_STATE = "login_state";
	private static final String KEY_XY_SERVER = "xy_server";
	private static final String LOGIN_SERVICE_ID = "0000";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean getUserLoginState(Context context) {
		return preferences(context).getBoolean(KEY_LOGIN_STATE, false);
	}

	public static void setUserLoginState(Context context, boolean loggedIn) {
		preferences(context).edit().putBoolean(KEY_LOGIN_STATE, loggedIn).commit();
	}

	public static boolean isConnectXYServer(Context context) {
		return preferences(context).getBoolean(KEY_XY_SERVER, false);
	}

	/** The service id the login service itself uses. */
	public static String getLoginServiceID() {
		return LOGIN_SERVICE_ID;
	}

	/** The name of the default head picture number index. */
	public static String getHeadPicName(Context context, int index) {
		return "head_" + index;
	}

	/** The user manager's server address, as its url setting gives it. */
	private static Uri server(Context context) {
		INetUserMgrImpl.getInstance(context);
		return Uri.parse(INetUserMgrImpl.SERVER_URL_KEY_WORD);
	}

	public static String getDefaultLoginServerAddr(Context context) {
		return server(context).getHost();
	}

	public static int getDefaultLoginServerPort(Context context) {
		int port = server(context).getPort();
		return port > 0 ? port : 80;
	}

	public static String getDefaultAuthenticateServerAddr(Context context) {
		return getDefaultLoginServerAddr(context);
	}

	public static int getDefaultAuthenticateServerPort(Context context) {
		return getDefaultLoginServerPort(context);
	}
}
