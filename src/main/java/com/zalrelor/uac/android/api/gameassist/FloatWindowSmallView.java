/*
 * Draggable floating button shown in its own system window: it inflates its layout from an asset
 * XML, measures itself, and moves the window it sits in as the finger drags. Every touch event
 * restores the full icon and stamps lastClickTime, and the owner reads that stamp to call hideHalf
 * after idle time, shrinking the button into an edge tab. setParams must be given the LayoutParams
 * used to add the view before any touch, showAll or hideHalf, since each writes to it and calls
 * updateViewLayout. Positions are saved under LAST_LOCATION_X/Y so the button returns where it was
 * left.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.common.util.LOG;
import com.zenlalio.android.CoolThemeShop.R;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {

	private static final String TAG = "FloatWindowSmallView";

	/**
	 * Current finger position in screen coordinates, with the status bar height taken off y; on
	 * creation it is loaded from the saved position instead.
	 */
	private float xInScreen;
	private float yInScreen;
	/**
	 * Screen position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	/**
	 * Where inside the view the finger went down; subtracting it from the screen position keeps
	 * the view from jumping under the finger.
	 */
	private float xInView;
	private float yInView;

	private Context mContext;
	private WindowManager windowManager;

	private WindowManager.LayoutParams mParams;

	private int statusBarHeight;

	private OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;
	
	private AssetManager mAssetManager;
    private XmlResourceParser mXmlResourceParser = null;

	private LinearLayout rootView;

	private ImageView uac_gameassist_small_iv;

	private CustomResourceMgmt mCustomResourceMgmt;

	/**
	 * Time of the latest touch event, read by GameAssistWindowManager.updateSmallWindow to decide
	 * when to collapse; it starts at 0.
	 */
	long lastClickTime;

	/**
	 * Natural size of rootView from an unspecified measure, copied into the window LayoutParams on
	 * each showAll and hideHalf.
	 */
	int viewWidth;
	int viewHeight;

	/**
	 * True while collapsed by hideHalf; showAll clears it so the owner can collapse the button
	 * again.
	 */
	boolean isHalf = false;

	public FloatWindowSmallView(Context context) {
		super(context);
		mContext = context;

		mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext);
		init();
	}

	/**
	 * Looks up the platform status bar dimension by reflection once and caches it. 0 means not
	 * found yet, so a failed lookup returns 0 and is retried on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOG.d(TAG, " the Height of status Bar is: " + statusBarHeight);
		return statusBarHeight;
	}

	private void init() {
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
	    
		try {
			// The parser is closed in finally whether inflation succeeds or throws.
			mAssetManager = getResources().getAssets();
			mXmlResourceParser = mAssetManager.openXmlResourceParser(
					"assets/layout/" + "uac_gameassist_float_small.xml");

			LayoutInflater.from(mContext).inflate(mXmlResourceParser, this);
		} catch (Exception e) {
			LOG.e(TAG, "" + e);
		} finally {
			if (mXmlResourceParser != null) {
				mXmlResourceParser.close();
				mXmlResourceParser = null;
			}
		}
		
		rootView = (LinearLayout) findViewById(R.string.coolshow_wallpaper_auto_changed);
		uac_gameassist_small_iv = (ImageView) findViewById(R.string.coolshow_wallpaper_auto_changed_text);
		uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt
				.getDrawable("uac_gameassist_icon", false, 360));

		invalidate();

		// Measuring with UNSPECIFIED on both axes gives the content's natural size, which is used
		// as the window size.
		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		LOG.d(TAG, "the Width of the rootView is : " + viewWidth);
		LOG.d(TAG, "the Hight of the rootView is : " + viewHeight);

		// Defaults to screen center; GameAssistContant.screenWidth/screenHeight are filled in by
		// the GameAssistWindowManager constructor, which runs before this view is built.
		xInScreen = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_X",
				GameAssistContant.screenWidth / 2);
		yInScreen = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_Y",
				GameAssistContant.screenHeight / 2);

	}

	/**
	 * Keeps the touched point under the finger: raw x 300 with the finger 20 px into the view
	 * gives window x 280. The new position is saved on every move.
	 */
	private void updateViewPosition() {
		LOG.d(TAG, "small float is Moving...");

		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);

		windowManager.updateViewLayout(this, mParams);
		PreferenceUtil.getInstance().putInt(
				"LAST_LOCATION_X", mParams.x);
		PreferenceUtil.getInstance().putInt(
				"LAST_LOCATION_Y", mParams.y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any event, a drag included, counts as activity: it resets the idle clock and expands the
		// button if it was collapsed.
		lastClickTime = System.currentTimeMillis();
		showAll();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = ev.getX();
			yInView = ev.getY();
			xDownInScreen = ev.getRawX();
			// Down and current positions get the same status bar offset, so a release with no move
			// compares equal.
			yDownInScreen = ev.getRawY() - getStatusBarHeight();
			xInScreen = ev.getRawX();
			yInScreen = ev.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = ev.getRawX();
			yInScreen = ev.getRawY() - getStatusBarHeight();
			// 手指移动的时候更新小悬浮窗的位置
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
			if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
				// Needs setOnTouchEventSmall to have been called; GameAssistWindowManager
				// registers itself right after adding the window.
				mOnFloatWindowTouchEvent.onTouchEventSmall(ev);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void setParams(WindowManager.LayoutParams lp) {
		mParams = lp;
	}

	public void setOnTouchEventSmall(OnFloatWindowTouchEvent event) {
		LOG.d(TAG, "touch the View out of the Small Float View");
		mOnFloatWindowTouchEvent = event;
	}

	/**
	 * Collapses the button to an edge tab. The icon faces the nearer side and the background takes
	 * the saved transparency as alpha. The window snaps to x 0 on the left or to screenWidth -
	 * viewWidth / 2 on the right, e.g. 1080 - 100 / 2 = 1030, which leaves half the view past the
	 * edge. Only x changes; y and xInScreen keep their values.
	 */
	public void hideHalf() {
		isHalf = true;
		LOG.d(TAG, "show half the small float View");

		if (xInScreen < GameAssistContant.screenWidth / 2) {
			uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt
					.getDrawable("uac_gameassist_icon_left", false, 360));
		} else {
			uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt
					.getDrawable("uac_gameassist_icon_right", false, 360));
		}

		// Stored as 0..255 by GameAssistApi.setTransparency; 255, used when nothing is saved,
		// gives an opaque background.
		float transparency = PreferenceUtil.getInstance().getInt("SMALL_FLOAT_TRANSPARENCY",
				255);

		uac_gameassist_small_iv.setBackgroundColor(Color.WHITE);
		uac_gameassist_small_iv.getBackground().setAlpha((int) transparency);

		invalidate();

		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		mParams.width = viewWidth;
		mParams.height = viewHeight;
		mParams.x = xInScreen > GameAssistContant.screenWidth / 2 ? GameAssistContant.screenWidth
				- viewWidth / 2 : 0;
		windowManager.updateViewLayout(this, mParams);
		PreferenceUtil.getInstance().putInt(
				"LAST_LOCATION_X", mParams.x);
		PreferenceUtil.getInstance().putInt(
				"LAST_LOCATION_Y", mParams.y);
	}

	/**
	 * Restores the full icon and resizes the window to the new measurement. x is left where
	 * hideHalf put it, so an edge tab stays partly off screen until it is dragged.
	 */
	public void showAll() {
		isHalf = false;
		LOG.d(TAG, "show all the small float View");
		uac_gameassist_small_iv.setImageDrawable(mCustomResourceMgmt
				.getDrawable("uac_gameassist_icon", false, 360));

		invalidate();

		rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();
		viewHeight = rootView.getMeasuredHeight();
		mParams.width = viewWidth;
		mParams.height = viewHeight;
		windowManager.updateViewLayout(this, mParams);
	}
}
