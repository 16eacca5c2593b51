/*
 * Shows a password dialog for the stored account and, depending on the intent action, sends that
 * password to LoginAgent to log in or log out. onCreate loads the LoginInfo from persistence
 * before initialize builds the dialog, because initialize reads the account's user name. The
 * confirm button runs handleClickCallback, or handleClickTempCallback for temporary accounts,
 * which dispatches to doLogin or doLogout. Their asynchronous listeners dismiss the dialog and
 * finish with RESULT_OK on success, or show a prompt for the result code. Cancel finishes with
 * RESULT_CANCELED, and the forgot-password link opens AssistActivity.
 */
package com.zalrelor.uac.android.api.comm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zenlalio.android.CoolThemeShop.R;

import java.lang.reflect.Field;

public class AuthenticateActivity extends HandlerActivity<AuthenticateActivity> {
    
    private static final String TAG = "AuthenticateActivity";
    
    /**
     * Loaded in onCreate and read by initialize, the click handlers and doLogin/doLogout, so it
     * must be set before initialize runs.
     */
    private LoginInfo loginInfo = null;
    private Context mContext;
    
    private View logoutView = null;
    private RelativeLayout uac_logout_layout = null;
    private TextView  tvFindpwd = null;
    private TextView  tvUser = null;
    private EditText etPassword = null;
    private TextView tvError = null;
    CustomResourceMgmt crMgmt;
    
    /**
     * Static, created in onCreate and handed to setHandler, then cleared in onDestroy.
     */
    private static THandler handler = null;
    
    /**
     * Treats result code 0 and the six listed codes as a completed logout; any other code, for
     * example 1105, returns false and is reported as an error.
     */
    private boolean canLogout(int rcode){
        boolean logout = false;
        if(0 == rcode
                || 1107 == rcode
                || 1102 == rcode
                || 1104 == rcode
                || 1147 == rcode
                || 1155 == rcode
                || 1163 == rcode) {
            logout = true;
        }
        return logout;
    }
    
    /**
     * The appId comes from the activity input, while the user name comes from the stored login
     * info. Progress is shown before the call and hidden first thing in the callback. Only rcode 0
     * dismisses the dialog and returns RESULT_OK; any other code sets the inline error text from
     * PromptResource.
     */
    private void doLogin(final DialogInterface dialog, LoginInfo loginInfo, final String password){
        final String appid = getInputString("appId");
        showProgress(true);
        getLoginAgent().login(loginInfo.getUser(), password, appid, new LoginAgent.OnLoginListener(){
            @Override
            public void onLogin(final int rcode, String uid, String sid) {
                showProgress(false);
                LOG.i(TAG, "[rcode:"+rcode+"][uid:"+uid+"][sid:"+sid+"] login callback");
                if (0 == rcode) {
                    dialog.dismiss();
                    finishView(RESULT_OK, 0, null);
                } else {
                    tvError.setText(PromptResource.getResId(rcode));
                }
            }
        });
    }
    
    /**
     * Sends the stored uid and RTKT together with the typed password. Success is decided by
     * canLogout rather than by rcode 0 alone. A failure is reported twice, as a short toast and as
     * the inline error text.
     */
    private void doLogout(final DialogInterface dialog, LoginInfo loginInfo, final String password){
        showProgress(true);
        getLoginAgent().logout(loginInfo.getUid(), loginInfo.getRTKT(), password, new LoginAgent.OnLogoutListener(){
            @Override
            public void onLogout(int rcode, String sid) {
                showProgress(false);
                LOG.i(TAG, "[rcode:"+rcode+"] logout callback");

                if (canLogout(rcode)) {
                    dialog.dismiss();
                    finishView(RESULT_OK, 0, null);
                } else {
                    ToastHelper.getInstance().shortToast(mContext,PromptResource.getResId(rcode));
                    tvError.setText(PromptResource.getResId(rcode));
                }
            }
        });
    }

    /**
     * An empty password gets prompt 5002 and makes no LoginAgent call. Otherwise the intent action
     * picks logout or login, and any other action gets prompt -1.
     */
    private void handleClickCallback(DialogInterface dialog) {
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            tvError.setText(PromptResource.getResId(5002));
        } else {
            String action = getIntent().getAction();
            if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
                doLogout(dialog, loginInfo, password);
            } else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
                doLogin(dialog, loginInfo, password);
            } else {
                tvError.setText(PromptResource.getResId(-1));
            }
        }
    }

    /**
     * Dispatches the same way as handleClickCallback but uses a fixed password string instead of
     * the disabled field. That literal is not empty, so the 5002 branch is not taken.
     */
    private void handleClickTempCallback(DialogInterface dialog) {
        String password = "123";
        if (TextUtils.isEmpty(password)) {
            tvError.setText(PromptResource.getResId(5002));
        } else {
            String action = getIntent().getAction();
            if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
                doLogout(dialog, loginInfo, password);
            } else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
                doLogin(dialog, loginInfo, password);
            } else {
                tvError.setText(PromptResource.getResId(-1));
            }
        }
    }

    /**
     * Uses reflection to reach AlertDialog's private mAlert field and replace its mHandler with a
     * ButtonHandler built around this dialog, so button clicks go through that class. It is called
     * on the dialog returned by create() and before show(). Any reflection failure is only
     * printed, and the dialog is still shown with its stock handler.
     */
    private void popUpDialog(AlertDialog dialog) {
        try {
            Field field = dialog.getClass().getDeclaredField("mAlert");
            field.setAccessible(true);
            // 获得mAlert变量的值
            Object obj = field.get(dialog);
            field = obj.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);

            // 修改mHandler变量的值，使用新的ButtonHandler类
            field.set(obj, new ButtonHandler(dialog));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dialog.show();
    }
    
    private void startFindPwdActivity(){
        // Reads appId straight from the intent extra and passes it on together with requestCode
        // 117. A failure to start AssistActivity is logged and not rethrown.
        final String appid = getIntent().getStringExtra("appId");
        try {
            Intent intent = new Intent(this, AssistActivity.class);
            intent.putExtra("requestCode", 117);  
            intent.putExtra("appId", appid);
            startActivity(intent);
            
        } catch (Exception e) {
            LOG.e(TAG, "[appId:"+appid+"] start findpwd activity failed(Exception)", e);
        }
    }
    
    public void initialize() {
        Configuration cf = getResources().getConfiguration();
        // The layout variant is chosen by the current orientation, with true meaning landscape.
        logoutView = CustomResourceMgmt.getInstance(this.getApplicationContext()).getLayout("uac_other_logout", 
                cf.orientation == Configuration.ORIENTATION_LANDSCAPE);
        uac_logout_layout = (RelativeLayout) logoutView.findViewById(R.string.coolshow_introduction);
        tvFindpwd = (TextView) logoutView.findViewById(R.string.coolshow_lockedEdit);
        tvUser = (TextView) logoutView.findViewById(R.string.coolshow_font_detail);
        etPassword = (EditText) logoutView.findViewById(R.string.coolshow_font_setted);
        tvError = (TextView) logoutView.findViewById(R.string.coolshow_lockscreen_autosave);
        crMgmt = CustomResourceMgmt.getInstance(this.getApplicationContext());
        uac_logout_layout.setBackground(crMgmt.getDrawable("uac_input", true));
        
        // set logout text
        tvFindpwd.setText(L10NString.getInstance().getString("umgr_whether_forget_password_ornot"));
        // The prompt body is formatted with the stored user name, so loginInfo must not be null
        // here.
        tvUser.setText(L10NString.getInstance().getString("uac_logout_prompty_body", loginInfo.getUser()));
        tvFindpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindPwdActivity();
            }
        });
        AlertDialog.Builder customBuilder = SDKUtils.buildAlertDialog(this);
     // 判断当前用户是否为临时账号
        if(isTemporaryAccount(loginInfo.getUser())){
            etPassword.setHint(L10NString.getInstance().getString("umgr_please_input_password_temp"));
            etPassword.setEnabled(false);
            // View.INVISIBLE hides the link but keeps its space in the layout.
            tvFindpwd.setVisibility(View.INVISIBLE);
            customBuilder.setTitle(L10NString.getInstance().getString("uac_logout_title"))
            .setView(logoutView);
            customBuilder.setPositiveButton(L10NString.getInstance().getString("uac_yes"),
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleClickTempCallback(dialog);
                        }
                    });
        }else{
            etPassword.setHint(L10NString.getInstance().getString("umgr_please_input_password"));
            etPassword.setEnabled(true);
            tvFindpwd.setVisibility(View.VISIBLE);
            customBuilder.setTitle(L10NString.getInstance().getString("uac_logout_title"))
            .setView(logoutView);
            customBuilder.setPositiveButton(L10NString.getInstance().getString("uac_yes"),
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleClickCallback(dialog);
                        }
                    });
        }
        
        // Cancel dismisses the dialog and finishes with RESULT_CANCELED without contacting
        // LoginAgent.
        customBuilder.setNegativeButton(L10NString.getInstance().getString("uac_cancal"),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishView(RESULT_CANCELED);
            }
        });

        // The dialog is created here but shown inside popUpDialog, after its button handler has
        // been swapped.
        AlertDialog dialog = customBuilder.create();
        popUpDialog(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d(TAG, "on create ...");
        mContext = this;
        handler = new THandler(this);
        setHandler(handler);
        loginInfo = getPersistence().getLoginInfo();
        initialize();
        LOG.i(TAG, "[action:"+getIntent().getAction()+"][appId:"+getInputString("appId")+"] on create done ...");

    }

    @Override
    protected void onDestroy() {
        // Drops the static reference to the handler that was created with this activity instance.
        handler = null;
        super.onDestroy();

    }

}
