/*
 * Keeps one shared instance that holds the app id and the client credentials stored by init.
 * client() stamps the credentials on every outgoing request, and every server call here goes
 * through IAccountManager with a listener whose reply arrives in onPostExeute. Signed-in state
 * lives in AccountCacheHelper: login and register save an account there through signedIn, and
 * bindMobileUI, getVCode and accountManager read it back, so they need an earlier sign-in.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.http.IAccountManager;
import com.zenlalio.android.coolplus.openid.http.ReturnUtils;
import com.zenlalio.android.coolplus.openid.http.event.BindActListner;
import com.zenlalio.android.coolplus.openid.http.event.iActListener;
import com.zenlalio.android.coolplus.openid.http.protocol.request.AutoLoginMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.BaseRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.BindVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.GetPwdVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.GetVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.LoginMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.RegisterMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.SearchBindMobileRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.SetNewPwdRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BaseResponse;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BindBaseResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.LoginMsgResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.SearchBindMobileResp;
import com.zenlalio.android.coolplus.pay.api.android.statistics.AppVersionInfo;

/**
 * 帐号接口: the entry to the account dialogs. An app gives its ids and secret with init, then
 * login shows the login dialog with the pay server's notice (register and password recovery open from it); the other
 * calls serve the dialogs. Callbacks get 34950 on success and 2183 on failure.
 */
public class IpayAccountApi {
    /**
     * Every callback this class calls itself receives one of these two codes.
     */
    public static final int SUCCESS = 34950;
    public static final int FAIL = 2183;

    private static final IpayAccountApi INSTANCE = new IpayAccountApi();

    /**
     * These stay empty until init runs, so calls made before it send empty ids and an empty
     * secret.
     */
    private String appId = "";
    private String clientId = "";
    private String clientSecret = "";

    private IpayAccountApi() {
    }

    public static IpayAccountApi getInstance() {
        return INSTANCE;
    }

    /** appId is the app's id at the pay server, clientId and clientSecret its account-server client. */
    public void init(String appId, String clientId, String clientSecret) {
        this.appId = appId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Sets the client id and secret on the request and returns the same object, so a request can
     * be built and stamped inline.
     */
    private <T extends BaseRequest> T client(T request) {
        request.clientId = clientId;
        request.clientSecret = clientSecret;
        return request;
    }

    /** The access token of the last signed-in account, or null. */
    private String accessToken(Activity activity) {
        // A null account from the cache gives a null token, which each caller here treats as not
        // signed in.
        AccountBean account = AccountCacheHelper.getInstance().isValidLocalToken(activity);
        return account == null ? null : account.getTokenid();
    }

    /**
     * These listeners have an empty dismissPD, so each call site only has to write onPostExeute.
     */
    private abstract static class AccountListener implements iActListener {
        @Override
        public void dismissPD() {
        }
    }

    private abstract static class BindListener implements BindActListner {
        @Override
        public void dismissPD() {
        }
    }

    /**
     * Shows the login dialog, filled with the last account. A stored token signs in again, a
     * typed password signs in anew; on success the dialog closes, the callback gets the user name
     * and uid, and the account is cached (its encryption is the native litedes library's).
     */
    public void login(final Activity activity, final IAccountCallback callback) {
        final LoginDialog dialog = new LoginDialog(activity);
        dialog.isAppLogin = true;
        dialog.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = dialog.userNameET.getText().toString().trim();
                // The name is trimmed but the password is taken as typed, so spaces count as part
                // of it.
                String pwd = dialog.userPwdET.getText().toString();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(activity, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // In auto-login mode the dialog's stored tokenId is used and the typed password is
                // ignored, though the password still has to be non-empty to pass the check above.
                // Otherwise the name and password are sent.
                final String token = dialog.isAutoLogin ? dialog.tokenId : null;
                AccountListener listener = new AccountListener() {
                    @Override
                    public void onPostExeute(BaseResponse resp) {
                        if (ReturnUtils.isReturnSuccess(resp)) {
                            dialog.dismiss();
                            signedIn(activity, (LoginMsgResp) resp, userName, callback);
                        } else if (token != null) {
                            AccountCacheHelper.getInstance().removeTokenId(activity, token);
                            dialog.isAutoLogin = false;
                            dialog.userPwdET.setText("");
                        }
                    }
                };
                // Both kinds of sign-in share one listener, which tells them apart by whether
                // token is null.
                if (token != null) {
                    IAccountManager.getInstance().userAutoLogin(activity,
                            client(new AutoLoginMsgRequest(token)), listener);
                } else {
                    IAccountManager.getInstance().userLogin(activity,
                            client(new LoginMsgRequest(userName, pwd)), listener);
                }
            }
        });
        dialog.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(activity, dialog, callback);
            }
        });
        // The dialog is shown before the notice query, so the notice fills in later, and only when
        // the query succeeds with non-empty text.
        dialog.show();
        IAccountManager.getInstance().queryAffiche(activity, appId, new AffictCallback() {
            @Override
            public void onCallBack(int code, String affiche) {
                if (code == SUCCESS && !TextUtils.isEmpty(affiche)) {
                    dialog.noticeText.setText("温馨提示：" + affiche);
                }
            }
        });
    }

    /**
     * Opened only from the login dialog's button, and given that dialog so it can close it after a
     * successful registration.
     */
    private void register(final Activity activity, final LoginDialog loginDialog,
            final IAccountCallback callback) {
        final RegisterDialog dialog = new RegisterDialog(activity);
        dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = dialog.userNameET.getText().toString().trim();
                String pwd = dialog.userPwdET.getText().toString();
                // Name and password are checked before the agreement, so a blank field is reported
                // first.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(activity, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                } else if (!dialog.isAgreement) {
                    Toast.makeText(activity, "请同意服务协议", Toast.LENGTH_SHORT).show();
                } else {
                    IAccountManager.getInstance().userRegister(activity,
                            client(new RegisterMsgRequest(userName, pwd)), new AccountListener() {
                                @Override
                                public void onPostExeute(BaseResponse resp) {
                                    // On success both dialogs close and the new account is handled
                                    // like a login. On failure nothing happens and the register
                                    // dialog stays open.
                                    if (ReturnUtils.isReturnSuccess(resp)) {
                                        dialog.dismiss();
                                        loginDialog.dismiss();
                                        signedIn(activity, (LoginMsgResp) resp, userName, callback);
                                    }
                                }
                            });
                }
            }
        });
        dialog.show();
    }

    private void signedIn(Activity activity, LoginMsgResp resp, String typedName,
            IAccountCallback callback) {
        // The server's user name is used; the typed name serves only when the reply's name is
        // empty. The same name goes to both the callback and the cache.
        String userName = TextUtils.isEmpty(resp.getUserName()) ? typedName : resp.getUserName();
        // The callback runs before the account is cached, so code inside it that reads the cache
        // does not yet find this account.
        callback.onCallBack(SUCCESS, userName, resp.getUid());
        AccountCacheHelper.getInstance().addOrUpdateAccount(activity, userName,
                String.valueOf(resp.getUid()), resp.getAccessToken());
    }

    /** Shows the dialog that binds a phone to the signed-in account; the callback gets the phone. */
    public void bindMobileUI(final Activity activity, final BindMobileCallback callback) {
        final BindMobileDialog dialog = new BindMobileDialog(activity);
        dialog.cancelBtn.setOnClickListener(dialog.cancelListener);
        dialog.bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = dialog.phoneEdit.getText().toString();
                String vcode = dialog.vCodeEdit.getText().toString();
                String token = accessToken(activity);
                // A missing phone, code or sign-in reports FAIL at once without a request, and the
                // dialog stays open.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(vcode) || token == null) {
                    callback.onCallBack(FAIL, "");
                    return;
                }
                IAccountManager.getInstance().bindPhoneNumber(activity,
                        client(new BindVcodeRequest(token, mobile, vcode)), new BindListener() {
                            @Override
                            public void onPostExeute(BindBaseResp resp) {
                                if (ReturnUtils.isBindSuccess(resp)) {
                                    dialog.dismiss();
                                    callback.onCallBack(SUCCESS, mobile);
                                } else {
                                    callback.onCallBack(FAIL, "");
                                }
                            }
                        });
            }
        });
        dialog.show();
    }

    /** Has a verification code sent to the phone that is to be bound. */
    public void getVCode(Activity activity, String mobile) {
        String token = accessToken(activity);
        // Without a stored token only a toast shows, and no code is requested.
        if (token == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        IAccountManager.getInstance().getVcode(activity, client(new GetVcodeRequest(token, mobile)),
                new BindListener() {
                    // The reply is not examined, so a failed send produces no message here.
                    @Override
                    public void onPostExeute(BindBaseResp resp) {
                    }
                });
    }

    /** Looks up the phone bound to an account; the callback gets it. */
    public void searchBindMobile(Activity activity, String userName,
            final BindMobileCallback callback) {
        IAccountManager.getInstance().searchBindMobile(activity,
                client(new SearchBindMobileRequest(userName)), new AccountListener() {
                    @Override
                    public void onPostExeute(BaseResponse resp) {
                        if (ReturnUtils.isReturnSuccess(resp)) {
                            callback.onCallBack(SUCCESS, ((SearchBindMobileResp) resp).getMobile());
                        } else {
                            callback.onCallBack(FAIL, "");
                        }
                    }
                });
    }

    /**
     * Has a code for a new password sent to the account's bound phone; the callback gets the
     * code that SearchPwdDialog then checks the typed one against.
     */
    public void searchPwdVcode(Activity activity, String userName, String newPwd,
            final BindMobileCallback callback) {
        IAccountManager.getInstance().getPwdVcode(activity,
                client(new GetPwdVcodeRequest(userName)), new AccountListener() {
                    @Override
                    public void onPostExeute(BaseResponse resp) {
                        if (ReturnUtils.isReturnSuccess(resp)) {
                            // The code is read from the reply as a SearchBindMobileResp, so a
                            // successful reply has to be of that type for the cast to hold.
                            callback.onCallBack(SUCCESS, ((SearchBindMobileResp) resp).getVcode());
                        } else {
                            callback.onCallBack(FAIL, "");
                        }
                    }
                });
    }

    /** Sets a new password with the code sent to the bound phone. */
    public void setNewPwd(Activity activity, final String userName, String newPwd, String vcode,
            final IAccountCallback callback) {
        IAccountManager.getInstance().setNewPwd(activity,
                client(new SetNewPwdRequest(userName, newPwd, vcode)), new AccountListener() {
                    @Override
                    public void onPostExeute(BaseResponse resp) {
                        if (ReturnUtils.isReturnSuccess(resp)) {
                            // Success passes the name the caller gave together with the reply's
                            // uid. Failure passes the server's error message and flag 0.
                            callback.onCallBack(SUCCESS, userName, resp.getUid());
                        } else {
                            callback.onCallBack(FAIL, resp.getError_msg(), 0);
                        }
                    }
                });
    }

    /** Shows the signed-in account's manager: its bound phone, or a button to bind one. */
    public void accountManager(final Activity activity) {
        // Uses the same cached-account check as the bind calls; without an account only a toast
        // shows.
        final AccountBean account = AccountCacheHelper.getInstance().isValidLocalToken(activity);
        if (account == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        searchBindMobile(activity, account.getusername(), new BindMobileCallback() {
            @Override
            public void onCallBack(int code, String mobile) {
                // The dialog opens whether or not the lookup succeeds; on failure it gets an empty
                // phone string.
                new AccountMangerDialog(activity, account.getusername(),
                        code == SUCCESS ? mobile : "").show();
            }
        });
    }

    /** Asks the pay server for a newer version of the app and, when there is one, offers it. */
    public void checkUpdate(final Activity activity) {
        IAccountManager.getInstance().queryNewVersion(activity, appId, new VersionCallback() {
            @Override
            public void onCallBack(int code, AppVersionInfo info) {
                // Nothing is offered when the query fails or returns no info.
                if (code == SUCCESS && info != null) {
                    new UpdateManager(activity).showNoticeDialog(
                            "发现新版本" + info.getAppVersion(), activity, info);
                }
            }
        });
    }
}
