/*
 * Runs a bound Android service that takes login requests from client apps, opens the login,
 * GPS-login and order-confirmation screens, and reports login results back through remote
 * callbacks. Each login or open request is handed to a new thread. That thread prunes and extends
 * the shared pending-login list in TransferLoginState, then starts LoginActivity. Results come
 * back as broadcasts on the package action, which are handled on another new thread. Result 0
 * notifies every listed callback with the authentication list and requests the user's private
 * info. Result 4 carries that info; it is parsed, saved and reported. onBind must run first,
 * because it sets the static context and registers the receiver.
 */
package com.zenlalio.android.netusermgr.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zenlalio.android.netusermgr.activity.GPSLoginActivity;
import com.zenlalio.android.netusermgr.activity.LoginActivity;
import com.zenlalio.android.netusermgr.activity.OrderDialogActivity;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;
import com.zenlalio.android.netusermgr.beans.LoginInfo;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.zenlalio.android.netusermgr.common.PlatformInterface;
import com.selrelia.android.usermgr.utils.StringUtils;
import com.zenlalio.android.netusermgr.jni.ProtocolEncode;
import com.zenlalio.android.netusermgr.operation.Parse;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;

import java.util.ArrayList;
import java.util.List;

public class UserMgrService extends Service {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static final String LOG_FILE_NAME = "UserMgrService";
    /**
     * Empty until onBind adds the package action and registers mReceiver with it.
     */
    private IntentFilter mFilter = new IntentFilter();
    /**
     * Static so other classes can reach the service through getServiceContext(); it stays null
     * until the first onBind.
     */
    private static Context mContext = null;
    
    /**
     * Builds the record to store: only the user ID and password come from the stored record read
     * through the given context, and every profile field comes from the response. The default head
     * picture is looked up with the service itself rather than the context argument.
     */
    private NetUserMgrInfoBean convertGetPrivateMsgRespTonetUserMgrInfo(Context context, GetPrivateMsgRespBean GetPrivateMsgResp)
    {
        NetUserMgrInfoBean hostinfo = SurfaceInterface.readUserInfo(context);
        NetUserMgrInfoBean netUserMgrInfo = new NetUserMgrInfoBean() ;
        
        netUserMgrInfo.setmUserID(hostinfo.getmUserID());
        netUserMgrInfo.setmPassword(hostinfo.getmPassword());
        
        netUserMgrInfo.setmName(GetPrivateMsgResp.getmName());
        netUserMgrInfo.setmMobileNo(GetPrivateMsgResp.getmMobileNo());
        netUserMgrInfo.setmEmail(GetPrivateMsgResp.getmEmail());
        netUserMgrInfo.setmNickName(GetPrivateMsgResp.getmNickName());
        netUserMgrInfo.setmBirthday(GetPrivateMsgResp.getmBirthday());
        netUserMgrInfo.setmAddress(GetPrivateMsgResp.getmAddress());
        netUserMgrInfo.setmIdNO(GetPrivateMsgResp.getmIDNO());
        netUserMgrInfo.setmCompany(GetPrivateMsgResp.getmCompany());
        netUserMgrInfo.setmPosition(GetPrivateMsgResp.getmPosition());
        netUserMgrInfo.setmHobby(GetPrivateMsgResp.getmHobby());
        netUserMgrInfo.setmAge(GetPrivateMsgResp.getmAge());
        // The response's city ID is stored as the city.
        netUserMgrInfo.setmCity(GetPrivateMsgResp.getmCityId());
        netUserMgrInfo.setmOccupation(GetPrivateMsgResp.getmOccupation());
        netUserMgrInfo.setmPostCode(GetPrivateMsgResp.getmPostCode());
        // Sex arrives as a string and is stored as a code; see convertSexStringToInt.
        netUserMgrInfo.setmSex(convertSexStringToInt(GetPrivateMsgResp.getmSex()));
        // A null or empty logo falls back to the default head picture at index 0. Otherwise the
        // logo string is used as given.
        if(StringUtils.stringIsNull(GetPrivateMsgResp.getmLogo()))
         {
             netUserMgrInfo.setmHeadPic(CommonFunction.getHeadPicName(this, 0));
         }
         else
         {
             netUserMgrInfo.setmHeadPic(GetPrivateMsgResp.getmLogo());
        }
        LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "headpic:" + netUserMgrInfo.getmHeadPic());
        // The phone number from the response is kept in the reserve-text field.
        netUserMgrInfo.setmReserveText(GetPrivateMsgResp.getmTel());
        
        return netUserMgrInfo;
    } 
    
    
    /**
     * Maps "M" to 1 and "F" to 2. Any other string, for example "m" or "U", gives 0.
     */
    private int convertSexStringToInt(String str)
    {
        LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "str:" + str);
        if (StringUtils.stringIsEqual(str, "M"))
        {
            return 1;
        }
        else if(StringUtils.stringIsEqual(str, "F"))
        {
            return 2;
        }
        else
        {
            return 0;
        }
    }
    
    /**
     * Registered in onBind. Each broadcast is handed to a fresh thread, so parsing, storage and
     * remote callbacks do not run inside onReceive.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "BroadcastReceiver action:" + intent.getAction());
            
            Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    runInReceiver(context, intent);
                }
            };
            
            t.start();

        }

    };
    
    /**
     * Dispatches on the integer "LoginResult" extra, and only for the package action; an intent
     * without extras is ignored. Bundle.getInt returns 0 for a missing key, so a bundle without
     * "LoginResult" takes the same path as result 0.
     */
    public void runInReceiver(Context context, Intent intent)
    {
        int loginResult = 0;

        if (StringUtils.stringIsEqual(intent.getAction(), "com.zenlalio.android.netusermgr"))
        {
            Bundle b = intent.getExtras();
            if (b != null)
            {
            	loginResult = b.getInt("LoginResult");
            	LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "loginResult:"+loginResult);
            	if (loginResult == 4)
            	{
            	    String jsonstr = b.getString("PersonalInfo");
            	    GetPrivateMsgRespBean GetPrivateMsgResp = null;
            	    // The decoder is picked with the same isConnectXYServer test that
            	    // sendGetInfoRequest uses, so the reply is parsed in the format of the request
            	    // that was sent.
            	    if (CommonFunction.isConnectXYServer(context))
            	    {
            	        GetPrivateMsgResp = ProtocolEncode.uncodeGetPrivateMsgResp(jsonstr);
            	    }
            	    else
            	    {
            	        GetPrivateMsgResp = Parse.parsePrivateInfo(jsonstr);
            	    }
            		
            		// If parsing yields null, nothing is stored and no callback hears about result
            		// 4.
            		if (null != GetPrivateMsgResp)
            		{
            			NetUserMgrInfoBean netUserMgrInfo = convertGetPrivateMsgRespTonetUserMgrInfo(context, GetPrivateMsgResp);
            			
            			// The user record is saved before the callbacks run, so a client that
            			// reads it on receiving 4 sees the new profile.
            			SurfaceInterface.modifyUserInfo(context, netUserMgrInfo);
            			runAppCallback(loginResult, null);
            		}
            	}
            	else if(loginResult == 0)
            	{
            		// On result 0, each listed callback gets the authentication list first, and
            		// then the private-info request goes out.
            		ArrayList<AuthenticRespondBean> authenticInfo = b.getParcelableArrayList("AuthenticInfo");
            		runAppCallback(loginResult, authenticInfo);
            		sendGetInfoRequest(context);
            	}
            	else 
            	{
            		// Every other result code is passed through unchanged. The callbacks run
            		// before unInit because runAppCallback reads its targets from
            		// TransferLoginState's list.
            		runAppCallback(loginResult, null);
            		TransferLoginState.unInit();
            	}
            }
        }

    }
    
    /**
     * Has two paths. If the user is already logged in and the request style is TYPE_LOGIN, the
     * caller is told 0 at once and a profile refresh is sent. Otherwise other apps' pending
     * entries are pruned, a new entry is stored, and LoginActivity is started. It returns true in
     * both cases; real outcomes reach the caller only through the callback.
     */
    private boolean processLoginReq(LoginRequestBean reqBean, INetUserMgrCallback callBack)
    {
        boolean bValid;
        
        bValid = CommonFunction.getUserLoginState(this);

        bValid = bValid && (reqBean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_LOGIN);
        
        if (bValid)
        {
        	LoginInfo loginInfo;
        	
            try
            {
                LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "run callback");
                loginInfo = new LoginInfo();
                
                loginInfo.setCallback(callBack);
                // The entry holds only the callback, so it is still on the list when a later
                // result, such as 4 after the info request, is broadcast to every entry.
                TransferLoginState.insert(loginInfo);
                
                if (callBack != null)
                {
                    // This call and sendGetInfoRequest share one try block, so a RemoteException
                    // from the client skips the info request.
                    callBack.actionLoginResult(0, null);
                }
                // Uses the static context set in onBind rather than this.
                sendGetInfoRequest(mContext);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        } else
        {
        	boolean deletePreexitApp;
        	List<LoginInfo> listLoginInfo;
        	LoginInfo loginInfo;
        	byte state;
            
            // Computed before the list is pruned, and sent to LoginActivity as "deletePreData".
            deletePreexitApp = TransferLoginState.isDeletePreexitApp(reqBean.getmAppServiceID(), 0);
            
            // Fail and drop pending logins of other apps; a running one marks the new entry's state
            state = 0;
            listLoginInfo = TransferLoginState.getLoginInfoList();
            if (listLoginInfo != null)
            {
                
                for (int i = 0; i < listLoginInfo.size(); i++)
                {
                    loginInfo = listLoginInfo.get(i);
                    if (!StringUtils.stringIsEqual(reqBean.getmAppServiceID(), loginInfo.getmAppServiceID()))
                    {
                    	if (loginInfo.getState() == 0)
                    	{
                    		if (loginInfo.getCallback() != null)
                    		{
                    			try{
                    				LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "run callback login failed");
                    				loginInfo.getCallback().actionLoginResult(2, null);
                    			} catch (RemoteException e)
                    			{
                    				e.printStackTrace();
                    			}
                    			
                    		}
                        	
                    		// Removing at i shifts the rest left, so i is stepped back to avoid
                    		// skipping one. Example: for the list [A(other app, state 0), B], A is
                    		// removed at i=0, i becomes -1, and the loop then checks B at 0.
                    		listLoginInfo.remove(i);
                    		i--;
                    	}
                    	else
                    	{
                    		state = 1;
                    	}
                    }
                    
                }
            }
            
            
            
            LoginInfo appInfo = new LoginInfo();
            LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "begin save data");
            appInfo.setCallback(callBack);
            appInfo.setmAppServiceID(reqBean.getmAppServiceID());
            appInfo.setState(state);
            appInfo.setmStyle(reqBean.getmStyle());
            appInfo.setAppSoftwareVersion(reqBean.getAppSoftwareVersion());
    		// A null or empty address picks a default by style. TYPE_AUTHENTIC and
    		// TYPE_AUTHENTIC_LOGINED get the authenticate server, and every other style gets the
    		// login server.
    		if (StringUtils.stringIsNull(reqBean.getmServerAddr()))
            {
    			if ((reqBean.getmStyle() != LoginRequestBean.LoginStyle.TYPE_AUTHENTIC) &&(reqBean.getmStyle() != LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED))
    			{
    			    appInfo.setmServerAddr(CommonFunction.getDefaultLoginServerAddr(UserMgrService.this));
    			}
    			else
    			{
    			    appInfo.setmServerAddr(CommonFunction.getDefaultAuthenticateServerAddr(UserMgrService.this));
    			}
    			
    		} 
    		else
    		{
    			appInfo.setmServerAddr(reqBean.getmServerAddr());
    		}
    		
    		// Any port of zero or less counts as unset and is defaulted with the same style split
    		// as the address; for example, port 0 with TYPE_LOGIN takes the default login port.
    		if(reqBean.getmServerPort() <= 0)
    		{
    			if ((reqBean.getmStyle() != LoginRequestBean.LoginStyle.TYPE_AUTHENTIC) &&(reqBean.getmStyle() != LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED))
    			{
    			    appInfo.setmServerPort(CommonFunction.getDefaultLoginServerPort(UserMgrService.this));
    			}
    			else
    			{
    			    appInfo.setmServerPort(CommonFunction.getDefaultAuthenticateServerPort(UserMgrService.this));
    			}
    		} 
    		else
    		{
    			appInfo.setmServerPort(reqBean.getmServerPort());
    		}
            // The entry is in the shared list before LoginActivity is launched.
            TransferLoginState.insert(appInfo);

            LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), TransferLoginState.getLoginInfoString());

            Intent intent;
            intent = new Intent();
            intent.setClass(UserMgrService.this, LoginActivity.class);
            // "switchUser" is 0 on both paths that open LoginActivity.
            intent.putExtra("switchUser", 0);
            intent.putExtra("deletePreData",  deletePreexitApp);
            // NEW_TASK is required because the activity is started from a Service context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }

        return true;
    }
    

    
    /**
     * Follows the second path of processLoginReq, but it matches pending entries by window style
     * instead of app service ID. The new entry always uses this package's service ID,
     * TYPE_ALWAYS_LOGIN, the platform software version and the default login server address and
     * port.
     */
    private boolean processOpenNetUserMgr(int style, boolean bAutoLogin, INetUserMgrCallback callBack) 
    {
        LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "processOpenNetUserMgr param style:" + style + " autoLogin:" + bAutoLogin);
        // A null callback is only logged. The entry is still stored, and runAppCallback later logs
        // it and skips it.
        if (callBack == null)
        {
            LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "processOpenNetUserMgr param callback == null");
        }
        
    	boolean deletePreexitApp;
    	List<LoginInfo> listLoginInfo;
    	LoginInfo loginInfo;
    	byte state;
    	
    	deletePreexitApp = TransferLoginState.isDeletePreexitApp(CommonFunction.getLoginServiceID(), style);
    	
        // Fail and drop pending logins of other window styles; a running one marks the new entry's state
    	state = 0;
        listLoginInfo = TransferLoginState.getLoginInfoList();
        if (listLoginInfo != null)
        {
            
            for (int i = 0; i < listLoginInfo.size(); i++)
            {
                loginInfo = listLoginInfo.get(i);
                // Entries with the same window style are kept, whatever their state.
                if (style != loginInfo.getmWndStyle())
                {
                	if (loginInfo.getState() == 0)
                	{
                		if (loginInfo.getCallback() != null)
                		{
                			try{
                				loginInfo.getCallback().actionLoginResult(2, null);
                			} catch (RemoteException e)
                			{
                			    e.printStackTrace();
                			}
                			
                		}
                    	
                		// Same removal idiom as in processLoginReq: the index steps back so the
                		// shifted element is checked.
                		listLoginInfo.remove(i);
                		i--;
                	}
                	else
                	{
                		state = 1;
                	}
                }
                
            }
        }
        
        
        LoginInfo appInfo = new LoginInfo();
        appInfo.setmWndStyle(style);
        appInfo.setmAppServiceID(CommonFunction.getLoginServiceID());
        appInfo.setState(state);
        appInfo.setmStyle(LoginRequestBean.LoginStyle.TYPE_ALWAYS_LOGIN);
        appInfo.setmAutoLogin(bAutoLogin);
		appInfo.setAppSoftwareVersion(PlatformInterface.getSoftwareVer());
		appInfo.setCallback(callBack);
		appInfo.setmServerAddr(CommonFunction.getDefaultLoginServerAddr(UserMgrService.this));
		appInfo.setmServerPort(CommonFunction.getDefaultLoginServerPort(UserMgrService.this));
        TransferLoginState.insert(appInfo);   
        
        LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), TransferLoginState.getLoginInfoString());
        
        Intent intent = new Intent();
        intent.setClass(UserMgrService.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("switchUser", 0);
        intent.putExtra("deletePreData",  deletePreexitApp);
        startActivity(intent);
        
        return true;
    }
    /**
     * Calls actionLoginResult on every entry in the shared list with the same result and list.
     * Null callbacks are logged and skipped. A RemoteException from one client is logged, and the
     * loop goes on to the rest.
     */
    private void runAppCallback(int result, ArrayList<AuthenticRespondBean> arrayList)
    {
    	List<LoginInfo> listLoginInfo;
    	LoginInfo loginInfo; 
    	INetUserMgrCallback callback;
    	
    	int count;
    	
    	listLoginInfo = TransferLoginState.getLoginInfoList();
    	if (listLoginInfo != null)
    	{
        	// The size is read once; the loop never adds to or removes from the list.
        	count = listLoginInfo.size();
        	LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "listLoginInfo.size:"+count);
        	for (int i=0; i<count; i++)
        	{
        		loginInfo = listLoginInfo.get(i);
        		callback = loginInfo.getCallback();
        		if (callback == null)
        		{
        			LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "callback == null "+" LoginServiceID:"+loginInfo.getmAppServiceID());
        		}
        		else 
        		{
        			try {
        				LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "begin run actionLoginResult loginResult:"+result);
        				callback.actionLoginResult(result, arrayList);
					} catch (RemoteException e) {
						e.printStackTrace();
						LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "RemoteException");
					}
				}
        	}
    	}  
    	else
    	{
    		LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "listLoginInfo == null");
    	}
    }
    
    /**
     * Reads the stored user ID and sends one of two request types, chosen by isConnectXYServer.
     * runInReceiver uses the same test to pick the parser for the reply.
     */
    private void sendGetInfoRequest(Context context)
    {
        boolean bConnectXYServer;
        NetUserMgrInfoBean userInfo = SurfaceInterface.readUserInfo(context);
        bConnectXYServer = CommonFunction.isConnectXYServer(context);
        if (bConnectXYServer)
        {
            SurfaceInterface.sendGetPrivateInfoRequest(context, userInfo.getmUserID());
        }
        else
        {
            // fetch info from the server
            SurfaceInterface.sendByGetInfoRequestEx(context, userInfo.getmUserID());
        }
    }
    
    
    /**
     * Returns true at once so the binder call does not wait for processLoginReq. The caller learns
     * the outcome only through the callback.
     */
    private boolean threadProcessLogin(final LoginRequestBean reqBean, final INetUserMgrCallback callBack)
    {
        
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                processLoginReq(reqBean, callBack);
           }
        };
        
        t.start();
        
        return true;
        
    }
    
    /**
     * Same pattern as threadProcessLogin, for processOpenNetUserMgr.
     */
    private boolean threadOpenNetUserMgr(final int style, final boolean bAutoLogin, final INetUserMgrCallback callBack)
    {
        
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                processOpenNetUserMgr(style, bAutoLogin, callBack);
           }
        };
        
        t.start();
        
        return true;
        
    }
    
    /**
     * Returns null until onBind has run.
     */
    public static Context getServiceContext()
    {
        return mContext;
    }
    
    /**
     * Remote entry points for clients. The two login methods check their arguments here and do the
     * rest on worker threads.
     */
    private final INetUserMgrBinder.Stub mBinder = new INetUserMgrBinder.Stub()
    {


        @Override
        public boolean openNetUserMgrActivity(int style, boolean bAutoLogin,
                INetUserMgrCallback callBack) {
            boolean bValid = false;
            // Only styles 1 and 2 are accepted. Style 3, for example, returns false and starts no
            // thread.
            if ((style==1)||(style == 2))
            {
                bValid = true;
            }
            
            if (!bValid)
            {
                LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "login param style error");
            }
            else
            {
            	bValid = threadOpenNetUserMgr(style, bAutoLogin, callBack);
            }
            
            return bValid;
        }
        
        @Override
        public boolean login(LoginRequestBean reqBean, INetUserMgrCallback callBack) {
            boolean bRet = false;
            // A null request returns false and starts no thread.
            if(reqBean == null)
            {
                LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "login param null");   
            }
            else
            {
                LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "login param ServiceID:" + reqBean.getmAppServiceID() +
                					        "login param ServerPort:" + reqBean.getmServerAddr() +
                							"login param ServerAddr:" + reqBean.getmServerPort() +
                							"login param LoginStyle:" + reqBean.getmStyle());
                bRet = threadProcessLogin(reqBean, callBack);
            }
            
            return bRet;
        }
        
        @Override
        public boolean gpsLogin(IGPSLoginCallback gpsCallback)
        {
            // The callback is stored statically before the activity is started, so it is in place
            // when GPSLoginActivity runs.
            GPSLoginActivity.setGpsLoginCallback(gpsCallback);
            
            Intent intent = new Intent(UserMgrService.this, GPSLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            
            return true;
        }

        @Override
        public void popConfirmOrderDlg(String recvNum) throws RemoteException {
            Intent intent = new Intent(UserMgrService.this, OrderDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // recvNum is passed through unchecked as the "recvNum" extra.
            intent.putExtra("recvNum", recvNum);
            startActivity(intent);
        }      

    };

    final RemoteCallbackList<INetUserMgrCallback> mCallbacks = new RemoteCallbackList<INetUserMgrCallback>();

    @Override
    public IBinder onBind(Intent intent)
    {
        LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "onBind");
        // Sets the static context before the receiver can deliver anything that leads to
        // processLoginReq's use of mContext.
        mContext = this;
        mFilter.addAction("com.zenlalio.android.netusermgr");
        // From Android 13, receivers registered at runtime take an export flag.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mReceiver, mFilter);
        }
        return mBinder;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters mReceiver, which onBind registered, and resets the shared login state with
        // the service.
        unregisterReceiver(mReceiver);
        
    	TransferLoginState.unInit();
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {

        // Service.onUnbind returns false by default, so onRebind is not called when clients bind
        // again.
        return super.onUnbind(intent);
    }

   
}
