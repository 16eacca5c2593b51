/*
 * Stores and reads one sign-in account of a fixed type through Android's AccountManager, keeping
 * the password, an auth token and profile fields as account user data. Nearly every method fetches
 * all accounts of that type and works only on the first one, so the system account store is the
 * shared state and a second account of the type is never reached. Removal is asynchronous:
 * removeAccount hands its outcome to a UserAccountCallback, and addCYAccount uses that callback to
 * add the replacement account only after the old one is gone. Callers reach the single instance
 * through getAccountMgr.
 */
package com.selrelia.android.usermgr.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.selrelia.android.usermgr.client.bean.ContactsSettingsBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;

import java.io.IOException;

public class UserAccountMgrImpl implements UserAccountMgr {

	// 账户类型
	public static final String ACCOUNT_TYPE = "com.selrelia.coolwind";
	// 验证token
	public static final String AUTHTOKEN_TYPE = "com.selrelia.coolwind";
	
	/**
	 * Eagerly created singleton; the class holds no per-instance fields, so the account store is
	 * the only state callers share.
	 */
	private static final UserAccountMgrImpl USERMGR = new UserAccountMgrImpl();
	
	public static UserAccountMgrImpl getAccountMgr() {
		return USERMGR;
	}
	
	/**
	 * Adds an account named by id only when no account of this type exists yet; if one exists,
	 * nothing is written and false is returned. It also returns false when addAccountExplicitly
	 * refuses the account.
	 */
	@Override
	public boolean addAccount(Context context, String id, String pwd) {

		boolean result = false;
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 无账号信息
		if(allAccount == null || allAccount.length < 1) {
			// 需要添加账号信息
			Account account = new Account(id, ACCOUNT_TYPE);
			// addAccountExplicitly returns false if the account could not be added, in which case
			// the password is not set and the result stays false.
			if(AccountManager.get(context).addAccountExplicitly(account, pwd, null)) {
				AccountManager.get(context).setPassword(account, pwd);
				result = true;
			}
		} 
		
		return result;
	}

	/**
	 * Same as the three-argument form, except that the extra bundle is passed to
	 * addAccountExplicitly, which stores its entries as the new account's user data.
	 */
	@Override
	public boolean addAccount(Context context, String id, String pwd, Bundle extra) {

		boolean result = false;
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 无账号信息
		if(allAccount == null || allAccount.length < 1) {
			// 需要添加账号信息
			Account account = new Account(id, ACCOUNT_TYPE);
			if(AccountManager.get(context).addAccountExplicitly(account, pwd, extra)) {
				AccountManager.get(context).setPassword(account, pwd);
				result = true;
			}
		} 
		
		return result;
	
	}

	/**
	 * Replaces any existing account with one named by nickname and stores the profile fields as
	 * user data. If an account exists, its login count is read, removal is started, and the new
	 * account is written later inside the removal callback, so this returns true before the add
	 * has happened and without knowing whether it succeeds. With no account, the add is done
	 * inline, the return value reflects it, and the login count is set to "1".
	 */
	@Override
	public boolean addCYAccount(Context context, String userId, String userAccount, String pwd,
			String nickname, String session, String userData) {

		boolean result = false;

		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           
        	// 获取登录次数
        	int userTimes = 1;
        	// The count is read before removal because the old account's user data is gone once
        	// the account is deleted. Example: a stored "3" parses to 3 and is copied as "3"; a
        	// missing or non-numeric value makes parseInt throw, which leaves the default of 1.
        	String times = AccountManager.get(context).getUserData(allAccount[0], "userTimes");
        	try {
        		userTimes = Integer.parseInt(times);
        				
        	} catch(Exception e) {
        	}
        	int loginTimes = userTimes;
        	// The count is held in a final string so the anonymous callback can capture it; it is
        	// written unchanged, not incremented.
        	final String finaltimes = "" + loginTimes;
        	
        	// 删除已有账号
            this.removeAccount(context, new UserAccountCallback(){
            	
            	// Runs when removal completes; the new account is added only when result is true,
            	// so a failed removal leaves no account added.
            	@Override
            	public void resultRemoveAccount(String cause, boolean result){
            		// 账号删除成功
                	if(result) {
                		
                		try {
                			
                            // 直接添加新账号
                            final Account addAccount = new Account(nickname, ACCOUNT_TYPE);
                             
                            // 账号提供的数据
                            final Bundle extra = new Bundle();
                            // The extras bundle becomes the initial user data, and "cynickname" is
                            // stored only here, which is the key getCYAccount reads the nickname
                            // from.
                            extra.putString("cynickname", nickname); 
                            extra.putString("session", session);
                            
                            // 添加账号
                            if(AccountManager.get(context).addAccountExplicitly(addAccount, null, extra)) {
                            	
                            	// setAuthToken caches the session as the auth token for
                            	// AUTHTOKEN_TYPE. Because the account was created with a null
                            	// password, setPassword stores pwd here, and pwd is also written
                            	// as the "pwd" user data entry below.
                            	AccountManager.get(context).setAuthToken(addAccount, AUTHTOKEN_TYPE, session);
                                AccountManager.get(context).setPassword(addAccount, pwd);
                                // 添加成功后的数据存储
                                // 用户id
                                AccountManager.get(context).setUserData(addAccount, "userID", userId);
                                // 用户账号
                                AccountManager.get(context).setUserData(addAccount, "userAccount", userAccount);
                                // 昵称
                                AccountManager.get(context).setUserData(addAccount, "nickName", nickname);
                                // 密码
                                AccountManager.get(context).setUserData(addAccount, "pwd", pwd);
                                // session
                                AccountManager.get(context).setUserData(addAccount, "session", session);
                                // 用户头像地址
                                AccountManager.get(context).setUserData(addAccount, "userIcon", userData);
                                // 登录次数
                                AccountManager.get(context).setUserData(addAccount, "userTimes", finaltimes);
                                
                            }
                            
                		} catch(Throwable e) {
                			
                			// Failures inside the callback are only logged; the caller has already
                			// received true and is not told.
                			LogUtils.e("addCYAccount", "add account error cause:" + e.getMessage());
                			
                		}
                		
                	}
                	
                	// Calls the base hook, which does nothing.
                	super.resultRemoveAccount(cause, result);
            		
            	}
            	
            });
            
            // Set whether or not the removal and the later add succeed.
            result = true;
			
		} else {
		
			// 直接添加账号
			try {
			
	            // The account name is the nickname, so getAccountId returns the nickname for
	            // accounts made here, not userId.
	            final Account addAccount = new Account(nickname, ACCOUNT_TYPE);
	            
	            // 账号提供的数据
	            final Bundle extra = new Bundle();
	            extra.putString("cynickname", nickname); 
	            extra.putString("session", session);
	            
	            // 添加账号
	            if(AccountManager.get(context).addAccountExplicitly(addAccount, null, extra)) {
	            	
	            	// Same writes as the replacement path, except that the login count starts at
	            	// "1".
	            	AccountManager.get(context).setAuthToken(addAccount, AUTHTOKEN_TYPE, session);
	                AccountManager.get(context).setPassword(addAccount, pwd);
	                // 添加成功后的数据存储
	                // 用户id
	                AccountManager.get(context).setUserData(addAccount, "userID", userId);
	                // 用户账号
	                AccountManager.get(context).setUserData(addAccount, "userAccount", userAccount);
	                // 昵称
	                AccountManager.get(context).setUserData(addAccount, "nickName", nickname);
	                // 密码
	                AccountManager.get(context).setUserData(addAccount, "pwd", pwd);
	                // session
	                AccountManager.get(context).setUserData(addAccount, "session", session);
	                // 用户头像地址
	                AccountManager.get(context).setUserData(addAccount, "userIcon", userData);
	                // 登录次数
	                AccountManager.get(context).setUserData(addAccount, "userTimes", "1");
	                
	                result = true;
	                
	            }
            
			} catch(Throwable e) {
				// Any Throwable from the add steps yields false, even though addAccountExplicitly
				// may already have created the account with only part of its data.
				result = false;
				LogUtils.e("addCYAccount", "add account error cause:" + e.getMessage());
			}
			
		}
		
		return result;

	}

	/**
	 * Reads the "faceicon" key that setAccountFaceUrl writes. This key is separate from the
	 * "userIcon" key that addCYAccount and getCYAccount use. Returns null when no account exists.
	 */
	@Override
	public String getAccountFaceUrl(Context context) {
		
		String iconUrl = null;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           iconUrl = AccountManager.get(context).getUserData(allAccount[0], "faceicon");
        }

		 return iconUrl;
		
	}

	/**
	 * Writes the URL only when an account exists; otherwise the call does nothing.
	 */
	@Override
	public void setAccountFaceUrl(Context context, String url) {
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           AccountManager.get(context).setUserData(allAccount[0], "faceicon", url);
        }
		
	}

	/**
	 * Returns the name of the first account, which is the id for addAccount and the nickname for
	 * addCYAccount, or null when no account exists.
	 */
	@Override
	public String getAccountId(Context context) {

		String userId = null;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           userId = allAccount[0].name;
        }
		
		 return userId;
		
	}


	/**
	 * Returns the AccountManager password of the first account, or null when no account exists.
	 */
	@Override
	public String getAccountPwd(Context context) {
		
		String pwd = null;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           pwd = AccountManager.get(context).getPassword(allAccount[0]);
        } 
		 
		 
		return pwd;
	}
	
	/**
	 * Clears and then sets the password of the first account; does nothing when no account exists.
	 */
	@Override
	public void setAccountPassword(Context context, String pwd) {
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           AccountManager.get(context).clearPassword(allAccount[0]);
           AccountManager.get(context).setPassword(allAccount[0], pwd);
        } 
		
	}

	/**
	 * Inserts the bean's values into the contacts settings table and does not touch accounts.
	 * Returns 0 when the resolver gives back a row URI and -1 when it returns null.
	 */
	public long insert(Context context, ContactsSettingsBean bean) {

		ContentResolver resolver = context.getContentResolver();
		Uri uri = resolver.insert(ContactsContract.Settings.CONTENT_URI,
				bean.toContentValues());
		if (uri != null) {
			return 0;
		}
		return -1;
	}	

	/**
	 * Fills a LoginInfo from the first account; with no account, the LoginInfo is returned as
	 * constructed, with none of these fields assigned.
	 */
	@Override
	public LoginInfo getCYAccount(Context context) {

		LoginInfo info = new LoginInfo();
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		Account addAccount = null;
		// 有账号信息
        if(allAccount != null) {
            // 找到对应账号
        	try {
        		if(allAccount.length > 0) {
        			addAccount = allAccount[0];
        		}
        	} catch(ArrayIndexOutOfBoundsException e) {
        	}
    
        }
		
		// The nickname comes from "cynickname", which only the creation extras set, so
		// modifyCYAcount with "nickName" changes a different key than the one read here. The
		// password comes from AccountManager, not from the "pwd" user data.
		if(addAccount != null) {
			
			// 用户昵称
			info.mNickName = AccountManager.get(context).getUserData(addAccount, "cynickname");
			// 用户id
			info.mUserServerId = AccountManager.get(context).getUserData(addAccount, "userID");
			// 用户账号
			info.mUserId = AccountManager.get(context).getUserData(addAccount, "userAccount");
			// 密码
			info.mPassword = AccountManager.get(context).getPassword(addAccount);
			// session
			info.mSession = AccountManager.get(context).getUserData(addAccount, "session");
			// 头像
			info.mIconUrl = AccountManager.get(context).getUserData(addAccount, "userIcon");
			
		}
	
		return info;
		
	}

	/**
	 * Removes the first account asynchronously and reports through callback: the message is empty
	 * on success and holds the exception text on failure, in which case removed stays false. With
	 * no account, the callback runs synchronously with "no account!" and true, so "nothing to
	 * remove" counts as success.
	 */
	@Override
	public void removeAccount(Context context, final UserAccountCallback callback) {

		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           
            // With a null handler, AccountManager delivers the callback on the main thread.
            AccountManager.get(context).removeAccount(allAccount[0],
                        new AccountManagerCallback<Boolean>() {  
                            @Override
                            public void run(AccountManagerFuture<Boolean> futrue) {  
                            	
                                boolean isRemove = false;  
                                String exception = "";
                                try { 
                                	
                                	// getResult gives whether the account was removed; any of the
                                	// three checked exceptions leaves isRemove false.
                                	isRemove = futrue.getResult();
                                	
                                } catch (OperationCanceledException e) {  
                                    e.printStackTrace();
                                    exception = e.getMessage();
                                } catch (AuthenticatorException e) {  
                                    e.printStackTrace();
                                    exception = e.getMessage();
                                } catch (IOException e) {  
                                    e.printStackTrace();  
                                    exception = e.getMessage();
                                }  
                                
                                callback.resultRemoveAccount(exception, isRemove);

                            }  
                        }, null);  
        	
        } else {
        	callback.resultRemoveAccount("no account!", true);
        }
        
	}

	/**
	 * True when at least one account of this type exists, whichever method created it.
	 */
	@Override
	public boolean isKYAccountLogin(Context context) {
		boolean login = false;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           login = true;
        } 
		 
		return login;

	}

	/**
	 * Returns the first account of this type, or null when none exists.
	 */
	@Override
	public Account getKYAccount(Context context) {

		Account addAccount = null;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null) {
            // 找到对应账号
        	try {
        		if(allAccount.length > 0) {
        			addAccount = allAccount[0];
        		}
        	} catch(ArrayIndexOutOfBoundsException e) {
        	}
        	
        }
		return addAccount;

	}

	/**
	 * Writes any user data key on the first account; does nothing when no account exists.
	 */
	@Override
	public void setAccountUserDate(Context context, String type, String date) {

		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
        	AccountManager.get(context).setUserData(allAccount[0], type, date);
        } 
		 
	
	}

	/**
	 * Returns null both when no account exists and when the key is unset.
	 */
	@Override
	public String getAccountUserData(Context context, String type) {

		String data = null;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           data = AccountManager.get(context).getUserData(allAccount[0], type);
        }
		
		 return data;

	}

	/**
	 * Returns every account of this type, unlike the other methods, which only see the first.
	 */
	@Override
	public Account[] getAllAccount(Context context) {

		return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		
	}

	/**
	 * Updates one field of the first account, chosen by type. Returns false only when no account
	 * exists and true otherwise, even for unknown types, which fall through to a plain user data
	 * write under that key.
	 */
	@Override
	public boolean modifyCYAcount(Context context, String type, String info) {

		boolean result = true;
		
		Account[] allAccount = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		// 有账号信息
        if(allAccount != null && allAccount.length >= 1) {
           
            // "password" goes to the AccountManager password rather than to user data, so the
            // "pwd" entry keeps its old value.
            if("password".equals(type)) {
            	// 密码
            	AccountManager.get(context).setPassword(allAccount[0], info);
            } else if("userID".equals(type)) {
            	// 用户id
            	AccountManager.get(context).setUserData(allAccount[0], "userID", info);
            } else if("nickName".equals(type)) {
            	// 昵称
            	AccountManager.get(context).setUserData(allAccount[0], "nickName", info);
            } else if("userIcon".equals(type)) {
            	// 用户头像地址
            	AccountManager.get(context).setUserData(allAccount[0], "userIcon", info);
            } else if("userTimes".equals(type)) {
        		// 获取登录次数
            	int userTimes = 1;
            	// This branch ignores info and rewrites the stored count in parsed form: "4" stays
            	// "4", while a missing or non-numeric value becomes "1".
            	String times = AccountManager.get(context).getUserData(allAccount[0], "userTimes");
            	try {
            		userTimes = Integer.parseInt(times);
            				
            	} catch(Exception e) {
            	}
            	int loginTimes = userTimes;
            	String finaltimes = "" + loginTimes;
            	AccountManager.get(context).setUserData(allAccount[0], "userTimes", finaltimes);
            } else {
            	AccountManager.get(context).setUserData(allAccount[0], type, info);
            }
            
        } else {
        	result = false;
        }
		
        return result;
		
	}

}
