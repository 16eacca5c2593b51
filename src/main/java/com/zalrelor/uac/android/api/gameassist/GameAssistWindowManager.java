/*
 * Creates, places and removes the small floating button and the big panel as TYPE_PHONE overlay
 * windows through WindowManager. It also receives the views' tap callbacks: a tap on the button
 * opens the panel, and a tap from the panel closes it. A non-null view field marks its window as
 * added, so create calls do nothing while a window is shown. Remove calls null both view and
 * LayoutParams, so the next create rebuilds them from the saved position. The constructor
 * publishes the display size to GameAssistContant for the small view and the placement math, so it
 * must run first.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.common.util.LOG;

public class GameAssistWindowManager implements OnFloatWindowTouchEvent {

	private Context mContext;
	private static final String TAG = "GameAssistWindowManager";

	private FloatWindowSmallView mFloatWindowSmallView;
	private FloatWindowBigView mFloatWindowBigView;

	private LayoutParams smallWindowParams;
	private LayoutParams bigWindowParams;

	private WindowManager mWindowManager;

	CoolOAuth2 mCoolOAuth2;
	String appId;
	String appKey;

	public GameAssistWindowManager(Context context, CoolOAuth2 mCoolOAuth2,
			String appId, String appKey) {

		this.mContext = context;
		this.appId = appId;
		this.appKey = appKey;
		this.mCoolOAuth2 = mCoolOAuth2;

		// 屏幕宽度
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		GameAssistContant.screenWidth = mWindowManager.getDefaultDisplay()
				.getWidth();
		GameAssistContant.screenHeight = mWindowManager.getDefaultDisplay()
				.getHeight();

	}

	public void createSmallWindow() {
		if (mFloatWindowSmallView == null) {
			LOG.i(TAG, "create Small float Window start...");

			// The view is built before its params because setSmallWindowParams sizes the window
			// from the view's measured size.
			mFloatWindowSmallView = new FloatWindowSmallView(mContext);
			setSmallWindowParams();

			mFloatWindowSmallView.setParams(smallWindowParams);
			mWindowManager.addView(mFloatWindowSmallView, smallWindowParams);

			mFloatWindowSmallView.setOnTouchEventSmall(this);

			LOG.i(TAG, "create Small float Window end...");
		}
	}

	public void createBigWindow() {
		if (mFloatWindowBigView == null) {
			LOG.i(TAG, "create Big float Window...");

			mFloatWindowBigView = new FloatWindowBigView(mContext, mCoolOAuth2,
					appId, appKey);

			setBigWindowParams();

			mWindowManager.addView(mFloatWindowBigView, bigWindowParams);
			mFloatWindowBigView.invalidate();
			mFloatWindowBigView.setOnTouchEventBig(this);
		}
	}

	public void removeSmallWindow() {
		if (mFloatWindowSmallView != null) {
			LOG.i(TAG, "remove Small float Window...");

			mWindowManager.removeView(mFloatWindowSmallView);
			mFloatWindowSmallView = null;
			smallWindowParams = null;
		}
	}

	public void removeBigWindow() {
		if (mFloatWindowBigView != null) {
			LOG.i(TAG, "remove Big float Window...");

			mWindowManager.removeView(mFloatWindowBigView);
			mFloatWindowBigView = null;
			bigWindowParams = null;
		}
	}

	public boolean isWindowShowing() {
		return mFloatWindowSmallView != null || mFloatWindowBigView != null;
	}

	public boolean isBigWindowShowing() {
		return mFloatWindowBigView != null;
	}

	public void updateSmallWindow() {

		long currentTimeMillis = System.currentTimeMillis();

		if (mFloatWindowSmallView != null) {
			// Collapses the button once 2000 ms pass with no touch, unless the panel is open or
			// the button is already collapsed.
			if ((currentTimeMillis - mFloatWindowSmallView.lastClickTime) >= 2000L) {
				if (!isBigWindowShowing() && !mFloatWindowSmallView.isHalf) {
					mFloatWindowSmallView.hideHalf();
				}
			}
		}
	}

	private void setBigWindowParams() {
		if (bigWindowParams == null) {
			bigWindowParams = new LayoutParams();
			bigWindowParams.type = LayoutParams.TYPE_PHONE;
			bigWindowParams.format = PixelFormat.RGBA_8888;
			smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
			// bigWindowParams is nulled on removal, so size and position are worked out again on
			// every open.
			bigWindowParams.width = mFloatWindowBigView.viewWidth;
			bigWindowParams.height = mFloatWindowBigView.viewHeight;
		}

		// Placement uses the saved small-window position, not the view itself. With nothing saved,
		// the button counts as being at the right edge, mid-height.
		int lastX = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_X",
				GameAssistContant.screenWidth);

		int lastY = PreferenceUtil.getInstance().getInt(
				"LAST_LOCATION_Y",
				GameAssistContant.screenHeight / 2);

		// Neither side has room for the panel: the space right of the button and the space left of
		// it are both at most the panel width. So the panel opens below or above the button
		// instead.
		if (GameAssistContant.screenWidth - lastX
				- mFloatWindowSmallView.viewWidth <= bigWindowParams.width
				&& lastX <= bigWindowParams.width) {

			// 小窗位于上半屏，在其下方弹出
			if (lastY + mFloatWindowSmallView.viewHeight / 2 < GameAssistContant.screenHeight / 2) {
				// When the button's center is left of screen middle, the panel's left edge lines
				// up with the button; otherwise its right edge lines up with the button's right
				// edge.
				if ((GameAssistContant.screenWidth - lastX
						- mFloatWindowSmallView.viewWidth / 2) > GameAssistContant.screenWidth / 2) {
					bigWindowParams.x = lastX;
				} else {
					bigWindowParams.x = lastX - mFloatWindowBigView.viewWidth
							+ mFloatWindowSmallView.viewWidth;
				}

				bigWindowParams.y = lastY + mFloatWindowSmallView.viewHeight;
			} else {

				// 小窗位于下半屏，在其上方弹出
				if ((GameAssistContant.screenWidth - lastX
						- mFloatWindowSmallView.viewWidth / 2) > GameAssistContant.screenWidth / 2) {
					bigWindowParams.x = lastX;
				} else {
					bigWindowParams.x = lastX - mFloatWindowBigView.viewWidth
							+ mFloatWindowSmallView.viewWidth;
				}

				bigWindowParams.y = lastY - mFloatWindowBigView.viewHeight;
			}

		} else {

			// Otherwise the panel opens beside the button, centered on it vertically. Example:
			// screen 1080, button 100 wide at x 1030, panel 600. 1080 - 1030 - 100 = -50 ≤ 600,
			// but 1030 > 600, so this branch runs. 50 is not > 600, so the panel goes left: lastX
			// clamps to 980 and x = 980 - 600 = 380.
			if (GameAssistContant.screenWidth - lastX > bigWindowParams.width) {
				// 右弹出
				bigWindowParams.x = lastX + mFloatWindowSmallView.viewWidth;

				if (bigWindowParams.x < mFloatWindowSmallView.viewWidth) {
					bigWindowParams.x = mFloatWindowSmallView.viewWidth;
				}

			} else {
				// 左弹出
				if (lastX > GameAssistContant.screenWidth
						- mFloatWindowSmallView.viewWidth) {
					lastX = GameAssistContant.screenWidth
							- mFloatWindowSmallView.viewWidth;
				}

				bigWindowParams.x = lastX - mFloatWindowBigView.viewWidth;
			}

			bigWindowParams.y = lastY + smallWindowParams.height / 2
					- bigWindowParams.height / 2;

		}

		LOG.i(TAG, "Big float Window. X: " + bigWindowParams.x);
		LOG.i(TAG, "Big float Window. Y: " + bigWindowParams.y);

	}

	private void setSmallWindowParams() {
		if (smallWindowParams == null) {
			smallWindowParams = new LayoutParams();
			smallWindowParams.type = LayoutParams.TYPE_PHONE;
			smallWindowParams.format = PixelFormat.RGBA_8888;
			smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
			smallWindowParams.width = mFloatWindowSmallView.viewWidth;
			smallWindowParams.height = mFloatWindowSmallView.viewHeight;
			smallWindowParams.x = PreferenceUtil.getInstance().getInt(
					"LAST_LOCATION_X",
					GameAssistContant.screenWidth);
			smallWindowParams.y = PreferenceUtil.getInstance().getInt(
					"LAST_LOCATION_Y",
					GameAssistContant.screenHeight / 2);
		}
	}

	@Override
	public void onTouchEventSmall(MotionEvent ev) {

		createBigWindow();

	}

	@Override
	public void onTouchEventBig(MotionEvent ev) {

		removeBigWindow();

	}
}
