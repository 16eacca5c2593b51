/*
 * Runs an account sign-in and OAuth-style authorization flow inside the app's own process, and
 * reports each outcome to an OnResultListener. Each public entry point takes a Bundle of key/value
 * pairs and a listener. It writes a responseType ("code", "token" or "tkt") into that Bundle and
 * reads the stored LoginInfo. It then either starts an activity (login, authorize or authenticate)
 * or asks LoginAgent for a code or token over its own callback. Activity results return through
 * IActivityResponse stubs, wrapped in ActivityResponse and placed in the Intent as
 * "activityResponse", and their onResult continues the chain. The same pairs Bundle travels
 * through every step, so responseType must be set before any do* method branches on it, and invoke
 * lets callers pick an entry point by name.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.callback.IActivityResponse;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalClient
{
    private static final String TAG = "LocalClient";
    
    private Context context = null;
    /**
     * Source of the stored LoginInfo. Later steps read it again after an activity returns instead
     * of reusing the earlier object, so a retry sees whatever was stored in the meantime.
     */
    private Persistence persistence = null;
    private LoginAgent agent = null;
    
    public LocalClient(Context context)
    {
        this.context = context;
        this.persistence = SettingsPersistence.get(context);        
        // The agent shares this persistence instance, and SSO is switched off before any request
        // goes through it.
        this.agent = LoginAgent.createInstance(context, persistence);
        this.agent.setSSO(false);
    }
    
    public void getAuthCode(Bundle pairs, OnResultListener handler)
    {        
        // This writes into the caller's Bundle, so the key is still there when
        // doGetTokenOrAuthCode or handleLoginCallback later reads it and chooses doGetAuthCode.
        KVUtils.put(pairs, "responseType", "code");
        
        LoginInfo info = persistence.getLoginInfo();
        
        if (info == null)
        {
            doLoginForOAuth(pairs, null, null, handler);
        }
        else
        {            
            String appId = KVUtils.get(pairs, "appId");
            
            // Example: appId "1015" skips the check and goes straight to the code request, while
            // appId "2001" or a missing appId first asks the agent whether the app is authorized.
            if (isUserAuthorizeRequired(appId))
            {
                doCheckForAuthorize(pairs, info, null, handler);
            }
            else
            {
                doGetTokenOrAuthCode(pairs, info, null, handler);
            }
        }
    }

    /**
     * Whenever an account is stored, it is logged out through AuthenticateActivity with the LOGOUT
     * action, and the login screen is then opened with no prefilled credentials. With no stored
     * account it goes straight to login.
     */
    public void getAuthCodeBySwitchAccount(Bundle pairs, OnResultListener handler)
    {
        KVUtils.put(pairs, "responseType", "code");
        
        LoginInfo info = persistence.getLoginInfo();
        
        if (info != null)
        {
            doReloginBySwitchAccount(pairs, info, handler);
        }
        else 
        {
            doLoginForOAuth(pairs, null, null, handler);
        }
        
    }
    
    /**
     * Same branching as getAuthCode, except that a temporary account is sent back to the login
     * screen instead of requesting a token.
     */
    public void getTokenImplicit(Bundle pairs, OnResultListener handler)
    {
        KVUtils.put(pairs, "responseType", "token");

        LoginInfo info = persistence.getLoginInfo();
        
        if (info == null)
        {
            doLoginForOAuth(pairs, null, null, handler);
        }
        else
        {
            String username = info.getUser();
            
            // Example: stored user "CT0042" opens LoginActivity prefilled with that user and its
            // stored password, while "alice" continues to the authorization check. A null or empty
            // user is not treated as temporary.
            if (isTemporaryAccount(username))
            {
                doLoginForOAuth(pairs, info.getUser(), info.getPwd(), handler);
            }
            else
            {
            	String appId = KVUtils.get(pairs, "appId");
                
                if (isUserAuthorizeRequired(appId))
                {
                    doCheckForAuthorize(pairs, info, null, handler);
                }
                else
                {
                	doGetTokenOrAuthCode(pairs, info, null, handler);
                }
            }
        }
    }
    
    public void getTokenImplicitBySwitchAccount(Bundle pairs, OnResultListener handler)
    {
        KVUtils.put(pairs, "responseType", "token");
        
        LoginInfo info = persistence.getLoginInfo();
        
        if (info != null)
        {
            doReloginBySwitchAccount(pairs, info, handler);
        }
        else 
        {
            doLoginForOAuth(pairs, null, null, handler);
        }
    }
    
    /**
     * Tickets need no network call: with a stored login the result is built from local data;
     * without one the user logs in first, and handleLoginCallback sees "tkt" and returns the
     * ticket.
     */
    public void getTicket(Bundle pairs, OnResultListener handler)
    {
        KVUtils.put(pairs, "responseType", "tkt");
        
        LoginInfo info = persistence.getLoginInfo(); 

        if (info == null)
        {
            doLoginForOAuth(pairs, null, null, handler);
        }
        else
        {            
            doGetTicket(info, handler);
        }
    }
    
    /**
     * Dispatches to a public entry point by name, so a remote caller can pass a method name plus
     * its arguments. Failures are reported only through the handler: 4011 for an unknown name,
     * 4017 for bad arguments, -1 for everything else.
     */
    public int invoke(String method, Bundle pairs, OnResultListener handler)
                    throws Exception
    {
        String inf = "[method:" + method + "][input:" + pairs + "]";
        
        LOG.i(TAG, inf + " do invoke ...");        
        
        try
        {
            // getMethod matches only public methods with exactly (Bundle, OnResultListener)
            // parameters. Example: "getTicket" runs getTicket, but "doGetTicket" is private and
            // ends in NoSuchMethodException, code 4011.
            Method mth = this.getClass().getMethod(method, new Class[] {Bundle.class, OnResultListener.class});
            
            if (mth != null)
            {
                mth.invoke(this, pairs, handler);
            }
            
        } catch (NoSuchMethodException e) {
            // The declared method names are logged so a mistyped name can be compared against what
            // exists.
            LOG.e(TAG, inf + "[methods:" + getMethods() + "] invoke failed(NoSuchMethodException)", e);
            callbackError(inf, 4011, null, handler);
        } catch (IllegalAccessException e) {
            LOG.e(TAG, inf + " invoke failed(IllegalAccessException)", e);
            callbackError(inf, -1, null, handler);
        } catch (IllegalArgumentException e) {
            LOG.e(TAG, inf + " invoke failed(IllegalArgumentException)", e);
            callbackError(inf, 4017, null, handler);
        } catch (InvocationTargetException e) {
            LOG.e(TAG, inf + " invoke failed(InvocationTargetException)", e);
            callbackError(inf, -1, null, handler);
        } catch (Exception e) {
            LOG.e(TAG, inf + " invoke failed(Exception)", e);
            callbackError(inf, -1, null, handler);
        } catch (Throwable e) {
            LOG.e(TAG, inf + " invoke failed(Throwable)", e);
            callbackError(inf, -1, null, handler);
        }        
        
        // The return value is 0 in every case shown; callers must rely on the handler for success
        // or failure.
        return 0;
    }

    /**
     * Opens AssistActivity with the caller's pairs as extras and passes its cancel, error and
     * result events through to the handler unchanged.
     */
    public void showUserInfo(Bundle pairs, OnResultListener handler)
    {
        Intent i = AssistActivity.getIntent(context);
        i.putExtras(pairs);

        ActivityResponse t = new ActivityResponse(new IActivityResponse.Stub()
        {
            @Override
            public void onCancel() throws RemoteException
            {
                callbackCancel("", handler);
            }

            @Override
            public void onError(int errCode, String errMsg) throws RemoteException
            {
                callbackError("", errCode, errMsg, handler);                
            }

            @Override
            public void onResult(Bundle data) throws RemoteException
            {
                callbackResult("", data, handler);
            }
        });
        i.putExtra("activityResponse", t);
        
        context.startActivity(i);
    }

    /**
     * Error 1107 means no login is stored. On success the uid is returned under the key "openId".
     */
    public void getDefaultAccount(Bundle pairs, OnResultListener handler)
    {
        LoginInfo info = persistence.getLoginInfo();
        
        if (info == null)
        {
            callbackError("", 1107, null, handler);
        }
        else
        {
            Bundle result = new Bundle();
            KVUtils.put(result, "openId", info.getUid());
            KVUtils.put(result, "username", info.getUser());
            callbackResult("", result, handler);
        }
    }

    /**
     * Returns the same uid and sid values as doGetTicket, but reports 1107 instead of starting a
     * login when nothing is stored.
     */
    public void getDefaultSession(Bundle pairs, OnResultListener handler)
    {
    	LoginInfo info = persistence.getLoginInfo();
        
        if (info == null)
        {
            callbackError("", 1107, null, handler);
        }
        else
        {
            Bundle result = new Bundle();
            KVUtils.put(result, "uid", info.getUid());
            KVUtils.put(result, "sid", info.getRTKT());
            callbackResult("", result, handler);
        }
    }

    /**
     * Checks getDefaultLoginInfo, a different accessor from the other methods, and never reports
     * an error. The answer is the string "1" or "0" under "login".
     */
    public void isLogin(Bundle pairs, OnResultListener handler)
    {
        LoginInfo d = persistence.getDefaultLoginInfo();
        
        if (d == null)
        {
            Bundle result = new Bundle();
            KVUtils.put(result, "login", "0");
            callbackResult("", result, handler);
        }
        else
        {
            Bundle result = new Bundle();
            KVUtils.put(result, "login", "1");
            callbackResult("", result, handler);            
        }
    }
    
    /**
     * Starts the login screen. username and password are null for a fresh login and set when a
     * temporary account or response code 112 asks for a prefilled login.
     */
    private void doLoginForOAuth(final Bundle pairs, 
            final String username, final String password, 
            final OnResultListener handler)
    {
        String appId = KVUtils.get(pairs, "appId");
        final String inf = "[appId" + appId + "][account:" + username + "]";

        try
        {
            Intent intent = new Intent(context, LoginActivity.class);
            
            // Forwards the caller's screenOrientation entry so the login screen uses the same
            // orientation setting.
            KVUtils.put(intent, pairs, "screenOrientation");
            
            KVUtils.put(intent, "appId", appId);
            KVUtils.put(intent, "username", username);
            KVUtils.put(intent, "password", password);

            // A successful login continues in handleLoginCallback with the activity's result as
            // the token Bundle. Cancel and error go straight to the handler through
            // BasicActivityResponse.
            IActivityResponse ar = new BasicActivityResponse(handler) {
                @Override
                public void onResult(Bundle data)
                {
                    handleLoginCallback(pairs, data, handler);
                }
            };
            ActivityResponse t = new ActivityResponse(ar);
            intent.putExtra("activityResponse", t);
            
            // FLAG_ACTIVITY_NEW_TASK is required by Android when context is not an Activity, as is
            // likely when this runs from a service. SINGLE_TOP reuses an instance already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure to start the activity ends the flow with code -1 rather than leaving the
            // handler waiting.
            LOG.e(TAG, inf + " start login activity failed(Exception)", e);
            callbackError(inf, -1, null, handler);
        }
    }
    
    /**
     * Opens the authorization screen for the stored uid and requested appId, and forwards
     * responseType so the screen knows whether to return a code or a token.
     */
    private void doOAuth2(final Bundle pairs, final LoginInfo info, final OnResultListener handler)
    {
        String appId = KVUtils.get(pairs, "appId");
        String uid = info.getUid();
        final String inf = "[uid" + uid + "][appId:" + appId + "]";
        
        try
        {
            Intent intent = new Intent(context, OAuth2Activity.class);
            
            KVUtils.put(intent, pairs, "screenOrientation");            
            
            KVUtils.put(intent, "uid", uid);
            KVUtils.put(intent, "appId", appId);
            KVUtils.put(intent, pairs, "responseType");
            
            IActivityResponse ar = new BasicActivityResponse(handler) {
                @Override
                public void onResult(Bundle data)
                {
                    final int responseCode = data.getInt("responseCode", -1);
                        
                    // response code 112 falls back to the login screen
                    if (112 == responseCode)
                    {
                        // The user logs in again with the stored credentials prefilled, and the
                        // whole flow restarts through handleLoginCallback.
                        doLoginForOAuth(pairs, info.getUser(), info.getPwd(), handler);
                    }
                    else 
                    {
                        // Any other response code is passed to the handler as-is, with the
                        // activity's data.
                        callbackResult(inf, data, handler);
                    }
                }
            };
            ActivityResponse t = new ActivityResponse(ar);
            intent.putExtra("activityResponse", t);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, "[appId:" + appId + "][uid:" + uid + "] start oauth2 activity failed(Exception)", e);
            callbackError(inf, -1, null, handler);            
        }
    }
    
    /**
     * Used when the agent answers 1163. AuthenticateActivity runs with the LOGIN action, and on
     * its result the code or token request is repeated once more.
     */
    private void doReloginByAuthenticate(final Bundle pairs, final LoginInfo info,
            final OnResultListener handler)
    {
        String uid = info.getUid();
        String accout = info.getUser();
        String appId = KVUtils.get(pairs, "appId");
        final String inf = "[uid:" + uid + "][account:" + accout + "][appId:" + appId + "]";
        
        try
        {
            Intent intent = new Intent(context, AuthenticateActivity.class);
            intent.setAction("com.zalrelor.uac.LOGIN");
            
            KVUtils.put(intent, pairs, "screenOrientation");
            KVUtils.put(intent, "appId", appId);
            
            IActivityResponse ar = new BasicActivityResponse(handler) {
                @Override
                public void onResult(Bundle data)
                {
                    // Read again so the retry uses the session stored by the authenticate step,
                    // not the stale info captured when this method was called. The login data
                    // (temp) is not carried into the retry.
                    LoginInfo info = persistence.getLoginInfo();
                    doGetTokenOrAuthCode(pairs, info, null, handler);
                }
            };
            ActivityResponse t = new ActivityResponse(ar);
            intent.putExtra("activityResponse", t);
            
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, inf + " start authenticate activity failed(Exception)", e);
            callbackError(inf, -1, null, handler);
        }
    }
    
    /**
     * Logs the current account out through AuthenticateActivity with the LOGOUT action. Only a
     * successful result goes on to a fresh login, while cancel or error from the logout ends the
     * flow.
     */
    private void doReloginBySwitchAccount(final Bundle pairs, final LoginInfo info,
            final OnResultListener handler)
    {
        String appId = KVUtils.get(pairs, "appId");
        String uid = info.getUid();
        final String inf = "[uid:" + uid + "][account:" + info.getUser() + "][appId:" + appId + "]";
        
        try
        {
            Intent intent = new Intent(context, AuthenticateActivity.class);            
            intent.setAction("com.zalrelor.uac.LOGOUT");
            
            KVUtils.put(intent, pairs, "screenOrientation");            
            
            KVUtils.put(intent, "appId", appId);
            
            IActivityResponse ar = new BasicActivityResponse(handler) {
                @Override
                public void onResult(Bundle data)
                {
                    doLoginForOAuth(pairs, null, null, handler);
                }
            };
            ActivityResponse t = new ActivityResponse(ar);
            intent.putExtra("activityResponse", t);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            LOG.e(TAG, "[appId:" + appId + "][uid:" + uid + "] start oauth2 activity failed(Exception)", e);
            callbackError(inf, -1, null, handler);            
        }
    }
        
    /**
     * Asks the agent whether uid has authorized appId. rcode 0 continues to the code or token
     * request. 2034, 2028, 2014 and 2015 open the authorization screen. Any other rcode is
     * reported as the error code.
     */
    private void doCheckForAuthorize(final Bundle pairs, final LoginInfo info,
            final Bundle temp, final OnResultListener handler)
    {
        String uid = info.getUid();
        String appId = KVUtils.get(pairs, "appId");
        
        agent.checkAppAuthed(uid, appId, "", new LoginAgent.OnCheckAppAuthedListener() {
            @Override
            public void onCheckAppAuthed(int rcode, String uid, String appId, String devId)
            {
                String inf = "[rcode:" + rcode + "][uid:" + uid + "][appId:" + appId + "]";
                LOG.i(TAG, inf + " check authorized callback");

                if (rcode == 0)
                {
                    doGetTokenOrAuthCode(pairs, info, temp, handler);
                }
                else if (2034 == rcode
                        || 2028 == rcode
                        || 2014 == rcode
                        || 2015 == rcode)
                {
                    doOAuth2(pairs, info, handler);
                }
                else
                {
                    callbackError(inf, rcode, null, handler);
                }
            }
            
        });        
    }
    
    /**
     * Only the exact string "code" selects an auth code; any other value, including null, goes to
     * the implicit token request.
     */
    private void doGetTokenOrAuthCode(final Bundle pairs, final LoginInfo info,
            final Bundle temp, final OnResultListener handler)
    {
        String responseType = KVUtils.get(pairs, "responseType");
        
        if (TextUtils.equal(responseType, "code"))
        {
            doGetAuthCode(pairs, info, temp, handler);
        }
        else
        {
            doGetTokenImplicit(pairs, info, temp, handler);
        }
    }
    
    private void doGetAuthCode(final Bundle pairs, final LoginInfo info,
            final Bundle temp, final OnResultListener handler)
    {
        String uid = info.getUid();
        String sid = info.getRTKT();
        String appId = KVUtils.get(pairs, "appId");

        // The stored RTKT serves as the session id for the request.
        agent.getAuthCode(uid, sid, appId, "", new LoginAgent.OnAuthCodeListener() {
            @Override
            public void onAuthCode(int rcode, String authCode)
            {
                // The auth code is masked in the log, and only whether it was null is recorded.
                String inf = "[rcode:" + rcode + "][code:" + (authCode == null ? null : "***") + "]";
                LOG.i(TAG, inf + " get auth code callback");
                
                if (rcode == 0)
                {
                    Bundle data = new Bundle();
                    
                    // Login result data (temp) is copied in first, so an "authCode" key inside it
                    // is overwritten by the new code.
                    if (temp != null)
                    {
                        data.putAll(temp);
                    }
                    
                    KVUtils.put(data, "authCode", authCode);
                    callbackResult(inf, data, handler);
                }
                else
                {
                    // 1163 is the only code isNeedRelogin accepts. It leads to the authenticate
                    // screen and a retry; every other nonzero code goes to the handler.
                    if (isNeedRelogin(rcode))
                    {
                        doReloginByAuthenticate(pairs, info, handler);
                    }
                    else
                    {
                        callbackError(inf, rcode, null, handler);
                    }
                }
            }
        });        
    }
    
    private void doGetTokenImplicit(final Bundle pairs, final LoginInfo info,
            final Bundle temp, final OnResultListener handler)
    {
        String uid = info.getUid();
        String sid = info.getRTKT();
        String appId = KVUtils.get(pairs, "appId");
        // No openId is sent with the token request.
        String openId = null;
        
        agent.getToken(uid, sid, appId, openId, "", new LoginAgent.OnTokenListener() {
            @Override
            public void onToken(int rcode, String appId, String openId, String thirdId,
                    String accessToken, String refreshToken, long expiresin)
            {
                // Both tokens are masked in the log, and only whether each was null is recorded.
                String inf = "[rcode:" + rcode + "][appId:" + appId 
                    + "][openId:" + openId  + "][thirdId:" 
                    + "][accessToken:" + (accessToken == null ? null : "***")
                    + "][refreshToken:" + (refreshToken == null ? null : "***")
                    + "][expiresin:" + expiresin + "]";
                
                LOG.i(TAG, inf + " get token callback");
                
                if (rcode == 0)
                {
                    Bundle data = new Bundle();
                    
                    if (temp != null)
                    {
                        data.putAll(temp);
                    }
                    
                    // thirdId is always stored as an empty string, not the callback's thirdId.
                    // expiresin is stored unchanged under "expireTimeMillis".
                    KVUtils.put(data, "thirdId", "");
                    KVUtils.put(data, "openId", openId);
                    KVUtils.put(data, "accessToken", accessToken);
                    KVUtils.put(data, "refreshToken", refreshToken);
                    data.putLong("expireTimeMillis", expiresin);
                    
                    callbackResult(inf, data, handler);
                }
                else
                {
                    if (isNeedRelogin(rcode))
                    {
                        doReloginByAuthenticate(pairs, info, handler);
                    }
                    else
                    {
                        callbackError(inf, rcode, null, handler);
                    }
                }
            }
        });        
    }
    
    /**
     * Returns the stored uid and RTKT (as "sid") directly to the handler without contacting the
     * agent.
     */
    private void doGetTicket(final LoginInfo info, final OnResultListener handler)
    {
        Bundle data = new Bundle();
        KVUtils.put(data, "uid", info.getUid());
        KVUtils.put(data, "sid", info.getRTKT());
        callbackResult("", data, handler);
    }
    
    private boolean isNeedRelogin(int rcode)
    {
        return (1163 == rcode);
    }
    
    /**
     * Runs after LoginActivity succeeds. It reads the stored login again and reports 5004 if none
     * was saved. For "tkt" it returns the ticket; otherwise it follows the same authorization
     * branch as getAuthCode, passing the login result as temp so its entries end up in the final
     * result.
     */
    private void handleLoginCallback(final Bundle pairs, final Bundle token, final OnResultListener handler)
    {
        String appId = KVUtils.get(pairs, "appId");
        
        LoginInfo info = persistence.getLoginInfo();
        
        if (info == null)
        {
            callbackError("", 5004, null, handler);
            return;
        }
        
        String responseType = KVUtils.get(pairs, "responseType");
        
        if (TextUtils.equal(responseType, "tkt"))
        {
            doGetTicket(info, handler);
            return;
        }

        if (isUserAuthorizeRequired(appId))
        {
            doCheckForAuthorize(pairs, info, token, handler);
        }
        else
        {
            doGetTokenOrAuthCode(pairs, info, token, handler);
        }
    }
    
    /**
     * Example: "101" or "10199" returns false (no check); "1102", "" or null returns true.
     */
    private boolean isUserAuthorizeRequired(String appId)
    {
        return TextUtils.isEmpty(appId) || !appId.startsWith("101");
    }
    
    /**
     * Example: "CT7" returns true; "ct7", "" and null return false, because the prefix test is
     * case-sensitive and empty names are excluded first.
     */
    private boolean isTemporaryAccount(String username)
    {
        return !TextUtils.isEmpty(username) && username.startsWith("CT");
    }
    
    /**
     * Lists every declared method, private ones included (unlike getMethod), joined by ";" with no
     * trailing separator, e.g. "a;b;c". It is used only in the invoke log.
     */
    private String getMethods()
    {
        StringBuffer sb = new StringBuffer(128);
        
        boolean bFrist = true;
        
        Method[] methods = this.getClass().getDeclaredMethods();
        
        for (int i = 0; i < methods.length; i++)
        {
            if(bFrist)
            {
                bFrist = false;
            }
            else
            {
                sb.append(";");
            }
            
            sb.append(methods[i].getName());
        }

        return sb.toString();
    }
    
    /**
     * Does nothing when no handler was given. Anything the handler throws is logged and not
     * rethrown, so it cannot reach the agent callback or the IActivityResponse stub that called
     * here. rmsg may be null.
     */
    private void callbackError(String extra, int rcode, String rmsg, 
            final OnResultListener handler)
    {
        if (handler != null)
        {
            try
            {
                handler.onError(new ErrInfo(rcode, rmsg));
            }
            catch (Throwable e)
            {
                LOG.e(TAG, extra + "[error:" + rcode + "][message:" + rmsg + "] callback error failed(Throwable)", e);
            }
        }
    }
    
    /**
     * Same rules as callbackError: a null handler is skipped and a throwing handler is only
     * logged.
     */
    private void callbackResult(String extra, Bundle data, OnResultListener handler)
    {
        if (handler != null)
        {
            try
            {
                handler.onResult(data);
            }
            catch (Throwable e)
            {
                LOG.e(TAG, extra + "[data:" + data + "] callback result failed(Throwable)", e);
            }
        }        
    }
    
    /**
     * Same rules as callbackError: a null handler is skipped and a throwing handler is only
     * logged.
     */
    private void callbackCancel(String extra, OnResultListener handler)
    {
        if (handler != null)
        {
            try
            {
                handler.onCancel();
            }
            catch (Throwable e)
            {
                LOG.e(TAG, extra + " callback cancel failed(Throwable)", e);
            }
        }
    }
        
    /**
     * Default activity callback that forwards cancel, error and result to a single handler. It is
     * a non-static inner class so it can use this client's callback helpers. Subclasses override
     * only onResult to continue the chain, and keep the default forwarding for cancel and error.
     */
    private class BasicActivityResponse extends IActivityResponse.Stub
    {
        private OnResultListener handler = null;
        
        public BasicActivityResponse(OnResultListener h)
        {
            this.handler = h;
        }

        @Override
        public void onCancel()
        {
            callbackCancel("", handler);
        }

        @Override
        public void onError(int errCode, String errMsg)
        {
            callbackError("", errCode, errMsg, handler);
        }

        @Override
        public void onResult(Bundle data)
        {
            callbackResult("", data, handler);            
        }
    }
    
}
