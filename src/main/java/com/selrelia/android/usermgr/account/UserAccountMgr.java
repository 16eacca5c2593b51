/*
 * Declares the operations on the device account of the signed-in user: adding it with credentials
 * and optional extras, reading and updating its id, password, face url and keyed user data,
 * fetching or removing it, and listing accounts. Every method takes a Context, and only removal
 * reports its outcome through a callback rather than a return value.
 */
package com.selrelia.android.usermgr.account;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import com.selrelia.android.usermgr.utils.LoginInfo;

/**
 * The phone's account of the signed-in user (AccountManager), as UserAccountMgrImpl keeps it.
 */
public interface UserAccountMgr {
	boolean addAccount(Context context, String id, String pwd);

	boolean addAccount(Context context, String id, String pwd, Bundle extra);

	boolean addCYAccount(Context context, String userId, String userAccount, String pwd, String nickname, String session, String userData);


	String getAccountFaceUrl(Context context);

	void setAccountFaceUrl(Context context, String url);

	String getAccountId(Context context);

	String getAccountPwd(Context context);

	void setAccountPassword(Context context, String pwd);

	LoginInfo getCYAccount(Context context);

	/**
	 * Returns nothing, so a caller learns how the removal went only through the callback.
	 */
	void removeAccount(Context context, final UserAccountCallback callback);

	boolean isKYAccountLogin(Context context);

	Account getKYAccount(Context context);

	void setAccountUserDate(Context context, String type, String date);

	String getAccountUserData(Context context, String type);

	Account[] getAllAccount(Context context);

	boolean modifyCYAcount(Context context, String type, String info);
}

