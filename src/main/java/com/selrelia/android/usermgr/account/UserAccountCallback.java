/*
 * Base callback whose removal-result hook does nothing until overridden.
 */
package com.selrelia.android.usermgr.account;

public abstract class UserAccountCallback {

	public void resultRemoveAccount(String value, boolean result) {

	}

}
