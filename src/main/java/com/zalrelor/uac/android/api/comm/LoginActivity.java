/*
 * Runs a login screen that takes a username and password and hands login, lightweight registration
 * and app-info lookups to the object returned by getLoginAgent(). The agent's callbacks do not
 * update views directly. They send message codes through sendMessage, and onHandleMessage switches
 * on those codes to change the form. The register and find-password screens are opened in
 * AssistActivity. When they return result code 110 with credentials, those credentials go through
 * the same login path. The "style" extra picks which optional views are shown and whether a
 * successful login finishes with RESULT_OK. The static handler is replaced on each onCreate and
 * shared through setHandler.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zenlalio.android.CoolThemeShop.R;

public class LoginActivity extends HandlerActivity<LoginActivity> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private static final String TAG = "LoginActivity";

	/**
	 * Both addresses are passed to getlink, which opens them in AssistActivity under requestCode
	 * extra 115.
	 */
	private static final String AGREE_URL = "http://passport.example/help/agreement.html";
	private static final String PRIVACY_URL = "http://passport.example/help/privacy.html";

	/**
	 * These values go in a message's what field and are matched in onHandleMessage. For
	 * MSG_WHAT_ERROR the result code travels in arg1.
	 */
	private static final int MSG_WHAT_ERROR = 4;
	private static final int MSG_WHAT_LOGIN = 5;
	private static final int MSG_WHAT_APPINFO = 6;
	private static final int MSG_LOGIN_SUCCESS = 7;
	private static final int MSG_WHAT_REGISTERED = 8;
	/**
	 * Passed to startActivityForResult. onActivityResult acts only on these three codes and logs
	 * any other. REQ_CODE_REGISTERLIGHT never starts an activity here and appears only in a log
	 * line.
	 */
	private static final int REQ_CODE_FINDPWD = 1;
	private static final int REQ_CODE_REGISTER = 2;
	private static final int REQ_CODE_REGISTERLIGHT = 3;
    
	/**
	 * Static, so it is shared by every instance and overwritten in onCreate. The app-info callback
	 * in setAppName posts its view update onto it.
	 */
	private static THandler handler = null;
	private EditText tvUsername = null;
	private EditText etPassword = null;
	private Button btnLogin = null;
	private Button btnLoginLightly = null;
	private TextView tvErrorPrompt= null;
	private CheckBox cbThirdLogin = null;
	private ImageView ivDivideLine = null;
	private TextView tvThirdLogin = null;
	private TextView tvForgetPwd = null;
	private TextView tvRegisterNewUser = null;
	private TextView tvAgreeTextView1 = null;
	private RelativeLayout rLayout = null;
    private TextView tvAgreement = null;
    private TextView tvPrivacy = null;
    private Button btnClearName = null;
    private Button btnClearPwd = null;
    /**
     * Overwritten in onCreate from the "style" extra, which also defaults to 102. showRegister and
     * handleLoginSuccess both branch on it.
     */
    private int layoutType = 102;
    
    private RelativeLayout loginLayout = null;
    private RelativeLayout userNameLayout = null;
	private RelativeLayout pwdLayout = null;

    private TextView tvagreeCaluse2;
    private TextView tvCaluseAnd;

    private Bundle appInfo = null;

	/**
	 * clickTime and nCount together form the click debounce in onClick.
	 */
	private long clickTime = 0;
	private int nCount = 0;
	/**
	 * Runs after every edit, including setText from setAccountInfo and from the clear button, so
	 * the clear button shows only while the field holds text.
	 */
	TextWatcher mNameTextWatcher = new TextWatcher() {  
        public void afterTextChanged(Editable s) { 
        	if(TextUtils.isEmpty(tvUsername.getText().toString())) { 
        		btnClearName.setVisibility(View.INVISIBLE); 
        	} else { 
        		btnClearName.setVisibility(View.VISIBLE); 
        	} 
        } 
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
        public void onTextChanged(CharSequence s, int start, int before, int count) {}  
    };  
    
    /**
     * Same rule as the name watcher, for the password field and its clear button.
     */
    TextWatcher mPwdTextWatcher = new TextWatcher() {  
        public void afterTextChanged(Editable s) { 
        	if(TextUtils.isEmpty(etPassword.getText().toString())) { 
        		btnClearPwd.setVisibility(View.INVISIBLE); 
        	} else { 
        		btnClearPwd.setVisibility(View.VISIBLE); 
        	} 
        } 
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
        public void onTextChanged(CharSequence s, int start, int before, int count) {}  
    };
	
	@Override
	public void onHandleMessage(Message msg) {
		
		switch (msg.what) {
        // The fields are filled before the login starts, so the form shows the credentials
        // returned from another screen.
        case MSG_WHAT_LOGIN:{
        	Bundle bundle = msg.getData();
        	String user = bundle.getString("username");
        	String pwd = bundle.getString("password");
        	this.setAccountInfo(user, pwd);
        	this.handleLogin(user, pwd);
        	break;
        }
        case MSG_WHAT_ERROR: {
            // arg1 holds the result code, which is mapped to a string key and then to localized
            // text. For example, doLogin sends 5000 for a rejected username.
            tvErrorPrompt.setText(L10NString.getInstance().getString(StringResource.getKeyByRcode(msg.arg1)));
            break;
        }
        case MSG_WHAT_APPINFO: {
            Bundle bundle = msg.getData();
            String appName = bundle.getString("appName");
            
            if (!com.zalrelor.uac.android.common.util.TextUtils.isEmpty(appName)) {
            }
            break;
        }
        case MSG_LOGIN_SUCCESS: {
        	this.handleLoginSuccess();
        	break;
        }
        case MSG_WHAT_REGISTERED: {
        	Bundle bundle = msg.getData();
        	this.handleRegistSuccess(bundle);
        	break;
        }
        }
        
		// Called after the switch for every message, so the base class also sees the codes handled
		// here.
		super.onHandleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LOG.i(TAG, "[requestCode:" + requestCode + "][resultCode:" + resultCode + "[data:" + data + "] on activity result ...");
		
		if( (REQ_CODE_FINDPWD == requestCode) || (REQ_CODE_REGISTER == requestCode) || (REQ_CODE_REGISTERLIGHT == requestCode) ) {
			// Only result code 110 carries credentials in data. Any other result from these
			// screens is just logged and passed to super.
			if(110 == resultCode){
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("password", password);
				
				// This goes through MSG_WHAT_LOGIN instead of calling handleLogin directly, so the
				// form fields are set first on the same dispatch path.
				this.sendMessage(MSG_WHAT_LOGIN, bundle);
			}
		} else {
			LOG.w(TAG, "[requestCode:" + requestCode + "] request code dismatch(1,2,3)");
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A password is applied only when the username is non-empty, so a password without a username
	 * is dropped. When isTemporaryAccount(user) holds, the password is shown as plain text and a
	 * redraw is requested.
	 */
	private void setAccountInfo(String user, String pwd) {
		if (!com.zalrelor.uac.android.common.util.TextUtils.isEmpty(user)) {
			tvUsername.setText(user);
			if (!com.zalrelor.uac.android.common.util.TextUtils.isEmpty(pwd)) {
				etPassword.setText(pwd);
				if (isTemporaryAccount(user)) {
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					etPassword.postInvalidate();
				}
			}
		}
	}

	/**
	 * Fetches app info asynchronously. Only rcode 0 with a non-null bundle stores it in the
	 * appInfo field and posts the label update to the handler. Every other outcome leaves
	 * tvThirdLogin as it is.
	 */
	private void setAppName(String appId) {
	    if (!com.zalrelor.uac.android.common.util.TextUtils.isEmpty(appId)) {
	        getLoginAgent().getAppInfo(appId, new LoginAgent.OnAppInfoListener() {

                @Override
                public void onAppInfo(int rcode, String appId, Bundle appInfo) {
                    LOG.i(TAG, "[rcode:" + rcode + "][appId:" + appId + "] get app info callback");
                    if (0 == rcode) {
                        if (null != appInfo) {
                        	LoginActivity.this.appInfo = appInfo;
                        	LoginActivity.handler.post(new Runnable(){

        						@Override
        						public void run() {
        							String appName = null;
        							// If the app name is present, for example "Foo", it fills the
        							// format string "umgr_login_use_third_format". An empty name
        							// leaves the label unchanged. Any throwable falls back to the
        							// default text, and a failure of that fallback is swallowed so
        							// the error still gets logged.
        							try {
        								appName = LoginActivity.this.appInfo.getString("appName");
        								if (!com.zalrelor.uac.android.common.util.TextUtils.isEmpty(appName)) {
        									String thirdLogin = L10NString.getInstance().getString("umgr_login_use_third_format", appName);
        									tvThirdLogin.setText(thirdLogin);
        								}
        							} catch (Throwable e) {
        								try {
            								String thirdLoginDefault = L10NString.getInstance().getString("umgr_login_use_third_format_default");
            								tvThirdLogin.setText(thirdLoginDefault);
        								} catch (Throwable e2) { }
        								
        								LOG.e(TAG, "[appInfo:" + LoginActivity.this.appInfo + "] set app name failed(Throwable)");
        							}
        						}
                            });
                        }
                    }
                }
            });
	    } else {
	        LOG.w(TAG, "appId is empty while set app name");
	    }
	}
	
	private void initDefaultIntent() {
	}
	
	/**
	 * AssistActivity receives requestCode extra 116 for registration. Its result returns under
	 * REQ_CODE_REGISTER, and an exception while starting it is only logged.
	 */
	private void startRegisterActivity() {
		String appId = this.getIntent().getStringExtra("appId");
		try {
			Intent intent = new Intent(this, AssistActivity.class);
			intent.putExtra("requestCode", 116);
			intent.putExtra("appId", appId);
			this.startActivityForResult(intent, REQ_CODE_REGISTER);
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_REGISTER + "] start register activity failed(Exception)", e);
		}
	}

	/**
	 * No activity is started here. The progress indicator is hidden in the callback before
	 * branching. On rcode 0 the generated credentials go out as MSG_WHAT_REGISTERED, and any other
	 * rcode goes out as MSG_WHAT_ERROR.
	 */
	private void startRegisterLightActivity() {
		String appId = this.getIntent().getStringExtra("appId");
		try {
			showProgress(true);
			getLoginAgent().registerLightly(appId, new LoginAgent.OnRegisterListener(){
				@Override
				public void onRegister(int rcode, String user, String pwd) {
					LOG.i(TAG, "[rcode:" + rcode + "][user:" + user + "][pwd:" + user + "] register lightly callback");
					showProgress(false);
					if (0 == rcode) {
						Bundle bundle = new Bundle();
						bundle.putString("username", user);
						bundle.putString("password", pwd);
						LoginActivity.this.sendMessage(MSG_WHAT_REGISTERED, bundle);
					} else {
						LoginActivity.this.sendMessage(MSG_WHAT_ERROR, rcode);						
					}
				}
			});
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_REGISTERLIGHT + "] start register light activity failed(Exception)", e);
		}
	}
	
	/**
	 * requestCode extra 117 selects password recovery in AssistActivity, and the result returns
	 * under REQ_CODE_FINDPWD.
	 */
	private void startFindPwdActivity() {
		String appId = this.getIntent().getStringExtra("appId");
		try {
			Intent intent = new Intent(this, AssistActivity.class);
			intent.putExtra("requestCode", 117);
			intent.putExtra("appId", appId);
			
			this.startActivityForResult(intent, REQ_CODE_FINDPWD);
		} catch (Exception e) {
			LOG.e(TAG, "[appId:" + appId + "][reqeustCode:" + REQ_CODE_FINDPWD + "] start findpwd activity failed(Exception)", e);
		}	
	}
	
	/**
	 * Applies drawables, two-state backgrounds, text selectors and localized texts to views
	 * already found in onCreate. It attaches no listeners, so it must run after the findViewById
	 * calls.
	 */
	private void initView() {
		CustomResourceMgmt crm = CustomResourceMgmt.getInstance(this.getApplicationContext());
		L10NString l10n = L10NString.getInstance();
		
		SDKUtils.setBackground(userNameLayout, crm.getDrawable("uac_input", true));		
		tvUsername.setHint(l10n.getString("umgr_please_input_username"));
		SDKUtils.setBackground(btnClearName, crm.getDrawable("uac_delete", false));
		
		SDKUtils.setBackground(pwdLayout, crm.getDrawable("uac_input", true));		
		etPassword.setHint(l10n.getString("umgr_please_input_password"));			
		SDKUtils.setBackground(btnClearPwd, crm.getDrawable("uac_delete", false));
				
		SDKUtils.setBackground(cbThirdLogin, crm.getStatusDrawable("uac_checkbg_unchecked", "uac_checkbg_checked", false));
		
		tvRegisterNewUser.setText(l10n.getString("umgr_whether_register_ornot"));
		tvForgetPwd.setText(l10n.getString("umgr_whether_forget_password_ornot"));
		
		SDKUtils.setBackground(btnLogin, crm.getStatusDrawable("uac_btn_green_normal_new", "uac_btn_green_pressed_new", true));
		btnLogin.setTextColor(crm.createSelector("#868b8f", "#ffffff"));
		btnLogin.setText(l10n.getString("umgr_login"));
		
		SDKUtils.setBackground(btnLoginLightly, crm.getStatusDrawable("uac_btn_gray_normal_new", "uac_btn_gray_pressed_new", true));
		btnLoginLightly.setTextColor(crm.createSelector("#868b8f", "#000000"));
		btnLoginLightly.setText(l10n.getString("umgr_login_lightly"));
		
		tvAgreeTextView1.setText(l10n.getString("umgr_login_agree_clause_1"));
		tvagreeCaluse2.setText(l10n.getString("umgr_agree_clause_2_user"));
		tvAgreement.setText(l10n.getString("umgr_agree_clause_2_agreement"));
		SDKUtils.setBackground(tvAgreement, crm.getDrawable("uac_underline", true));
		tvCaluseAnd.setText(l10n.getString("umgr_agree_clause_2_and"));
		tvPrivacy.setText(l10n.getString("umgr_agree_clause_2_privacy"));
		SDKUtils.setBackground(tvPrivacy, crm.getDrawable("uac_underline", true));
		
	}
	
	// Game app ids lie in [5000000, 6000000)
	private boolean isGame(String appId){
		// A null or non-numeric appId throws and is caught, so it yields false. For example,
		// "5123456" gives true, and "6000000" gives false because the upper bound is exclusive.
		try {
			int id = Integer.parseInt(appId);
			if (id >= 5000000 && id < 6000000){
				return true;
			}	
		} catch (Exception e) {
		}
		
		return false;
	}
	
	private void showRegister(int inputType, String appId) {
		// Style 102 shows the agreement line, the divider and the register link but hides the
		// third-party checkbox and its label. Style 103 shows those too. Styles 100 and 101 hide
		// every optional view, and other values keep the inflated layout. The lightly button is
		// only ever made visible here for game ids.
		switch (inputType) {
		case 102:
			tvAgreeTextView1.setVisibility(View.VISIBLE);
			rLayout.setVisibility(View.VISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.VISIBLE);
			tvRegisterNewUser.setVisibility(View.VISIBLE);
			if (isGame(appId)){
				btnLoginLightly.setVisibility(View.VISIBLE);
			}
			break;
		case 103:
			tvAgreeTextView1.setVisibility(View.VISIBLE);
			rLayout.setVisibility(View.VISIBLE);
			cbThirdLogin.setVisibility(View.VISIBLE);
			tvThirdLogin.setVisibility(View.VISIBLE);
			ivDivideLine.setVisibility(View.VISIBLE);
			tvRegisterNewUser.setVisibility(View.VISIBLE);
			if (isGame(appId)){
				btnLoginLightly.setVisibility(View.VISIBLE);
			}
			break;
		case 100:
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.INVISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			btnLoginLightly.setVisibility(View.INVISIBLE);
			tvRegisterNewUser.setVisibility(View.INVISIBLE);
			tvAgreeTextView1.setVisibility(View.INVISIBLE);
			rLayout.setVisibility(View.INVISIBLE);
			break;
		case 101:
			tvThirdLogin.setVisibility(View.INVISIBLE);
			ivDivideLine.setVisibility(View.INVISIBLE);
			cbThirdLogin.setVisibility(View.INVISIBLE);
			btnLoginLightly.setVisibility(View.INVISIBLE);
			tvRegisterNewUser.setVisibility(View.INVISIBLE);
			tvAgreeTextView1.setVisibility(View.INVISIBLE);
			rLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// A gap of more than 1000 ms resets the counter, and only the first click of a burst acts.
		// For example, a click at 0 ms gives count 1 and acts. A click at 500 ms gives 2 and
		// resets to 0. A click at 800 ms gives 1 again and acts.
		if ((System.currentTimeMillis() - clickTime) > 1000){
			nCount = 0;
		}
		clickTime = System.currentTimeMillis();
		nCount++;
		
		if (1 == nCount) {
			// The ids are the ones onCreate uses in findViewById for the clear buttons, the
			// register link, the forget-password text, the two login buttons and the two clause
			// links. Clicks on the input fields fall to default but still count toward a burst.
			switch (v.getId()) {
			case R.string.coolshow_online_wallpaper_copyright:				
				tvUsername.setText("");	
				break;
			case R.string.coolshow_ensure_restore_to_default:
				etPassword.setText("");	
				break;
			case R.string.coolshow_wallpaper_instructions:
				startRegisterActivity();
				break;
			case R.string.coolshow_hidden_icon:
				startFindPwdActivity();
				break;			
			case R.string.coolshow_music:
				doLogin();
				break;
			case R.string.coolshow_record:
				startRegisterLightActivity();
				break;
		    case R.string.coolshow_show_window:
                getlink(AGREE_URL);
                break;
            case R.string.coolshow_money_sign:
                getlink(PRIVACY_URL);
                break;
			default:
				break;
			}
		} else {
			nCount = 0;
		}
	}
    
    /**
     * The link is opened with plain startActivity, so no result returns. An empty url is only
     * logged.
     */
    private void getlink(String url) {
        if (com.zalrelor.uac.android.common.util.TextUtils.isEmpty(url)) {
            LOG.e(TAG, "The url is url:" + url);
        } else {
            try {
                Intent intent = new Intent(this, AssistActivity.class);
                intent.putExtra("requestCode", 115);
                intent.putExtra("url", url);
                this.startActivity(intent);
            } catch (Exception e) {
                LOG.e(TAG,"Get view error! url=" + url + " and error=" + e.getMessage());
            }
        }
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box hides the lightly button and the register link, and unchecking shows
		// both. This ignores the layout style and the game-id test applied by showRegister.
		switch (buttonView.getId()) {
		case R.string.coolshow_cancel:		
			if(cbThirdLogin.isChecked()) {
				btnLoginLightly.setVisibility(View.INVISIBLE);
				tvRegisterNewUser.setVisibility(View.INVISIBLE);
			} else {
				btnLoginLightly.setVisibility(View.VISIBLE);
				tvRegisterNewUser.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * appId comes from the launching intent. The callback hides the progress indicator, then sends
	 * MSG_LOGIN_SUCCESS on rcode 0 or MSG_WHAT_ERROR with the rcode otherwise. The session id is
	 * masked in the log.
	 */
	private void handleLogin(String user, String pwd) {
	    String appId = this.getIntent().getStringExtra("appId");
		this.showProgress(true);
		getLoginAgent().login(user, pwd, appId, new LoginAgent.OnLoginListener() {
			@Override
			public void onLogin(int rcode, String user, String session) {
				LOG.i(TAG, "[rcode:" + rcode + "][uid:" + user + "][sessionId:******] login callback");
				LoginActivity.this.showProgress(false);
				if (0 == rcode) {
					LoginActivity.this.sendMessage(MSG_LOGIN_SUCCESS);
				} else {
					LoginActivity.this.sendMessage(MSG_WHAT_ERROR, rcode);
				}
			}
		});
	}
	
	/**
	 * Only styles 102 and 103 finish with RESULT_OK. Under 100 or 101 the screen stays open after
	 * a successful login.
	 */
	private void handleLoginSuccess() {
		switch (layoutType) {
		case 102:
		case 103:
			finishView(RESULT_OK);
			break;
		default:
			break;
		}
	}
	
	/**
	 * This is the lightweight-registration path. The generated credentials are shown in the form
	 * and then used to log in immediately.
	 */
	private void handleRegistSuccess(Bundle bundle) {
		String user = bundle.getString("username");
		String pwd = bundle.getString("password");
		tvUsername.setText(user);
		etPassword.setText(pwd);
		handleLogin(user, pwd);
	}
	
	/**
	 * The username is checked before the password, so only the first failure is reported, as code
	 * 5000 or 5002. Only when both pass does the login start.
	 */
	private void doLogin(){
		String username = new String(tvUsername.getText().toString());
		String password = new String(etPassword.getText().toString());
		if(!isUsernameValid(username)){
			this.sendMessage(MSG_WHAT_ERROR, 5000);
		} else if(!isPwdValid(password)) {
			this.sendMessage(MSG_WHAT_ERROR, 5002);
		} else {
			handleLogin(username, password);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setScreenOrientation();
		// SCREEN_ORIENTATION_LANDSCAPE equals 0, which is also the default here, so a missing
		// extra selects the landscape layout as well.
		int orientation = this.getIntent().getIntExtra("screenOrientation", 0);
		boolean landOrPort = (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation);
		View view = CustomResourceMgmt.getInstance(this.getApplicationContext()).getLayout("uac_other_login",landOrPort);

		LOG.d(TAG,"on create ...");
		setContentView(view);
		
		initTitle(L10NString.getInstance().getString("umgr_title_login"), 
				R.string.coolshow_calc_sound);
		
		loginLayout = (RelativeLayout)findViewById(R.string.coolshow_font_title);
		
		userNameLayout = (RelativeLayout)findViewById(R.string.coolshow_restore_all);
		tvUsername = (EditText)findViewById(R.string.coolshow_restore_all_detail);
		pwdLayout = (RelativeLayout)findViewById(R.string.coolshow_has_restore_to_defalut);
		etPassword = (EditText)findViewById(R.string.coolshow_prompt);
		tvForgetPwd = ((TextView) findViewById(R.string.coolshow_hidden_icon));
		tvThirdLogin = ((TextView) findViewById(R.string.coolshow_configure_wallpaper));
		btnLogin = ((Button)findViewById(R.string.coolshow_music));
		btnLoginLightly = ((Button)findViewById(R.string.coolshow_record));
		tvErrorPrompt = ((TextView)findViewById(R.string.coolshow_second));
		tvRegisterNewUser = ((TextView) findViewById(R.string.coolshow_wallpaper_instructions));
		tvAgreeTextView1 = ((TextView) findViewById(R.string.coolshow_font_show_text_1));
		rLayout = ((RelativeLayout) findViewById(R.string.coolshow_font_show_text_2));
		tvagreeCaluse2 = (TextView) findViewById(R.string.coolshow_font_show_text_3);
		tvAgreement = (TextView) findViewById(R.string.coolshow_show_window);
		tvCaluseAnd = (TextView) findViewById(R.string.coolshow_sdcard_full_prompt);
		tvPrivacy = (TextView) findViewById(R.string.coolshow_money_sign);
		btnClearName = (Button)findViewById(R.string.coolshow_online_wallpaper_copyright);
		btnClearPwd = (Button)findViewById(R.string.coolshow_ensure_restore_to_default);


		cbThirdLogin = ((CheckBox) findViewById(R.string.coolshow_cancel));
		ivDivideLine = ((ImageView) findViewById(R.string.coolshow_live_wallpaper_loading));	
		// Must follow the lookups above, since it styles the fields they assign.
		initView();
		
		// The input fields also get the click listener. Their ids match no case in onClick, so
		// those clicks only feed the debounce counter.
		tvUsername.setOnClickListener(this);
		tvUsername.addTextChangedListener(mNameTextWatcher); 
		etPassword.setOnClickListener(this);
		etPassword.addTextChangedListener(mPwdTextWatcher);
		tvForgetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnLoginLightly.setOnClickListener(this);
		tvRegisterNewUser.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
		btnClearName.setOnClickListener(this);
		btnClearPwd.setOnClickListener(this);
		
		cbThirdLogin.setOnCheckedChangeListener(this);
		
		// The handler is set before setAppName runs, because that method's callback posts onto
		// this static field.
		LoginActivity.handler = new THandler(this);
		this.setHandler(LoginActivity.handler);
		
		if (null == this.getIntent()){
			LOG.i(TAG, "input intent is null, will init");
			this.initDefaultIntent();
		} else {
			// This also defaults to 102, matching the field's initial value.
			layoutType = this.getIntent().getIntExtra("style", 102);
		}
		
		String appId = this.getIntent().getStringExtra("appId");
		String username = this.getIntent().getStringExtra("username");
		String password = this.getIntent().getStringExtra("password");
		String appName = this.getIntent().getStringExtra("appName");
		
		// The layout is shaped by style first, then the app name is requested, then the form is
		// prefilled. The prefill triggers the watchers, which show the clear buttons for filled
		// fields.
		this.showRegister(layoutType, appId);
		this.setAppName(appId);
		this.setAccountInfo(username, password);
		
		LOG.i(TAG, "[appId:" + appId + "][username:" + username + "[password:******][appName:" + appName + "] on create done ...");
	}
	
}
