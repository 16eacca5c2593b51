/*
 * Hosts an in-app web page for sign-in, authorization, account switching, user info, registration,
 * password recovery, or a caller-supplied URL, and reports the outcome back to the launcher.
 * onCreate reads a request code from the intent extras, builds the page URL and passes it to
 * createView, which sets up the WebView and its callbacks. When the page navigates to the auth
 * callback scheme, the query is parsed by getString/getInt/getLong; the result goes to onError,
 * onCancel or handleLoginCallback, and the activity then finishes. Every outcome is delivered
 * through the ActivityResponse parcelable stored in the launching intent under "activityResponse".
 */
package com.zalrelor.uac.android.api.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TimeUtils;
import com.zenlalio.android.CoolThemeShop.R;

/**
 * Each instance serves exactly one request: after a result, error or cancel is reported it calls
 * finish(), so a second report from the same page is not expected.
 */
public class AssistActivity extends Activity
{
	private static final String TAG = "AssistActivity";

	/**
	 * Path segments are added with appendEncodedPath, so their slashes stay as path separators
	 * rather than being escaped.
	 */
	private static final String WAP_LOGIN      = "wap/login";
	private static final String WAP_SHOWUSERINFO = "wap/show_user_info";
	private static final String WAP_REGISTER = "mobile/register/";
	private static final String WAP_FINDPWD = "mobile/findpwd/";

	private Context mContext;
	private WebView mWebView;
	private CustomResourceMgmt mCustomResourceMgmt;

	/**
	 * Set in onCreate and used only to log how many milliseconds have passed when each navigation
	 * is intercepted.
	 */
	private long startMillis = 0;

	/**
	 * Cleared both in onPageFinished and in onDestroy; nulling it after cancel() keeps the second
	 * of those from cancelling it again.
	 */
	private RotateAnimation animation;
	private ImageView mImageView = null;

	private TextView tvTitle = null;
	private ImageView ivBack = null;
	private ImageView ivDivideLine = null;
	private RelativeLayout headerLayout = null;

	/**
	 * Must run after initView has assigned mWebView, since every step below dereferences it; the
	 * context argument is not read.
	 */
	private void createView(Context context, String url)
	{
		setWebViewAttributes(mWebView);

		mWebView.setWebViewClient(new WebViewClient() {
			// 加载资源结束 重写父类onPageFinished()方法
			@Override
			public void onPageFinished(final WebView view, String url) {
				LOG.d(TAG, "[url:"+ url +"] on page finished ...");

				// 设置WebView自动加载img标签里内容
				view.getSettings().setBlockNetworkImage(false);

				// 加载网页结束，停止加载动画
				if (animation != null) {
					animation.cancel();
					animation = null;
				}
				// 加载网页结束，移除旋转动画
				if (mImageView != null) {
					mImageView.setVisibility(View.GONE);
					mImageView.clearAnimation();
					mImageView = null;
				}
				super.onPageFinished(view, url);
			}

			// 加载资源错误 重写父类onReceivedError()方法
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LOG.e(TAG, "[errorCode:"+ errorCode + "][description:"+description+ "][failingUrl:"+failingUrl+"] on received error ...");
				//网络异常，页面加载失败，释放资源，并退出页面
				onError(3000, null);
				finish();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// 证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				LOG.w(TAG, "[error:"+ error +"] on received ssl error ...");
				// Cancelling the handler aborts the load of the page whose certificate failed to
				// verify; the page is not shown.
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below means the WebView never follows a link on its own: callback
				// URLs are consumed here, all others are reloaded into the same view.
				LOG.i(TAG, "[url:"+ url + "][millis:"+(System.currentTimeMillis() - startMillis)+"] should override url loading ...");

				if (url.startsWith("auth://auth.coolyun.com")) {
					// Absent or non-numeric parameters read as 0, so a callback without these keys
					// falls through to the success branch.
					int errorcode = getInt(url, "errorcode");
					int usercancel = getInt(url, "usercancel");
					int rtncode = getInt(url, "rtncode");

					// Checked in this order, so an error code wins over a cancel flag; for example
					// errorcode=5&usercancel=1 reports error 5, and rtncode=-2 alone reports error
					// -2 because any non-zero rtncode counts as failure.
					if (errorcode > 0) {
						onError(errorcode, null);
						finish();
					} else if (usercancel > 0) {
						onCancel();
						finish();
					} else if (rtncode != 0) {
						onError(rtncode, null);
						finish();
					} else {
						// 授权回调
						handleLoginCallback(url);
					}
				} else {
					view.loadUrl(url);
				}

				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient());

		LOG.i(TAG, "[url:"+ url +"] load url ...");
		mWebView.loadUrl(url);

		// mWebView下载文件
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long
					contentLength) {
				LOG.i(TAG, "[url:"+ url + "] download url ...");
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: at density 2.0, 72dp gives 144.5,
	 * which becomes 144.
	 */
	private int dip2px(Context context, float dpValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Overloads the inherited no-argument getIntent(); NEW_TASK lets callers start it from a
	 * non-activity context. Callers still have to add the requestCode, parameter and
	 * activityResponse extras.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * The finally block both reports the outcome and finishes, so the activity closes even when
	 * parsing throws; a failure is reported as -1 and no partial bundle is sent.
	 */
	private void handleLoginCallback(String url) {
		Bundle result = null;
		int res = 0;

		try {
			result = toBundle(url);
			res = 0;
		} catch (Throwable t) {
			LOG.e(TAG, "[url:"+url+"] url to bundle failed(Throwable)", t);
			res = -1;
		} finally {
			if (0 == res) {
				onResult(result);
			} else {
				onError(res, null);
			}

			finish();
		}
	}

	private void initView() {
		// Uses a localized title string and the header layout resource; initTitle depends on
		// mCustomResourceMgmt, which onCreate sets before calling this.
		initTitle(L10NString.getInstance().getString("umgr_title_login"), R.string.coolshow_ringtone_title);
		mWebView = (WebView) findViewById(R.string.coolshow_lockscreen_title);
	}

	private void onCancel() {
		// The response object is read back from the launching intent on every call, so a missing
		// "activityResponse" extra makes all three report methods silently do nothing.
		Intent intent = getIntent();
		ActivityResponse activityResponse = intent.getParcelableExtra("activityResponse");

		if (activityResponse != null) {
			activityResponse.onCancel();
		}
	}

	private void onError(int errorCode, String errorMessage) {
		Intent intent = getIntent();
		ActivityResponse activityResponse = intent.getParcelableExtra("activityResponse");

		if (activityResponse != null) {
			activityResponse.onError(errorCode, errorMessage);
		}
	}

	private void onResult(Bundle result) {
		Intent intent = getIntent();
		ActivityResponse activityResponse = intent.getParcelableExtra("activityResponse");

		if (activityResponse != null) {
			activityResponse.onResult(result);
		}
	}

	/**
	 * 設置狀態欄透明
	 *
	 * @param rootView
	 */
	private void setStatusBarTransparent(ViewGroup rootView){
		// Treats the layout's first child as the bar that sits behind the status bar.
		ViewGroup con = (ViewGroup) rootView.getChildAt(0);
		int statusBarHeight = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From KitKat on, content is laid out under a translucent status bar; the first child
			// is grown to 72dp and the two title layouts are pushed down 24dp so they sit below
			// the bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			if (con != null){
				statusBarHeight = dip2px(getApplicationContext(), 72.0F);

				ViewGroup.LayoutParams lp = con.getLayoutParams();
				lp.height = statusBarHeight;	//修改高度
				con.setLayoutParams(lp);

				RelativeLayout titlelayout = (RelativeLayout)findViewById(R.string.coolshow_wallpaper_can_scroll_switch);
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)titlelayout.getLayoutParams();
				rlp.topMargin = dip2px(getApplicationContext(), 24.0F);
				titlelayout.setLayoutParams(rlp);

				ImageView view = (ImageView)findViewById(R.string.coolshow_switch_wallpaper);
				// This view is the same one initTitle uses as the divider line, so the divider is
				// hidden whenever this adjustment runs.
				view.setVisibility(View.INVISIBLE);

				titlelayout = (RelativeLayout)findViewById(R.string.coolshow_switch_wallpaper_text);
				rlp = (RelativeLayout.LayoutParams)titlelayout.getLayoutParams();
				rlp.topMargin = dip2px(getApplicationContext(), 24.0F);
				titlelayout.setLayoutParams(rlp);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewAttributes(WebView webView) {
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Reset to false in onPageFinished so that images are fetched only after the page has
		// loaded.
		settings.setBlockNetworkImage(true);
	}

	/**
	 * Copies only non-empty values (and a positive expires_in) into the bundle, renaming keys, for
	 * example openid becomes openId. When both authcode and code are present, code is written last
	 * and replaces authcode under "authCode".
	 */
	private Bundle toBundle(String url) {
		Bundle result = new Bundle();

		String thirdId = getString(url, "ownid");
		if (!TextUtils.isEmpty(thirdId)) {
			result.putString("thirdId", thirdId);
		}

		String srcHash = getString(url, "src_hash");
		if (!TextUtils.isEmpty(srcHash)) {
			result.putString("src_hash", srcHash);
		}

		String openId = getString(url, "openid");
		if (!TextUtils.isEmpty(openId)) {
			result.putString("openId", openId);
		}

		String accessToken = getString(url, "access_token");
		if (!TextUtils.isEmpty(accessToken)) {
			result.putString("accessToken", accessToken);
		}

		String refreshToken = getString(url, "refresh_token");
		if (!TextUtils.isEmpty(refreshToken)) {
			result.putString("refreshToken", refreshToken);
		}

		long expiresIn = getLong(url, "expires_in");
		if (expiresIn > 0) {
			result.putLong("expireTimeMillis", expiresIn);
		}

		String authcode = getString(url, "authcode");
		if (!TextUtils.isEmpty(authcode)) {
			result.putString("authCode", authcode);
		}

		String code = getString(url, "code");
		if (!TextUtils.isEmpty(code)) {
			result.putString("authCode", code);
		}

		return result;
	}

	/**
	 * Returns 0 when the parameter is missing or not a valid int, so callers cannot tell an
	 * explicit 0 from an absent or malformed value; getLong behaves the same way.
	 */
	public int getInt(String url, String name) {
		int result = 0;

		String value = getString(url, name);
		if (!TextUtils.isEmpty(value)) {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException t) {
				LOG.e(TAG, "[url:"+url+"][key:"+name+"] parse int failed(NumberFormatException)", t);
			}
		}

		return result;
	}

	public long getLong(String url, String name) {
		long result = 0;

		String value = getString(url, name);
		if (!TextUtils.isEmpty(value)) {
			try {
				result = Long.parseLong(value);
			} catch (NumberFormatException t) {
				LOG.e(TAG, "[url:"+url+"][key:"+name+"] parse long failed(NumberFormatException)", t);
			}
		}

		return result;
	}

	/**
	 * Finds name= only where it starts the URL or follows '?', '&' or '#', so a key that is a
	 * suffix of another is skipped. For "x?ownid=5&id=7" and name "id", the first match at index 5
	 * follows 'n' and is rejected, the next at 10 follows '&', and the value "7" runs to the end
	 * because no further '&' exists. Values are returned as they appear, without percent-decoding.
	 */
	public String getString(String url, String name) {
		String result = "";

		name = name + "=";

		int startIndex = url.indexOf(name);
		while (startIndex > 0 && "?&#".indexOf(url.charAt(startIndex - 1)) < 0) {
			startIndex = url.indexOf(name, startIndex + 1);
		}

		if (startIndex >= 0) {
			startIndex += name.length();

			int endIndex = url.indexOf("&", startIndex);

			// With no '&' after the value, indexOf returns -1, so the value is taken to the end of
			// the URL, including any '#' fragment.
			if (endIndex >= startIndex) {
				result = url.substring(startIndex, endIndex);
			} else {
				result = url.substring(startIndex);
			}
		}

		return result;
	}

	/**
	 * Fills the header from drawables supplied by CustomResourceMgmt; the back button reports a
	 * cancel and closes, just like the hardware back key.
	 */
	protected void initTitle(String string, int resource) {
		headerLayout = (RelativeLayout) findViewById(resource);
		tvTitle = (TextView) findViewById(R.string.coolshow_sound_effect);
		ivBack = (ImageView) findViewById(R.string.coolshow_wallpaper_lantern_select);
		ivDivideLine = (ImageView) findViewById(R.string.coolshow_switch_wallpaper);
		
		headerLayout.setBackground(mCustomResourceMgmt.getDrawable("uac_title_bg_new", true));
		ivBack.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_title_back_new", false));
		ivDivideLine.setBackground(mCustomResourceMgmt.getDrawable("uac_title_divideline_new", false));
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancel();
				finish();
			}
		});
		// An empty or null title keeps whatever text the layout already had.
		if (!TextUtils.isEmpty(string)) {
			tvTitle.setText(string);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.d(TAG, "on create ...");
		startMillis = System.currentTimeMillis();

		mContext = this;

		// The intent has to carry extras: a null bundle would throw here, before the try block
		// that reports errors. A missing requestCode becomes -1 and is rejected as unsupported.
		Bundle input = getIntent().getExtras();
		int requestCode = input.getInt("requestCode", -1);

		mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext);

		// 设置当前布局界面
		boolean orientation = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		View uac_layout = mCustomResourceMgmt.getLayout("uac_other_assist",orientation);
		setContentView(uac_layout);
		// Content must be set before initView and setStatusBarTransparent, because both look views
		// up by id in this layout.
		setStatusBarTransparent((ViewGroup) uac_layout);

		// 初始化 控件
		initView();
		try {
			// Code 100 requests a token response; 105 and 106 request a code response, and 106
			// also adds switch=1. All of them send the same device, network and timestamp
			// parameters.
			if (100 == requestCode) {
				// 登录
				String appId     = input.getString("appId");
				String appKey    = input.getString("appKey");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_LOGIN);

				builder.appendQueryParameter("response_type", "token");
				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("appkey", appKey);
				// This is the scheme that shouldOverrideUrlLoading matches, which is how the
				// page's final redirect is caught and parsed instead of loaded.
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("titlebar", "0");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());

				createView(this, builder.toString());
			} else if (105 == requestCode) {
				// 授权
				String appId     = input.getString("appId");
				String appKey    = input.getString("appKey");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_LOGIN);

				builder.appendQueryParameter("response_type", "code");
				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("appkey", appKey);
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("titlebar", "0");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());

				createView(this, builder.toString());
			} else if (106 == requestCode) {
				// 切换帐号
				String appId     = input.getString("appId");
				String appKey    = input.getString("appKey");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_LOGIN);

				builder.appendQueryParameter("response_type", "code");
				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("appkey", appKey);
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("switch", "1");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");
				builder.appendQueryParameter("titlebar", "0");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());

				createView(this, builder.toString());
			} else if (102 == requestCode) {
				// 获取用户信息
				String appId     = input.getString("appId");
				// Code 102 passes the caller's openId and access token instead of an app key, to
				// open the user information page.
				String openId     = input.getString("openId");
				String accessToken = input.getString("accessToken");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_SHOWUSERINFO);

				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("openid", openId);
				builder.appendQueryParameter("access_token", accessToken);
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("titlebar", "0");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());

				createView(this, builder.toString());
			} else if (116 == requestCode) {
				// 注册
				String appId     = input.getString("appId");
				String appKey    = input.getString("appKey");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_REGISTER);

				builder.appendQueryParameter("response_type", "token");
				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("appkey", appKey);
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("titlebar", "0");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());

				LOG.i(TAG,"REQ_CODE_REGISTER url : " + builder.toString());

				createView(this, builder.toString());
			} else if (117 == requestCode) {
				// 找回密码
				String appId     = input.getString("appId");
				String appKey    = input.getString("appKey");

				Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("passport.coolyun.com");
				builder.appendEncodedPath(WAP_FINDPWD);

				builder.appendQueryParameter("response_type", "token");
				builder.appendQueryParameter("appid", appId);
				builder.appendQueryParameter("appkey", appKey);
				builder.appendQueryParameter("callback", "auth://auth.coolyun.com");
				builder.appendQueryParameter("cache", "1");
				builder.appendQueryParameter("titleback", "1");

				builder.appendQueryParameter("clientype", SystemUtils.getDeviceType());
				builder.appendQueryParameter("devid", SystemUtils.getDeviceId(this));
				builder.appendQueryParameter("devmodel", SystemUtils.getDeviceModel());
				builder.appendQueryParameter("netype", SystemUtils.getNetworkType(this));
				builder.appendQueryParameter("pv", "1");
				builder.appendQueryParameter("tm", TimeUtils.nowTime());
				builder.appendQueryParameter("titlebar", "0");

				LOG.i(TAG,"REQ_CODE_FINDPWD url : " + builder.toString());

				createView(this, builder.toString());
			} else if (115 == requestCode) {
				//**纯粹显示页面,不作其他操作
				String url = getIntent().getExtras().getString("url");
				createView(this, url);

			} else {
				LOG.e(TAG, "[requestCode:"+requestCode+"][input:"+input+"] request code unsupported");
				// Unknown request codes are reported as 4011 and the activity closes without
				// loading anything.
				onError(4011, null);
				finish();
			}
		} catch (Exception t) {
			LOG.e(TAG, "[requestCode:"+requestCode+"][input:"+input+"] url failed(Exception)", t);
			// Any exception while building the URL or setting up the view is reported as -1, and
			// the activity closes.
			onError(-1, null);
			finish();
		}

		LOG.i(TAG, "[input:"+input+"] on create done ...");
	}

	@Override
	protected void onDestroy() {
		// 停止加载动画
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
		// 移除旋转动画
		if (mImageView != null) {
			mImageView.setVisibility(View.GONE);
			mImageView = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always counts as a cancel, even when the WebView has history it could go back
		// through; the event is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onCancel();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
