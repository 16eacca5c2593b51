/*
 * Base activity for the account screens. It builds a title bar with a back arrow, shows and hides
 * a progress dialog through a message handler, and ends a screen by setting its result and
 * reporting the outcome to an ActivityResponse carried in the launching intent. The shared
 * persistence, login agent and SMS agent are created once in onCreate, and persistence comes
 * before the login agent because the agent is built from it. Subclasses post their own message
 * codes, from MSG_WHAT_OFFSET upward, through the sendMessage overloads. These reach
 * onHandleMessage only after setHandler has supplied a THandler, and they stop once onDestroy
 * clears it. Pause and resume are forwarded to a reflective analytics call whose failures are only
 * logged.
 */
package com.zalrelor.uac.android.api.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.SMSAgent;
import com.zenlalio.android.CoolThemeShop.R;

import java.lang.ref.WeakReference;

/**
 * 带消息处理、进度框和标题栏等通用处理的基础Activity
 *
 */
public class HandlerActivity<T> extends Activity {  
	private static final String TAG = "HandlerActivity";
	
	/**
	 * 标题栏
	 */
	private TextView tvTitle = null;
	private ImageView ivBack = null;
	private ImageView ivDivideLine = null;
	private RelativeLayout headerLayout = null;
	
	/**
	 * Created in onCreate and released in onDestroy. onHandleMessage checks it for null, so
	 * progress messages that arrive after destroy are ignored.
	 */
	private ProgressDialog progressDialog = null; 
	/**
	 * Codes 0 and 1 are used by onHandleMessage. Subclass codes start at MSG_WHAT_OFFSET (16), so
	 * their cases never collide with these two.
	 */
	private static final int MSG_WHAT_PROGRESS_SHOW = 0;
	private static final int MSG_WHAT_PROGRESS_HIDE = 1;
	public static final int MSG_WHAT_OFFSET = 16; //留给子类扩展从16开始
	
	/**
	 * Holds the activity weakly, so a message still queued after the activity is gone does not
	 * keep it alive. handleMessage drops the message when the reference has been cleared.
	 */
	public static class THandler extends Handler {
		WeakReference<HandlerActivity<?>> reference = null; 
		
        public THandler(HandlerActivity<?> activity) { 
            reference = new WeakReference<HandlerActivity<?>>(activity);
        }
        
		@Override
		public void handleMessage(Message msg) {
			HandlerActivity<?> activity = reference.get();
			if (activity != null) {
				activity.onHandleMessage(msg);
			}
		}
	}
	
	private THandler handler = null;
	
	/**
	 * These fields are static, so every screen derived from this class shares them. They are
	 * created only on the first onCreate, and each init method is synchronized and tests for null
	 * so later screens reuse the same instances.
	 */
	private static Persistence persistence = null;
	private static LoginAgent loginAgent = null;
	private static SMSAgent smsAgent = null;
	
	/**
	 * Sets the result, finishes, then reports to the caller. RESULT_CANCELED maps to response code
	 * 1 (onCancel); any other result code, including RESULT_OK, maps to 0 (onResult with null
	 * extras).
	 */
	protected void finishView(int resultCode) {
		LOG.i(TAG, "[resultCode:" + resultCode + "] finish view ...");
		this.setResult(resultCode);
		this.finish();
		
		// 1: 取消, 0: 成功
		if (resultCode == RESULT_CANCELED) {
			onResponse(1, null);
		} else {
			onResponse(0, null);
		}
	}
	
	/**
	 * Same mapping as finishView(int), but stores rcode as the "rcode" extra of rdata. A null
	 * rdata is replaced by an empty intent so the caller always receives the code; for example,
	 * RESULT_OK with rcode 5 delivers onResult with a bundle whose rcode is 5.
	 */
	protected void finishView(int resultCode, int rcode, Intent rdata) {
		LOG.i(TAG, "[resultCode:" + resultCode + "][rcode:" 
				+ rcode + "][rdata:" + rdata + "] finish view ...");
		
		if (rdata == null) {
			rdata = new Intent();
		}
		
		rdata.putExtra("rcode", rcode);
		setResult(resultCode, rdata);
		
		this.finish();
		
		if (resultCode == RESULT_CANCELED) {
			onResponse(1, rdata);
		} else {
			onResponse(0, rdata);
		}
		
	}
	
	/**
	 * Passes rdata through unchanged, so a null rdata makes onResult receive null extras.
	 */
	protected void finishView(int resultCode, Intent rdata) {
		LOG.i(TAG, "[resultCode:" + resultCode + "][rdata:" + rdata + "] finish view ...");
		setResult(resultCode, rdata);
		this.finish();
		
		if (resultCode == RESULT_CANCELED) {
			onResponse(1, rdata);
		} else {
			onResponse(0, rdata);
		}
	}

	public THandler getHandler() {
		return handler;
	}

	/**
	 * Returns null both when the extra is absent, which also logs a warning, and when it is
	 * present but not a string.
	 */
	public String getInputString(String key) {
		Intent intent = this.getIntent();
		String value = null;
		if (intent.hasExtra(key)) {
			value = intent.getStringExtra(key);
		} else {
			LOG.w(TAG, "[key:" + key + "] there's no string in input intent");
		}
		return value;
	}
	
	public LoginAgent getLoginAgent() {
		return loginAgent;
	}
	
	public Persistence getPersistence() {
		return persistence;
	}
	
	public SMSAgent getSMSAgent() {
		return smsAgent;
	}
	
	/**
	 * Must run after setContentView, because it looks up the title bar views in the inflated
	 * layout. The back arrow finishes with RESULT_CANCELED, which the caller sees as onCancel. An
	 * empty or null title keeps whatever text the layout already had.
	 */
	protected void initTitle(final String title){
		CustomResourceMgmt cResourceMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		headerLayout = (RelativeLayout) this.findViewById(R.string.coolshow_calc_sound);  //headerlayout 设置view
		tvTitle = (TextView) this.findViewById(R.string.coolshow_sound_effect);  //返回键前面的文字
		ivBack = (ImageView) this.findViewById(R.string.coolshow_wallpaper_lantern_select);  //左边返回
		ivDivideLine = (ImageView) this.findViewById(R.string.coolshow_switch_wallpaper);      //下面分割线
		
		SDKUtils.setBackground(headerLayout, cResourceMgmt.getDrawable("uac_title_bg_new", true));
		
		ivBack.setImageDrawable(cResourceMgmt.getDrawable("uac_title_back_new", false));
		SDKUtils.setBackground(ivDivideLine, cResourceMgmt.getDrawable("uac_title_divideline_new", false));
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishView(RESULT_CANCELED);
			}
		});
		
		if (! TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
	}
	
	/**
	 * Differs from initTitle(String) in two ways: the header layout id comes from the caller, and
	 * the back icon is set as a background rather than an image drawable.
	 */
	protected void initTitle(final String title, int headerLayoutIdInt){
		CustomResourceMgmt cResourceMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		this.headerLayout = (RelativeLayout) findViewById(headerLayoutIdInt);  //headerlayout 设置view
		tvTitle = (TextView) this.findViewById(R.string.coolshow_sound_effect);  //返回键前面的文字
		ivBack = (ImageView) this.findViewById(R.string.coolshow_wallpaper_lantern_select);  //左边返回
		ivDivideLine = (ImageView) this.findViewById(R.string.coolshow_switch_wallpaper);      //下面分割线
		
		SDKUtils.setBackground(headerLayout, cResourceMgmt.getDrawable("uac_title_bg_new", true));
		SDKUtils.setBackground(ivBack, cResourceMgmt.getDrawable("uac_title_back_new", false));
		SDKUtils.setBackground(ivDivideLine, cResourceMgmt.getDrawable("uac_title_divideline_new", false));
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishView(RESULT_CANCELED);
			}
		});
		
		if (! TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
	}
	
	/**
	 * The dialog is created hidden and cannot be cancelled by the user, so it closes only on a
	 * MSG_WHAT_PROGRESS_HIDE message or in onDestroy.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.hide();
		}
	}
	
	public boolean isAuthCodeValid(String authCode) {
		return TextUtils.isNumberic(authCode);
	}
	
	/**
	 * Only length is checked: "abcdef" passes, while "abcde" and null fail.
	 */
	public boolean isPwdValid(String pwd) {
		return !TextUtils.isEmpty(pwd) && (pwd.length() >= 6);
	}
	
	/**
	 * "CT12345" counts as temporary, but "ct12345" does not, because startsWith is case sensitive.
	 */
	public boolean isTemporaryAccount(String username) {
		return !TextUtils.isEmpty(username) && username.startsWith("CT");
	}
	
	/**
	 * Accepts names starting with "CT" or "CC", or anything TextUtils treats as a phone number or
	 * an email address.
	 */
	public boolean isUsernameValid(String username) {
		if ((!TextUtils.isEmpty(username) && (username.startsWith("CT") || username.startsWith("CC"))) 
				|| TextUtils.isPhone(username) || TextUtils.isEmail(username)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Must run after initPersistence, because the agent is created from the static persistence.
	 * Using the application context keeps the shared agent from holding this activity.
	 */
	private static synchronized void initLoginAgent(Context ctx) {
		if (loginAgent == null) {
			loginAgent = LoginAgent.createInstance(ctx.getApplicationContext(), persistence);
			loginAgent.setSSO(false);
		}
	}
	
	private static synchronized void initPersistence(Context ctx) {
		if (persistence == null) {
			persistence = SettingsPersistence.get(ctx.getApplicationContext());
		}
	}
	
	private static synchronized void initSMSAgent(Context ctx) {
		if (smsAgent == null) {
			smsAgent = new SMSAgent(ctx.getApplicationContext());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of these calls matters: persistence first, then the login agent that is built
		// from it.
		initProgressDialog();
		initPersistence(this);
		initLoginAgent(this);
		initSMSAgent(this);
		
		// The analytics library is reached by reflection on class and field names. If it is
		// absent, the Throwable is caught and only logged, so onCreate still completes.
		try {
			int DC_AFTER_LOGIN = (Integer)DataEyeUtils.getField("com.dataeye.DCReportMode", "DC_AFTER_LOGIN");
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "setReportMode", int.class, DC_AFTER_LOGIN);
		} catch (Throwable e) {
			LOG.w(TAG, "DataEye  DCReportMode erroe e: " + e);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// Once this is null, the sendMessage overloads and showProgress do nothing.
		handler = null;
		super.onDestroy();
	}
	
	/**
	 * Codes other than 0 and 1 fall through to default and are ignored here. A subclass that
	 * handles its own codes must pass 0 and 1 on to this method for the dialog to work.
	 */
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_PROGRESS_SHOW:
			// The show case reads msg.obj as the dialog text, so a show message needs a non-null
			// obj, as showProgress supplies. The isShowing checks make repeated show or hide
			// messages harmless.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.setMessage(msg.obj.toString());
				progressDialog.show();
			}
			break;
		case MSG_WHAT_PROGRESS_HIDE:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press (repeat count 0) reports a cancel, so holding the
		// key does not call onCancel repeatedly. The key still goes to super, which by default
		// finishes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (event.getRepeatCount() == 0) {
				onResponse(1, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "onPause", Context.class, this);
		} catch(Throwable e) {
			LOG.w(TAG, "DataEye  DCAgent onPause e: " + e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "onResume", Context.class, this);
		} catch(Throwable e) {
			LOG.w(TAG, "DataEye  DCAgent onResume e: " + e);
		}
	}
	
	/**
	 * Reads the ActivityResponse from the launching intent's "activityResponse" extra; without it,
	 * nothing is reported. Code 0 delivers the extras of data, 1 cancels, and any other code goes
	 * to onError with localized text looked up by that code. The callers shown here pass only 0 or
	 * 1.
	 */
	private void onResponse(int responseCode, Intent data) {
		Intent intent = this.getIntent();
		ActivityResponse response = intent.getParcelableExtra("activityResponse");
		
		if (response != null) {
			if (responseCode == 0) {
				Bundle extras = null;
				if (data != null) {
					extras = data.getExtras();
				}
				
				response.onResult(extras);
			} else if (1 == responseCode) {
				response.onCancel();
			} else { // 其他返回码均为错误
				response.onError(responseCode, L10NString.getInstance().getString(
						StringResource.getKeyByRcode(responseCode)));
			}
		}
	}

	/**
	 * Each sendMessage overload does nothing while no handler has been set through setHandler, and
	 * again after onDestroy.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
	
	public void sendMessage(int what, int arg1) {
		if (handler != null) {
			Message msg = handler.obtainMessage(); 
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}
	
	public void sendMessage(int what, int arg1, Bundle bundle) {
		if (handler != null) {
			Message msg = handler.obtainMessage(); 
			msg.what = what;
			msg.arg1 = arg1;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Unlike the other overloads, this one builds a new Message instead of taking one from the
	 * handler's pool.
	 */
	public void sendMessage(int what, Bundle bundle) {
		if (handler != null) {
			Message msg = new Message(); 
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * The delay counts from now. The null check applies only at call time; a message already
	 * queued is then delivered through THandler's weak reference.
	 */
	public void sendMessageDelayed(int what, int arg1, long delayMillis) {
		if (handler != null) {
			Message msg = handler.obtainMessage(); 
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Inflates with no parent so the layout's own root becomes the content view, then adjusts that
	 * root for a translucent status bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater  inflater = LayoutInflater.from(this);
		ViewGroup group = (ViewGroup) inflater.inflate(layoutResID, null);
		super.setContentView(group);
		setStatusBarTransparent(group);
	}

	/**
	 * 基于状态栏透明的设计，设置内容正好顶到顶部，并调整标题栏高度和边距以预留状态栏位置
	 * @param view 最外层布局的viewgroup
	 */
	@SuppressLint("NewApi")
	private void setStatusBarTransparent(ViewGroup view) {
		// The first child of the root layout is treated as the title bar.
		ViewGroup content = (ViewGroup) view.getChildAt(0);
		// From KitKat onward, the content extends under the status bar. The title bar becomes 72dp
		// tall, its back and text containers are pushed down 24dp to sit below the status bar, and
		// the divider line is hidden. Earlier versions are left unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if(content != null){
	            android.view.ViewGroup.LayoutParams params = 
	            			content.getLayoutParams();
				params.height = dip2px(getApplicationContext(), 72);
				content.setLayoutParams(params);
				
				RelativeLayout iv_back_top_margin = (RelativeLayout)this.findViewById(R.string.coolshow_wallpaper_can_scroll_switch);
                android.widget.RelativeLayout.LayoutParams iv_back_top_marginLp = (android.widget.RelativeLayout.LayoutParams) iv_back_top_margin.getLayoutParams();
                iv_back_top_marginLp.topMargin = dip2px(getApplicationContext(), 24);
                iv_back_top_margin.setLayoutParams(iv_back_top_marginLp);
                
                ImageView iv_back_topview = (ImageView)this.findViewById(R.string.coolshow_switch_wallpaper);
                iv_back_topview.setVisibility(View.INVISIBLE);
                
                RelativeLayout iv_backtext_top_margin = (RelativeLayout)this.findViewById(R.string.coolshow_switch_wallpaper_text);
                android.widget.RelativeLayout.LayoutParams iv_backtext_top_marginLp = (android.widget.RelativeLayout.LayoutParams) iv_backtext_top_margin.getLayoutParams();
                iv_backtext_top_marginLp.topMargin = dip2px(getApplicationContext(), 24);
                iv_backtext_top_margin.setLayoutParams(iv_backtext_top_marginLp);
			}
		}
	}
	
	/**
	 * Rounds to the nearest pixel. For example, 24dp at density 1.5 gives 36.0 + 0.5, which
	 * truncates to 36, and 72dp at density 2.75 gives 198.5, which truncates to 198.
	 */
	private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	/**
	 * isNeedPadding is ignored, and unlike setContentView(int), no status bar adjustment is
	 * applied.
	 */
	public void setContentView(View view, boolean isNeedPadding) {
		super.setContentView(view);
	}

	public void setHandler(THandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Applies only when the launching intent has a "screenOrientation" extra. The landscape
	 * default is used only if that extra is present but not an int.
	 */
	protected void setScreenOrientation() {
		if (this.getIntent().hasExtra("screenOrientation")) {
			int screenOrientation = this.getIntent().getIntExtra("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.setRequestedOrientation(screenOrientation);
		}
	}
	
	/**
	 * Posts a message instead of touching the dialog directly, so the dialog changes in
	 * onHandleMessage on the handler's looper. The shown text is the localized
	 * "umgr_please_holdon" string.
	 */
	public void showProgress(boolean show) {
		if (handler == null) {
			return;
		}
		if (show) {
			Message msg = handler.obtainMessage(); 
			msg.what = MSG_WHAT_PROGRESS_SHOW;
			msg.obj = L10NString.getInstance().getString("umgr_please_holdon");
			msg.sendToTarget();
		} else {
			handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
		}
	}
	
	public void showToastLonger(int rcode) {
		// Positive codes map to their own message key, while zero or negative codes use the
		// generic "umgr_rcode_fail". For example, rcode -1 goes straight to the generic text.
		String key = rcode > 0 ? StringResource.getKeyByRcode(rcode) : "umgr_rcode_fail";
		String msg = null;
		try {
			msg = L10NString.getInstance().getString(key);
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "[resId:" + rcode + "] get string failed(NotFoundException)", e);
		}
		
		try {
			// If the lookup threw or returned empty text, the generic failure text is shown
			// instead. A second NotFoundException is logged, and no toast appears.
			if (TextUtils.isEmpty(msg)) {
				Toast.makeText(this, L10NString.getInstance().getString("umgr_rcode_fail"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "show toast(" + rcode + ") failed(NotFoundException)", e);
		}
	}
}
