/*
 * Builds the expanded panel of a floating game-assistant window from an XML layout in assets. The
 * panel has three rows (forum, info, change password), each with an icon and a localized label.
 * Construction inflates the layout, starts an async default-session lookup that fills uid and sid,
 * binds the views and click handlers, and measures the panel into viewWidth and viewHeight. The
 * info and password rows open GameAssistContentActivity with ACTIVITY_TYPE 0 or 1 once uid and sid
 * are known, and show a not-logged-in toast otherwise. The forum row opens AssistActivity. Every
 * click and every touch outside the panel calls mOnFloatWindowTouchEvent.onTouchEventBig, so
 * setOnTouchEventBig must be called before the user can interact.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.Session;
import com.zalrelor.uac.android.api.comm.AssistActivity;
import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.api.comm.L10NString;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zenlalio.android.CoolThemeShop.R;

public class FloatWindowBigView extends LinearLayout {
	private static final String TAG = "FloatWindowBigView";

	/**
	 * Open only during init, and closed and nulled in its finally block.
	 */
	private XmlResourceParser mXmlResourceParser = null;
	private AssetManager mAssetManager;
	private View rootView;

	// 重载onTouchEvent主要用这个类来调用，传值到mOnFloatWindowTouchEvent中
	private OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;

	// view
	private RelativeLayout forum_ly, info_ly, changepwd_ly;
	private ImageView forum_iv, info_iv, changepwd_iv;
	private TextView forum_tv, info_tv, changepwd_tv;
	/**
	 * Set once in init from an unconstrained measure of rootView, so they hold the panel's natural
	 * size.
	 */
	int viewWidth, viewHeight; // view的宽度，高度
	private Context mContext;
	/**
	 * sid and uid stay null until getBindInfo's onDone runs. Click handlers read them at click
	 * time, not at construction.
	 */
	private String sid;
	private String uid;

	CoolOAuth2 mCoolOAuth2;
	private String appId;
	private String appKey;
	private CustomResourceMgmt mCustomResourceMgmt;

	/**
	 * Fields are assigned before init, because init starts the session lookup and installs click
	 * handlers that use them.
	 */
	public FloatWindowBigView(Context context, CoolOAuth2 coolOAuth2, String appId, String appKey) {
		super(context);
		this.appId = appId;
		this.appKey = appKey;
		mContext = context;
		mCoolOAuth2 = coolOAuth2;
		mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext);
		init();
	}

	// 保存登录信息 在游戏助手中需要使用
	// 设置onclick时 先判断这两个字段是不是为null
		private void getBindInfo() {
			// Callbacks run through a Handler on the main looper. onDone casts the result to
			// Session. Errors and cancel are only logged, which leaves uid and sid null, so the
			// info and password rows keep showing the toast.
			mCoolOAuth2.getDefaultSession(mContext, new Handler(Looper.getMainLooper()), new OAuth2.OnAuthListener() {
				
				@Override
				public void onError(ErrInfo info) {
					LOG.d(TAG, "getDefaultSession error " + info.toString());
				}
				
				@Override
				public void onDone(Object result) {
					Session session = (Session) result ;
					uid = session.getUid() ;
					sid = session.getSid() ;
					LOG.d(TAG, "getDefaultSession succed uid : " + uid + "sid : " + sid);
				}
				
				@Override
				public void onCancel() {
					LOG.d(TAG, "getDefaultSession onCancel");
				}
			});
		}

	// 判断坐标值是否都在viewReact的范围内
	private boolean inRangeOfView(View view, MotionEvent ev) {
		// Compares raw screen coordinates with the view's on-screen rectangle, with edges counting
		// as inside. For a view at (100,200) sized 300x150, raw (400,350) is inside and (401,350)
		// is outside.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
				|| ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	// 初始化
	private void init() {
		try {
			mAssetManager = this.getResources().getAssets();
			// The layout is read as compiled XML from an assets path, not through an R.layout id.
			mXmlResourceParser = mAssetManager.openXmlResourceParser("assets/layout/uac_gameassist_float_big.xml");
			LayoutInflater.from(mContext).inflate(mXmlResourceParser, this);
		} catch (Exception e) {
			LOG.e(TAG, "" + e);
		} finally {
			if (mXmlResourceParser != null) {
				mXmlResourceParser.close();
				mXmlResourceParser = null;
			}
			// Inside finally, so the session lookup starts whether or not inflation succeeded. uid
			// and sid are always null on construction, so it always runs here.
			if (uid == null || sid == null) {
				getBindInfo();
			}
		}
		rootView = findViewById(R.string.coolshow_only_wifi_update_description);
		forum_iv = (ImageView) findViewById(R.string.coolshow_screen_cyc_switch);
		info_iv = (ImageView) findViewById(R.string.coolshow_wallpaper_lantern);
		changepwd_iv = (ImageView) findViewById(R.string.coolshow_switch_big_date_and_time);
		forum_ly = (RelativeLayout) findViewById(R.string.coolshow_show_position);
		info_ly = (RelativeLayout) findViewById(R.string.coolshow_wallpaper_scroll);
		changepwd_ly = (RelativeLayout) findViewById(R.string.coolshow_show_date_and_time);
		forum_tv = (TextView) findViewById(R.string.coolshow_screen_can_cyc_switch);
		info_tv = (TextView) findViewById(R.string.coolshow_select_wallpaper_frequency);
		changepwd_tv = (TextView) findViewById(R.string.coolshow_sprite_lockscreen);
		
		forum_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_forum", false, 240));
		info_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_myhome", false, 240));
		changepwd_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_chpwd", false, 240));
		
		forum_tv.setText(L10NString.getInstance().getString("umgr_gameassist_forum"));
		info_tv.setText(L10NString.getInstance().getString("umgr_gameassist_info"));
		changepwd_tv.setText(L10NString.getInstance().getString("umgr_gameassist_changepwd"));
		forum_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LOG.d(TAG, "touch the View of forum Button...");
				Intent intent = new Intent(mContext, AssistActivity.class);
				// The forum row, unlike the other two, does not wait for uid. If the lookup has
				// not finished, %s formats the null uid as the text "null".
				intent.putExtra("requestCode", 115);
				String url = String.format("http://api.example/oauth2/gamebbs?appid=%s&uid=%s", appId, uid);
				intent.putExtra("url", url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// Passes null instead of a MotionEvent, as the other rows' click paths also do.
				mOnFloatWindowTouchEvent.onTouchEventBig(null);
			}
		});
		info_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LOG.d(TAG, "touch the View of information Button...");
				// Both values are required. If either is missing, the row shows a toast and
				// notifies the listener instead of starting the activity.
				if (uid == null || sid == null) {
					ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
					mOnFloatWindowTouchEvent.onTouchEventBig(null);
				} else {
					Intent intent = new Intent(mContext, GameAssistContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("ACTIVITY_TYPE", 0);
					
					intent.putExtra("appId", appId);
					intent.putExtra("appKey", appKey);
					intent.putExtra("uid", uid);
					intent.putExtra("sid", sid);
					
					mContext.startActivity(intent);
					mOnFloatWindowTouchEvent.onTouchEventBig(null);
				}
			}
		});
		changepwd_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LOG.d(TAG, "touch the View of changpassword Button...");
				if (uid == null || sid == null) {
					ToastHelper.getInstance().shortToast(mContext, L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
					mOnFloatWindowTouchEvent.onTouchEventBig(null);
				} else {
					Intent intent = new Intent(mContext, GameAssistContentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("ACTIVITY_TYPE", 1);
					// The password row also puts appId under the APP_ID key, in addition to the
					// appId key used by the info row.
					intent.putExtra("APP_ID", appId);
					
					intent.putExtra("appId", appId);
					intent.putExtra("appKey", appKey);
					intent.putExtra("uid", uid);
					intent.putExtra("sid", sid);
					
					mContext.startActivity(intent);
					mOnFloatWindowTouchEvent.onTouchEventBig(null);
				}
			}
		});

		this.invalidate();
		// UNSPECIFIED with size 0 lets rootView measure at its own content size, free of any
		// parent constraint.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		LOG.i(TAG, "the Width of the rootView is : " + viewWidth);
		LOG.i(TAG, "the Hight of the rootView is : " + viewHeight);
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// false为不拦截事件
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches inside the panel are not consumed here. Touches outside are forwarded with the
		// event and consumed.
		if (inRangeOfView(rootView, event)) {
			LOG.d(TAG, "touch the View in of the Big Float View");
			return false ;
		} else {
			mOnFloatWindowTouchEvent.onTouchEventBig(event);
			return true ;
		}
	}

	// 设置触摸回调函数
	public void setOnTouchEventBig(
			OnFloatWindowTouchEvent onFloatWindowTouchEvent) {
LOG.d(TAG, "touch the View out of the Big Float View");
		// Holds a single listener, and a later call replaces it. All click handlers and
		// onTouchEvent call it without a null check.
		mOnFloatWindowTouchEvent = onFloatWindowTouchEvent;

	}

}
// FloatWindowBigView end
