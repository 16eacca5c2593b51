/*
 * Keeps login information in a static list shared by the whole process. insert clears the list
 * before adding, so after an insert it holds at most the newest entry. The getters scan the list
 * and return the first entry that matches. Each getter returns a default when the list is null,
 * which happens before any insert and after unInit. modifyLoginState recreates an empty list if
 * needed and rewrites the state of every entry.
 */
package com.zenlalio.android.netusermgr.service;

import com.zenlalio.android.netusermgr.beans.LoginInfo;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferLoginState {
	/**
	 * Null until insert or modifyLoginState creates it, and null again after unInit.
	 */
	private static List<LoginInfo> mStateList = null; 
	
	//列表先被清空，只保留最新插入的一条登录信息
	public static void insert(LoginInfo data){
	    if(mStateList==null){
	        mStateList = new ArrayList<LoginInfo>();
	    } else {
	        mStateList.clear();
	    }
	    int size = mStateList.size();
	   
	    // With the list just cleared, non-null data ends up as its only element, while null data
	    // leaves an empty but allocated list.
	    if (data != null) {
	        if (size > 0) {	
	            for(int i = 0; i < size; i++) {
	                LoginInfo temp = mStateList.get(i);
	                if (StringUtils.stringIsEqual(temp.getmAppServiceID(), data.getmAppServiceID()) 
	                		|| temp.getmWndStyle() == data.getmWndStyle()) {
	                    return;
	                }
	            }
	            mStateList.add(data);
	        } else {
	            mStateList.add(data);
	        }
	    }
	    return;
	}
	
	/**
	 * After this every getter returns its default ("", false or null) until insert or
	 * modifyLoginState allocates the list again.
	 */
	public static void unInit() {
	    LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "unInit");
	    if (mStateList != null) {
	        mStateList.clear();
	        mStateList = null;
	    }
	}
	
	/**
	 * Returns the live list itself, or null, so changes made by the caller affect the shared
	 * state.
	 */
	public static List getLoginInfoList(){
		return mStateList;
	}
	
	/**
	 * Builds one line per entry, each ending in CRLF, and returns "" when the list is null.
	 */
	public static String getLoginInfoString() {
		if (mStateList != null) {
			StringBuffer str = new StringBuffer();
			int size = mStateList.size();
			for(int i = 0; i < size; i++) {
				LoginInfo data = mStateList.get(i);
				str.append("data num:" + i);
				str.append("  ServiceID:").append(data.getmAppServiceID());
				str.append("  WndStyle:").append(data.getmWndStyle());
				str.append("  loginStyle:").append(data.getmStyle());
				str.append("  State:").append(data.getState()).append("\r\n");
			}
			
			return str.toString();
		}
		return "";
	}
	
	/**
	 * An empty list means no entry is changed; creating the list here still makes the getters
	 * treat it as present rather than null.
	 */
	public static void modifyLoginState(byte state) {
	    if (mStateList == null) {
	        mStateList = new ArrayList<LoginInfo>();
	    }
	    
        int size = mStateList.size();
        for (int i = 0; i < size; i++) {
            mStateList.get(i).setState(state);
        }
	}
	
	/**
	 * True when any entry's style is TYPE_AUTHENTIC or TYPE_AUTHENTIC_LOGINED; false for a null or
	 * empty list.
	 */
	public static boolean getAuthenticState() {
		if (mStateList != null) {
			int size = mStateList.size();
			for(int i = 0; i < size; i++) {
				if (mStateList.get(i).getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC
						|| mStateList.get(i).getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * True when any entry has a non-zero window style.
	 */
	public static boolean getLoginKeepAlive() {
		if (mStateList != null) {
			int size = mStateList.size();
			for(int i = 0; i < size; i++) {
				if (mStateList.get(i).getmWndStyle() != 0){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Returns "" when the list is null, but "0000" when the list exists and no entry has a
	 * non-empty service ID.
	 */
	public static String getLoginServiceID() {
        if (mStateList != null) {
            int size = mStateList.size();
            String str;
            for(int i = 0; i < size; i++) {
                str = mStateList.get(i).getmAppServiceID();
                if (!StringUtils.stringIsNull(str)) {
                    return str;
                }
            }
            return "0000";
        }
        return "";
    }
	
	public static String getAppSoftVer() {
	    if (mStateList != null) {
            int size = mStateList.size();
            String str;
            for(int i = 0; i < size; i++) {
                LoginInfo data = mStateList.get(i);
                str = data.getAppSoftwareVersion();
                if (!StringUtils.stringIsNull(str)) {
                    return data.getAppSoftwareVersion();
                } 
            }
            return "";
        }
        return "";
	}
	
	/**
	 * Returns "address:port" from the first entry with a non-empty address, e.g. address "host"
	 * with port 80 gives "host:80"; only the null-list case is logged.
	 */
	public static String getServerHost() {
	    if (mStateList != null) {
            int size = mStateList.size();
            for(int i = 0; i < size; i++) {
                LoginInfo data = mStateList.get(i);
                if (!StringUtils.stringIsNull(data.getmServerAddr())) {
                    return data.getmServerAddr() + ":" + data.getmServerPort();
                } 
            }
            return "";
        }
	    LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "getServerHost mStateList == null");
        return "";
	}
	
	/**
	 * Compares against the first entry only and is true when either the service ID or the window
	 * style differs; e.g. stored ("A", 1) and call ("A", 2) gives true. A null or empty list gives
	 * false.
	 */
	public static boolean isDeletePreexitApp(String appServiceId, int wndStyle) {
	    if (mStateList != null && mStateList.size() != 0) {
	        return !(StringUtils.stringIsEqual(appServiceId, mStateList.get(0).getmAppServiceID()) 
	                && wndStyle == mStateList.get(0).getmWndStyle());
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Returns the first non-null callback found, or null.
	 */
	public static INetUserMgrCallback getCallback() {
		if (mStateList != null) {
			int size = mStateList.size();
			for(int i = 0; i < size; i++) {
				if (mStateList.get(i).getCallback() != null) {
					return mStateList.get(i).getCallback();
				}
			}
			return null;
		}
		return null;
	}

    private static final String LOG_FILE_NAME   = "TransferLoginState";

}
