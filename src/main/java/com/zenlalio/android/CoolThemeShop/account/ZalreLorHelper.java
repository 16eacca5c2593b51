/*
 * Tracks whether the user is logged in to the account service and caches their profile as a
 * ZalreLorInfo. When the network is up, the singleton's constructor tries to restore a login. It
 * either reads stored user info or starts an asynchronous login, holding STATE_CHECKING with a
 * one-minute timeout until the service answers. State changes reach one StateListener, either
 * directly or through a Handler whose message codes double as state values. logout2 asks the
 * service to log out, while logOut only clears local state, so callers run logOut after logout2
 * succeeds.
 */
package com.zenlalio.android.CoolThemeShop.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.IUserMgr;
import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.HashMap;

public class ZalreLorHelper{
	private static ZalreLorHelper instance=null;
	private StateListener stateListener;
	private Context context;
	public final static int STATE_ANONYMOUS=0;
	public final static int STATE_LOGINTED=1;
	public final static int STATE_VISITOR=2;
	public final static int STATE_CHECKING=4;
	
	/**
	 * Starts anonymous; only syncLogin2, the Handler's timeout case and logOut change it.
	 */
	private int state=STATE_ANONYMOUS;
	/**
	 * Kept apart from the state codes 0 to 4, which the Handler also receives as message codes.
	 */
	private static final int MSG_TIMEOUT=10;
	private Handler handler;
	private ZalreLorInfo userInfo=null;
	private ZalreLorHelper(Context context){
		this.context=context;
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case STATE_ANONYMOUS:
				case STATE_LOGINTED:
				case STATE_VISITOR:
				case 3:
				case STATE_CHECKING:{
					// A posted state is reported only if it is still the current state, so a
					// message overtaken by a later change is dropped.
					if(ZalreLorHelper.this.state==msg.what)
						notifyState(state);
					}
					break;
				// Sixty seconds after an asynchronous login starts, a check that is still pending
				// is treated as not logged in.
				case MSG_TIMEOUT:
					if(state==STATE_CHECKING){
						state=STATE_ANONYMOUS;
						notifyState(state);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		// With no network, or in carrier test mode before the prompt has been shown, no login
		// restore is attempted and the state stays anonymous.
		if(ShopUtil.isNetworkConnected(PushManager.getAppContext())){
		    if(!ShopUtil.isCarrierTestMode()||PushManager.getInstance().isPromptShown()){
		            syncLogin2();
		            CoolShowLog.debug("ZalreLorHelper", "coolyun syncLogin");
		        }
		    } 
	}
	public final static ZalreLorHelper getInstance(Context context){
		if(instance==null)
			instance=new ZalreLorHelper(context);
		return instance;
	}
	public static interface LogoutCallback{
		public void onLogoutResult(boolean result,String message);
	}
	/**
	 * Reports the state field rather than the argument, together with the cached profile, which is
	 * null after logOut.
	 */
	private void notifyState(int state){
		if(stateListener!=null)
			stateListener.onStateChanged(this.state,userInfo);
	}
	/**
	 * Static and independent of the singleton's state. Returns false only when no UserMgr is
	 * available; otherwise it returns true once the request is sent, and the outcome arrives later
	 * through the callback.
	 */
	public final static boolean logout2(Context context,final LogoutCallback callback){
        IUserMgr userMgr = UserMgr.getUserMgr(context);
        if (userMgr == null){
            CoolShowLog.error("ZalreLorHelper", "logout(), getUserMgr return null!");
            return false;
        } else {
        	userMgr.userLogOut("YOUR_ACCOUNT_APP_CODE", new UserMgrCallback() {
        		@Override
        		public void actionLogOut(boolean result, String message) {
        			super.actionLogOut(result, message);
        			CoolShowLog.debug("ZalreLorHelper", "actionLogOut(), result=" + result + ",message=" + message);
                        	if (callback != null)
                            callback.onLogoutResult(result, message);
                    }
                });
        	return true;
        }
    }
	/**
	 * A null map is fetched from the service. Any non-null map counts as logged in even if some
	 * keys are missing, in which case those fields become null. The profile object is reused and
	 * overwritten field by field.
	 */
	private boolean checkLogin2(Context context,HashMap<String,String> userInfoMap){
		boolean isLogin=false;
    	if(userInfoMap==null){
    		IUserMgr userMgr= UserMgr.getUserMgr(context);
    		if(userMgr ==null){
                CoolShowLog.error("ZalreLorHelper", "checkLogin(), getUserMgr return null!");
                return false;
            }
            userInfoMap = userMgr.getUserInfo();
    	}
    	if (userInfo == null)
            userInfo = new ZalreLorInfo();
        if (userInfoMap != null) {
        	userInfo.name = userInfoMap.get("name");
        	userInfo.nickName=userInfoMap.get("cynickname");
        	userInfo.mood=userInfoMap.get("mood");
        	userInfo.session= userInfoMap.get("session");
        	userInfo.serverId=userInfoMap.get("serverid");
        	userInfo.userId= userInfoMap.get("userid");
        	userInfo.iconUrl=userInfoMap.get("iconurl");
            userInfo.bindTel = userInfoMap.get("bindTel");
            userInfo.bindTelState = userInfoMap.get("bindTelState");
        	isLogin = true;
            CoolShowLog.debug("ZalreLorHelper", "CheckLogin(), Logined! mUserID="+userInfo.userId+",mUserPhotoUrl="+userInfo.iconUrl);
        } else 
        	isLogin = false;
        return isLogin;
    }
	private void syncLogin2(){
    	IUserMgr userMgr = UserMgr.getUserMgr(context);
    	if(userMgr==null){
    		CoolShowLog.error("ZalreLorHelper", "syncLogin(), getUserMgr return null!");
    		return;
    		}
            // Stored user info means an existing session and is accepted at once; otherwise a
            // login is attempted only when an account exists on the device.
            HashMap<String,String> userInfoMap= userMgr.getUserInfo();
            if(userInfoMap==null){
                CoolShowLog.debug("ZalreLorHelper", "getUserInfo return null!");
                // 查询是否存在账号，如果存在，尝试登录
                if(userMgr.isCYUserExisted(context)){
                	boolean isLogin = userMgr.LoginByCyAccount("YOUR_ACCOUNT_APP_CODE", new UserMgrCallback(){
                		@Override
                		public void actionLoginByUIDAndSession(String message) {
                            CoolShowLog.debug("ZalreLorHelper", "UserMgr.actionLoginByUIDAndSession(), message=" + message);
                            // An empty message or "0" counts as success, after which the profile
                            // is read again to confirm the login.
                            if(!TextUtils.isEmpty(message)&&!message.equals("0")){
                                 state = STATE_ANONYMOUS;
                            	} else {
                                // 检查用户是否登录
                                if(checkLogin2(context,null)){
                                	state=STATE_LOGINTED;
                                }
                                else{
                                	state=STATE_ANONYMOUS;
                                }
                            }
                            // Posting the state instead of notifying directly lets the Handler
                            // drop it if the state has moved on; removing the timeout stops it
                            // from resetting a completed login.
                            handler.sendEmptyMessage(state);
                            handler.removeMessages(MSG_TIMEOUT);
                            super.actionLoginByUIDAndSession(message);
                		}
                	});
                	// A true return only means the login was started; the answer comes through the
                	// callback above.
                	if(isLogin){
                		state= STATE_CHECKING;
                		handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 60*1000);
                		}
                	else
                		state=STATE_ANONYMOUS;
                	} else
                		state= STATE_ANONYMOUS;
            } else {
                // 检查用户是否登录
                if(checkLogin2(context,userInfoMap))
                	state=STATE_LOGINTED;
                else
                state = STATE_ANONYMOUS;
            }
        // Notifies synchronously with whatever state was reached, including STATE_CHECKING while
        // an asynchronous login is pending.
        notifyState(state);
    }

    public int getState() {
    	return state;
    }
    public ZalreLorInfo getZalreLorInfo() {
		return userInfo;
	}
    /**
     * Clears only the local state and profile; returns false without notifying when not logged in.
     */
    public final boolean logOut() {
        boolean result = true;
        if(state==STATE_LOGINTED){
        	CoolShowLog.debug("ZalreLorHelper", "doLogOut()");
            state = STATE_ANONYMOUS;
            userInfo = null;
            notifyState(state);
        } else {
            result = false;
        }
        return result;
    }
    public  interface StateListener {
    	public void onStateChanged(int state,ZalreLorInfo info);
    }
}
