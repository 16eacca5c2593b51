package com.selrelia.android.usermgr.bean;

import java.util.ArrayList;

/**
 * An item of a protocol reply (read by GetAccountByUserIdHandler).
 */
public class AccountItem {
	public String mUserID;
	public ArrayList<String> mAccountItems = new ArrayList<String>();

}
