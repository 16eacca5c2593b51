/*
 * Runs an authorization screen through which the stored default login grants a third-party app
 * access. On creation it posts a start message that loads the stored login and then issues
 * user-info and app-info requests through the login agent, one after the other without waiting.
 * Network callbacks don't update views directly: they post numbered messages to a static handler
 * that forwards them to onHandleMessage, which fills in names, logos and the scope list. A tap on
 * the auth button, or an optional countdown reaching zero, requests either an auth code or a
 * token. Button, error and success exits go through a finishView overload, which sets the activity
 * result and notifies the ActivityResponse passed in the launching intent.
 */
package com.zalrelor.uac.android.api.comm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zenlalio.android.CoolThemeShop.R;

import java.lang.ref.WeakReference;

public class OAuth2Activity extends HandlerActivity<OAuth2Activity> implements View.OnClickListener {

	private static final String TAG = "OAuth2Activity";
	
	/**
	 * Activity-specific message codes start above this offset, keeping them apart from the
	 * progress codes 0 and 1 that showProgress posts.
	 */
	public static final int MSG_WHAT_OFFSET = 16;
	
	private static final int MSG_WHAT_PROGRESS_SHOW = 0;
	
	private static final int MSG_WHAT_PROGRESS_HIDE = 1;
	
	private static final int MSG_WHAT_START = MSG_WHAT_OFFSET + 1;
	
	private static final int MSG_WHAT_ERROR = MSG_WHAT_OFFSET + 2;
	
	private static final int MSG_WHAT_APPINFO = MSG_WHAT_OFFSET + 3;
	
	private static final int MSG_WHAT_USERINFO = MSG_WHAT_OFFSET + 4;
	
	private static final int MSG_WHAT_COUNTDOWN = MSG_WHAT_OFFSET + 5;
	
	private static final int MSG_WHAT_APPLOGO = MSG_WHAT_OFFSET + 6;
	
	private static final int MSG_WHAT_USERLOGO = MSG_WHAT_OFFSET + 7;
	
	/**
	 * Static, so one handler is shared by all instances and each onCreate replaces it. The send
	 * methods drop messages while it is still null, and it holds the activity only weakly.
	 */
	private static THandler handler = null;
	
	private ImageView iv3thLogo = null;
	
	/**
	 * Raw image bytes handed from the logo callback to the APPLOGO message; that message carries
	 * no payload, so the handler reads this field instead.
	 */
	private byte[] appLogoContent = null;
	
	private TextView tv3thName = null;

	private ImageView ivUserLogo = null;
	
	private byte[] userLogoContent = null;
	
	private TextView tvUser = null;
	
	private TextView tvSwitchUser = null;
	
	private Button btnAuth = null;
	
	private TextView tvScope = null;
	
	private TextView tvPromptAllow = null;
	
	/**
	 * Set by doStart from persistence. doGetToken and handleUserInfoCallback read it, so they rely
	 * on doStart having found a non-null login.
	 */
	private LoginInfo preferLoginInfo = null;
	
	/**
	 * Null until the app-info callback succeeds. doGetToken returns without doing anything while
	 * it is null, so a tap on the auth button before then is ignored.
	 */
	private Bundle appInfo = null;
	
	/**
	 * Starts true, so no countdown runs unless doGetTokenDelayedOrNot clears it. Clicks,
	 * onClickBack and onDestroy set it again, and the next countdown tick then restores the button
	 * label instead of requesting a token.
	 */
	private boolean abortCountdown = true;
	
	private TextView tvTitle = null;
	
	private ProgressDialog progressDialog = null;
	
	private RelativeLayout authLayout = null;
	
	private ImageView ivZalrelor = null;
	
	private ImageView ivRelation = null;
	
	private TextView uacName = null;
	
	RelativeLayout userLayout = null;
	
	
	/**
	 * Fetches the logo bytes. Only on rcode 0 does it store them and post MSG_WHAT_APPLOGO, so a
	 * failed download leaves the default logo in place.
	 */
	private void doGetAppLogo(String logoUrl) {
		getLoginAgent().getLogo(logoUrl, new LoginAgent.OnLogoListener() {
			
			@Override
			public void onLogo(int rcode, byte[] content) {
				if(rcode == 0) {
					appLogoContent = content;
					sendMessage(MSG_WHAT_APPLOGO);
				}
			}
		});
	}
	
	/**
	 * Reads the app id, key and response type from the launching intent and the scope from the
	 * fetched app info, then shows progress. It asks the login agent for an auth code when the
	 * response type is "code", otherwise for an access token, in both cases using the uid and
	 * ticket of the stored login.
	 */
	private void doGetToken() {
		if(appInfo == null) {
			return;
		}
		
		final String appScope = appInfo.getString("appScope");
		final String appId = getIntent().getStringExtra("appId");
		final String appKey = getIntent().getStringExtra("appKey");
		
		final String responseType = getIntent().getStringExtra("responseType");
		
		showProgress(true);
		
		if(TextUtils.equal(responseType, "code")) {
			getLoginAgent().getAuthCode(preferLoginInfo.getUid(),
					preferLoginInfo.getRTKT(), appId, "", new LoginAgent.OnAuthCodeListener() {
				
				@Override
				public void onAuthCode(int rcode, String authCode) {
					// The code itself is masked, so the log line never contains it.
					String tips = "[rcode:" + rcode + "][authCode:***]";
					LOG.i(TAG, tips + " get auth code callback");
					
					showProgress(false);
					
					if(rcode == 0) {
						Intent rdata = new Intent();
						rdata.putExtra("appId", appId);
						rdata.putExtra("appKey", appKey);
						rdata.putExtra("authCode", authCode);
						
						finishView(Activity.RESULT_OK, 0, rdata);
					} else {
						// Rcode 2009 ends the activity with RESULT_OK and that rcode in the
						// result, with no data. Every other failure only shows a toast and leaves
						// the screen open for another try.
						if(2009 == rcode) {
							finishView(Activity.RESULT_OK, rcode, null);
						} else {
							sendMessage(MSG_WHAT_ERROR, rcode);
						}
					}
				}
			});
			
			return;
		}
		
		getLoginAgent().getToken(preferLoginInfo.getUid(), 
				preferLoginInfo.getRTKT(), 
				appId, 
				appKey, 
				appScope, new LoginAgent.OnTokenListener() {
			
			@Override
			public void onToken(int rcode, String appId, String openId, String thirdId, 
					String token, String refreshToken, long expiresIn) {
				// Token values are masked in the log, while ids and the expiry are written as they
				// are.
				String tips = "[rcode:" + rcode + "][appId:" + appId + "][openId:" + openId + "]"
						+ "[thirdId:" + thirdId + "][token:***"
						+ "][refreshToken:***]"
						+ "[expiresin:" + expiresIn + "] get token callback";
				LOG.i(TAG, tips);
				
				showProgress(false);
				
				if(rcode == 0) {
					Intent rdata = new Intent();
					
					// thirdId is added only when non-empty, so callers must treat it as optional;
					// the other extras are put regardless of their values.
					if(!TextUtils.isEmpty(thirdId)) {
						rdata.putExtra("thirdId", thirdId);
					}
					
					rdata.putExtra("appId", appId);
					rdata.putExtra("appKey", appKey);
					rdata.putExtra("openId", openId);
					rdata.putExtra("accessToken", token);
					rdata.putExtra("refreshToken", refreshToken);
					// expiresIn is forwarded unchanged under the key expireTimeMillis; no unit
					// conversion happens here.
					rdata.putExtra("expireTimeMillis", expiresIn);
					finishView(Activity.RESULT_OK, 0, rdata);
				} else {
					if(2009 == rcode) {
						finishView(Activity.RESULT_OK, rcode, null);
					} else {
						sendMessage(MSG_WHAT_ERROR, rcode);
					}
				}
			}
		});
	}
	
	/**
	 * Starts the auto-authorize countdown only when the intent's countdown flag is set: it clears
	 * abortCountdown and posts the first tick one second later with arg1 = 30. Ticks then show 30
	 * down to 1, one per second, and the tick carrying 0 calls doGetToken about 31 seconds after
	 * app info arrived.
	 */
	private void doGetTokenDelayedOrNot() {
		Intent intent = getIntent();
		
		boolean countDown = intent.getBooleanExtra("countdown", false);
		
		if(countDown) {
			abortCountdown = false;
			
			final int CD_SECOND = 30;
			
			sendMessageDelayed(MSG_WHAT_COUNTDOWN, CD_SECOND, DateUtils.SECOND_IN_MILLIS);
		}
	}
	
	/**
	 * Same pattern as doGetAppLogo, but the avatar goes through userLogoContent and
	 * MSG_WHAT_USERLOGO.
	 */
	private void doGetUserLogo(String logoUrl) {
		getLoginAgent().getLogo(logoUrl, new LoginAgent.OnLogoListener() {
			
			@Override
			public void onLogo(int rcode, byte[] content) {
				if(rcode == 0) {
					userLogoContent = content;
					sendMessage(MSG_WHAT_USERLOGO);
				}
			}
		});
	}
	
	/**
	 * Runs from MSG_WHAT_START after onCreate has returned. With no stored default login it
	 * finishes at once with rcode 5004; otherwise it shows the stored user name as a placeholder
	 * until user info arrives.
	 */
	private void doStart() {
		showProgress(true);
		
		preferLoginInfo = getPersistence().getDefaultLoginInfo();
		
		if(preferLoginInfo == null) {
			finishView(Activity.RESULT_OK, 5004, null);
		} else {
			tvUser.setText(preferLoginInfo.getUser());
			
			getLoginAgent().getUserInfo(preferLoginInfo.getUid(), new LoginAgent.OnUserInfoListener() {
				
				@Override
				public void onUserInfo(int rcode, String uid, Bundle userInfo) {
					LOG.i(TAG, "[rcode:" + rcode + "][uid:" + uid + "] get userInfo callback");
					
					// A failed user-info lookup is only logged, and the screen keeps the plain
					// user name and the default avatar.
					if(rcode == 0) {
						handleUserInfoCallback(rcode, userInfo);
					}
				}
			});
			
			String appId = getIntent().getStringExtra("appId");
			
			getLoginAgent().getAppInfo(appId, new LoginAgent.OnAppInfoListener() {
				
				@Override
				public void onAppInfo(int rcode, String appId, Bundle appInfo) {
					LOG.i(TAG, "[rcode:" + rcode + "][appId:" + appId + "] get appInfo callback");
					
					// Progress is hidden only here, so it tracks the app-info request alone.
					showProgress(false);
					
					if(rcode == 0) {
						handleAppInfoCallback(rcode, appId, appInfo);
						
						// The countdown starts only after handleAppInfoCallback has stored
						// appInfo, which doGetToken requires.
						doGetTokenDelayedOrNot();
					} else {
						// Unlike a user-info failure, an app-info failure closes the screen and
						// reports the rcode to the caller.
						finishView(Activity.RESULT_OK, rcode, null);
					}
				}
			});
		}
	}
	
	/**
	 * Ends with result code 112, which finishView(int) reports to the caller as a success carrying
	 * responseCode 112.
	 */
	private void doSwitchUser() {
		abortCountdown = true;
		finishView(112);
	}
	
	/**
	 * Copies only a non-empty name and scope into a new bundle for the UI message, and starts the
	 * logo download when a URL is present. The full bundle is stored last, after the display
	 * message is queued.
	 */
	private void handleAppInfoCallback(int rcode, String appId, Bundle appInfo) {
		String appName = appInfo.getString("appName");
		String logoUrl = appInfo.getString("appLogoUrl");
		String appScope = appInfo.getString("appScope");
		
		Bundle rdata = new Bundle();
		if(!TextUtils.isEmpty(appName)) {
			rdata.putString("appName", appName);
		}
		
		if(!TextUtils.isEmpty(logoUrl)) {
			doGetAppLogo(logoUrl);
		}
		
		if(!TextUtils.isEmpty(appScope)) {
			rdata.putString("appScope", appScope);
		}
		
		sendMessage(MSG_WHAT_APPINFO, rdata);
		
		this.appInfo = appInfo;
	}
	
	/**
	 * Builds the display bundle from the stored user name, plus the nickname when present;
	 * MSG_WHAT_USERINFO combines the two.
	 */
	private void handleUserInfoCallback(int rcode, Bundle userInfo) {
		String nickname = userInfo.getString("nickname");
		String logoUrl = userInfo.getString("headIconUrl");
		
		Bundle rdata = new Bundle();
		rdata.putString("username", preferLoginInfo.getUser());
		if(!TextUtils.isEmpty(nickname)) {
			rdata.putString("nickname", nickname);
		}
		
		if(!TextUtils.isEmpty(logoUrl)) {
			doGetUserLogo(logoUrl);
		}
		
		sendMessage(MSG_WHAT_USERINFO, rdata);
	}
	
	/**
	 * Applies themed drawables and localized strings to the views looked up in onCreate, so it
	 * must run after those lookups. The name and prompt texts set here are defaults that the
	 * app-info and user-info messages may replace.
	 */
	private void initView() {
		CustomResourceMgmt resource = CustomResourceMgmt.getInstance(getApplicationContext());
		L10NString l10nString = L10NString.getInstance();
		
		authLayout.setBackground(resource.getDrawable("uac_auth_user_bg", true));
		ivZalrelor.setImageDrawable(resource.getDrawable("uac_logo", false));
		ivRelation.setImageDrawable(resource.getDrawable("uac_auth_relation", false));
		iv3thLogo.setImageDrawable(resource.getDrawable("uac_3th_default_logo", false));
		uacName.setText(l10nString.getString("umgr_zalrelor_name"));
		tv3thName.setText(l10nString.getString("umgr_3th_name"));
		userLayout.setBackground(resource.getDrawable("uac_switch_user", true));
		ivUserLogo.setImageDrawable(resource.getDrawable("uac_auth_user_default_logo", false));
		tvSwitchUser.setText(l10nString.getString("umgr_switch_user"));
		btnAuth.setBackground(resource.getStatusDrawable("uac_btn_green_normal_new","uac_btn_green_pressed_new", true));
		btnAuth.setTextColor(resource.createSelector("#868b8f", "#ffffff"));
		btnAuth.setText(l10nString.getString("umgr_auth_and_login"));
		tvPromptAllow.setText(l10nString.getString("umgr_allow_3th_access"));
		
	}
	
	/**
	 * Turns an outcome into a call on the ActivityResponse from the launching intent. Code 0
	 * delivers the data's extras (null without data), 1 is a cancel, and any other code is an
	 * error paired with the key StringResource maps it to. With no response object nothing is
	 * reported.
	 */
	private void onResponse(int responseCode, Intent rdata) {
		ActivityResponse response = getIntent().getParcelableExtra("activityResponse");
		
		if(response != null) {
			if(responseCode == 0) {
				Bundle rExtras = (rdata != null) ? rdata.getExtras() : null;
				response.onResult(rExtras);
			} else if(1 == responseCode) {
				response.onCancel();
			} else {
				response.onError(responseCode, StringResource.getKeyByRcode(responseCode));
			}
		}
	}
	
	/**
	 * Turns a comma-separated scope into a numbered list with one item per line. For example,
	 * "read,write" becomes "1  read" and "2  write" on separate lines. An empty scope leaves the
	 * text view unchanged.
	 */
	private void setAppScope(String appScope) {
		if(!TextUtils.isEmpty(appScope)) {
			String[] items = appScope.split(",");
			StringBuffer text = new StringBuffer();
			int index = 1;
			
			for(String item : items) {
				if(1 == index) {
					text.append(index).append("  ").append(item);
				} else {
					text.append("\n").append(index).append("  ").append(item);
				}

				index++;
			}
			
			tvScope.setText(text.toString());
		}
	}
	
	/**
	 * Null bytes leave the current image as it is; exceptions thrown while decoding or setting the
	 * image are logged and swallowed.
	 */
	private void setImage(ImageView ivImage, byte[] bytes) {
		if(bytes != null) {
			try {
				Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				
				ivImage.setImageBitmap(bmp);
			} catch (Exception e) {
				LOG.e(TAG, "decode and set image bitmap failed(Exception)");
			}
		}
	}

	/**
	 * Sets a result without data and calls finish, which only schedules the close, so the caller
	 * is still notified here. RESULT_CANCELED becomes a cancel, 112 a success carrying
	 * responseCode 112, and any other code a success with no extras.
	 */
	@Override
	protected void finishView(int resultCode) {
		LOG.i(TAG, "[resultCode:" + resultCode + "] finish view ...");
		
		setResult(resultCode);
		finish();
		
		if(resultCode == Activity.RESULT_CANCELED) {
			onResponse(1, null);
		} else if(112 == resultCode) {
			Intent data = new Intent();
			data.putExtra("responseCode", resultCode);
			
			onResponse(0, data);
		} else {
			onResponse(0, null);
		}
	}
	
	@Override
	protected void finishView(int resultCode, int rcode, Intent rdata) {
		String tips = "[resultCode:" + resultCode 
				+ "][rcode:" + rcode + "][rdata:" + rdata + "]";
		LOG.i(TAG, tips + " finish view ...");
		
		// A supplied intent is reused, so the extras built in doGetToken gain rcode 0 and arrive
		// in onResponse as the success bundle.
		Intent data = (rdata == null) ? new Intent() : rdata;
		data.putExtra("rcode", rcode);
		
		setResult(resultCode, data);
		finish();
		
		if(resultCode == Activity.RESULT_CANCELED) {
			onResponse(1, data);
		} else if(113 == resultCode) {
			data.putExtra("responseCode", resultCode);
			
			onResponse(rcode, data);
		} else if(112 == resultCode) {
			data.putExtra("responseCode", resultCode);
			
			onResponse(0, data);
		} else {
			onResponse(rcode, data);
		}
	}
	
	@Override
	protected void finishView(int resultCode, Intent rdata) {
		String tips = "[resultCode:" + resultCode + "][rdata:" + rdata + "]";
		LOG.i(TAG, tips + " finish view ...");
		
		setResult(resultCode, rdata);
		finish();
		
		if(resultCode == Activity.RESULT_CANCELED) {
			onResponse(1, rdata);
		} else if(113 == resultCode) {
			if(rdata != null) {
				rdata.putExtra("responseCode", resultCode);
			}
			
			onResponse(0, rdata);
		} else if(112 == resultCode) {
			rdata.putExtra("responseCode", resultCode);
			
			onResponse(0, rdata);
		} else {
			onResponse(0, rdata);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.string.coolshow_wallpaper_lantern_select: {
			abortCountdown = true;
			// RESULT_CANCELED reaches the caller as onCancel, with rcode -1 put in the result
			// intent.
			finishView(Activity.RESULT_CANCELED, -1, null);
		}
			break;

		case R.string.coolshow_dynamic_wallpaper: {
			abortCountdown = true;
			doGetToken();
		}
			break;
		
		case R.string.coolshow_sort_wallpaper: {
			abortCountdown = true;
			doSwitchUser();
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only stops the countdown; onKeyDown is where the caller is told of a back press.
	 */
	protected void onClickBack() {
		abortCountdown = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setScreenOrientation();
		
		// A missing screenOrientation extra counts as landscape, and any other value selects the
		// non-landscape layout variant.
		int screenOrientation = getIntent().getIntExtra("screenOrientation", 
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		boolean landscape = (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		View layout = CustomResourceMgmt.getInstance(getApplicationContext()).getLayout("uac_other_auth", landscape);
		
		
		LOG.d(TAG, "on create ...");
		
		setContentView(layout);
		
		String title = L10NString.getInstance().getString("umgr_title_auth");

		initTitle(title, R.string.coolshow_size);

		authLayout = (RelativeLayout) findViewById(R.string.coolshow_download_time);
		ivZalrelor = (ImageView) findViewById(R.string.coolshow_lockscreen_default_font);
		uacName = (TextView) findViewById(R.string.coolshow_theme_detail);
		ivRelation = (ImageView) findViewById(R.string.coolshow_default_font);
		iv3thLogo = (ImageView) findViewById(R.string.coolshow_android_font);
		tv3thName = (TextView) findViewById(R.string.coolshow_no_introduction);
		userLayout = (RelativeLayout) findViewById(R.string.coolshow_recommend_more_text);
		ivUserLogo = (ImageView) findViewById(R.string.coolshow_online_wallpaper);
		tvUser = (TextView) findViewById(R.string.coolshow_dynamic_out_wallpaper);
		tvSwitchUser = (TextView) findViewById(R.string.coolshow_sort_wallpaper);
		btnAuth = (Button) findViewById(R.string.coolshow_dynamic_wallpaper);
		tvScope = (TextView) findViewById(R.string.coolshow_setwallpaper_title);
		tvPromptAllow = (TextView) findViewById(R.string.coolshow_native_wallpaper);
		tvPromptAllow.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		initView();
		
		btnAuth.setOnClickListener(this);
		tvSwitchUser.setOnClickListener(this);
		
		// The handler must exist before sendMessage, which drops messages while it is null.
		// MSG_WHAT_START is posted rather than run directly, so doStart executes after onCreate
		// returns.
		handler = new THandler(this);
		
		String appId = getIntent().getStringExtra("appId");
		String appKey = getIntent().getStringExtra("appKey");
		String uid = getIntent().getStringExtra("uid");
		boolean countDown = getIntent().getBooleanExtra("countdown", false);
		
		sendMessage(MSG_WHAT_START);
		
		String tips = "[appId:" + appId + "][appKey:" + appKey + "][uid:" + uid
				+ "][countDown:" + countDown + "]";
		LOG.i(TAG, tips + " on create done ...");
	}

	@Override
	protected void onDestroy() {
		// With the flag set, a queued countdown tick that the static handler still delivers to the
		// weakly held activity ends without requesting a token.
		abortCountdown = true;
		
		super.onDestroy();
	}

	@Override
	public void onHandleMessage(Message msg) {
		L10NString l10nString = L10NString.getInstance();
		
		switch (msg.what) {
		case MSG_WHAT_START: {
			doStart();
		}
			break;
			
		case MSG_WHAT_COUNTDOWN: {
			int count = msg.arg1;
			
			// A positive count shows the formatted label and posts the next tick with count - 1.
			// Only a tick carrying exactly 0, with the flag still clear, requests the token. Once
			// the countdown is aborted, the next tick restores the plain label and posts nothing
			// further, ending the chain.
			if(!abortCountdown && (count > 0)) {
				String title = l10nString.getString("umgr_auth_and_login_format");
				String newTitle = String.format(title, count);
				
				btnAuth.setText(newTitle);
				
				count = count - 1;
				
				sendMessageDelayed(MSG_WHAT_COUNTDOWN, count, DateUtils.SECOND_IN_MILLIS);
			} else if(!abortCountdown && count == 0) {
				doGetToken();
			} else {
				LOG.i(TAG, "[abortCountdown:" + abortCountdown + "][count:" + count 
						+ "] countdown over ...");
				
				btnAuth.setText(l10nString.getString("umgr_auth_and_login"));
			}
		}
			break;

		case MSG_WHAT_ERROR: {
			int rcode = msg.arg1;

			// The rcode is used as the toast's lookup value; 0 or below selects the generic
			// failure text.
			showToastLonger(rcode);
		}
			break;
		
		case MSG_WHAT_APPLOGO: {
			setImage(iv3thLogo, appLogoContent);
		}
			break;
		
		case MSG_WHAT_USERLOGO: {
			setImage(ivUserLogo, userLogoContent);
		}
			break;
			
		case MSG_WHAT_APPINFO: {
			String appName = msg.getData().getString("appName");
			
			if(!TextUtils.isEmpty(appName)) {
				tv3thName.setText(appName);
				
				String format = l10nString.getString("umgr_allow_3th_access_format");
				String prompt = String.format(format, appName);
				
				tvPromptAllow.setText(prompt);
			}
			
			setAppScope(msg.getData().getString("appScope"));
		}
			break;
		
		case MSG_WHAT_USERINFO: {
			String username = msg.getData().getString("username");
			String nickname = msg.getData().getString("nickname");
			// With a nickname the label reads nickname(username), for example "nick(user1)";
			// without one it shows only the user name.
			String user = TextUtils.isEmpty(nickname) ? username : nickname + "(" + username + ")";
			
			tvUser.setText(user);
		}
			break;
			
		case MSG_WHAT_PROGRESS_SHOW: {
			// Returns without doing anything when no dialog exists or one is already showing, so
			// repeated show requests don't stack. The dialog text is read from arg1 as a string
			// resource id.
			if(progressDialog == null ||
					progressDialog.isShowing()) {
				return;
			}
			
			int resId = msg.arg1;

			progressDialog.setMessage(getResources().getString(resId));
			progressDialog.show();
		}
			break;
			
		case MSG_WHAT_PROGRESS_HIDE: {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getRepeatCount() == 0) {
			onResponse(1, null);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void sendMessage(int what) {
		if(handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
	
	@Override
	public void sendMessage(int what, int arg1) {
		if(handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			
			handler.sendMessage(msg);
		}
	}

	@Override
	public void sendMessage(int what, int arg1, Bundle data) {
		if(handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			
			msg.setData(data);
			
			handler.sendMessage(msg);
		}
	}

	@Override
	public void sendMessage(int what, Bundle data) {
		if(handler != null) {
			Message msg = new Message();
			msg.what = what;
			
			msg.setData(data);
			
			handler.sendMessage(msg);
		}
	}

	@Override
	public void sendMessageDelayed(int what, int arg1, long delay) {
		if(handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			
			handler.sendMessageDelayed(msg, delay);
		}
	}
	
	@Override
	public void showProgress(boolean show) {
		if(show) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.obj = L10NString.getInstance().getString("umgr_please_holdon");
			
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}
	
	/**
	 * Posts a string resource id in arg1, which the show branch uses as the dialog text.
	 */
	public void showProgress(boolean show, int prompt) {
		if(show) {
			Message msg = new Message();
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.arg1 = prompt;
			
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}

	@Override
	public void showToastLonger(int resId) {
		// Positive values are mapped to a string key through StringResource; zero or negative
		// values use the generic failure key. A missing or empty localized string falls back to
		// the generic text, and lookup failures are logged rather than thrown.
		String key = resId > 0 ? StringResource.getKeyByRcode(resId) : "umgr_rcode_fail";
		String text = null;

		try {
			text = L10NString.getInstance().getString(key);
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "[resId:" + resId 
					+ "] get string failed(NotFoundException)", e);
		}
		
		try {
			if(!TextUtils.isEmpty(text)) {
				Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, L10NString.getInstance().getString("umgr_rcode_fail"), Toast.LENGTH_LONG).show();
			}
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "show toast(" + resId + ") failed(NotFoundException)", e);
		}
	}

	/**
	 * Holds the activity through a WeakReference so queued messages don't keep it in memory; a
	 * message arriving after the activity is collected is dropped.
	 */
	public static class THandler extends Handler {

		WeakReference<OAuth2Activity> reference = null;

		public THandler(OAuth2Activity activity) {
			reference = new WeakReference<OAuth2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OAuth2Activity activity = reference.get();

			if (activity != null) {
				activity.onHandleMessage(msg);
			}
		}
	}
}
