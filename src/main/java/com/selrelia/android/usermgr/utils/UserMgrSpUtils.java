/*
 * Keeps a backup of the login pair, the user server id and the session, in the private preferences
 * file usermgr_bak. Both methods are synchronized on the class. The writer stores the values only
 * when both are non-empty and otherwise clears both, so data written here is either a complete
 * pair or two empty strings.
 */
package com.selrelia.android.usermgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserMgrSpUtils {
    private static final String PREFERENCE_FILE_NAME = "usermgr_bak";
    private static final String PREFERENCE_KEY_USER_SERVER  = "user_server_id";
    private static final String PREFERENCE_KEY_LOGIN_SESSION = "user_login_session";
    /**
     * Builds a new LoginInfo on each call, using empty strings for keys never written. A null
     * context throws here, while the setter simply returns.
     */
    public static synchronized LoginInfo getUserMgrBak(Context context) {
        LoginInfo info = new LoginInfo();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        info.mUserServerId = sp.getString(PREFERENCE_KEY_USER_SERVER, "");
        info.mSession = sp.getString(PREFERENCE_KEY_LOGIN_SESSION, "");
        return info;
    }
    
    public static synchronized void setUserMgrBak(Context context,LoginInfo info) {
        if(context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        if(info == null) {
            ed.putString(PREFERENCE_KEY_USER_SERVER, "");
            ed.putString(PREFERENCE_KEY_LOGIN_SESSION, "");
        } else {
            if(!TextUtils.isEmpty(info.mUserServerId) && !TextUtils.isEmpty(info.mSession)) {
                ed.putString(PREFERENCE_KEY_USER_SERVER, info.mUserServerId);
                ed.putString(PREFERENCE_KEY_LOGIN_SESSION, info.mSession);
            } else {
                ed.putString(PREFERENCE_KEY_USER_SERVER, "");
                ed.putString(PREFERENCE_KEY_LOGIN_SESSION, "");
            }
        }
        ed.commit();
    }
}
