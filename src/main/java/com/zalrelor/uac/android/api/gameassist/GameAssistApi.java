/*
 * Turns the floating game assistant on and off and keeps its windows in step with that flag.
 * Turning it on creates a GameAssistWindowManager, shows the small window and starts a Timer whose
 * RefreshTask ticks every 2000 ms; timer and manager are created and cleared together. Ticks run
 * on the timer thread, so window work is posted to a main-looper Handler: removal while the flag
 * is off, otherwise updateSmallWindow, which collapses an idle button. onPause tears everything
 * down, and onResume rebuilds it if the flag is still on.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameAssistApi {

	private Context mContext;
	private CoolOAuth2 mCoolOAuth2;
	private String appId;
	public final String TAG = "GameAssistApi";
	private GameAssistWindowManager mGameAssistWindowManager;
	private Timer timer;

	private Handler handler;

	private boolean isShowAssist;

	private String appKey;

	/**
	 * Static, so listeners added through any instance are notified together; nothing here removes
	 * them.
	 */
	public static List<SwitchingAccount> mSwitchingAccountList = new ArrayList<SwitchingAccount>();

	public interface SwitchingAccount {
		public void onSwitchingAccounts();
	}

	public void addOnSwitchingAccountListen(SwitchingAccount switchingAccount) {
		mSwitchingAccountList.add(switchingAccount);
	}

	public static void noticeSwitchAccountListen(Context context) {
		for (SwitchingAccount switchingAccount : mSwitchingAccountList) {
			switchingAccount.onSwitchingAccounts();
		}
	}

	class RefreshTask extends TimerTask {
		@Override
		public void run() {

			LOG.i(TAG, "RefreshTask : " + this.toString());

			final GameAssistWindowManager manager = mGameAssistWindowManager;

			// The flag is checked here on the timer thread and again inside the posted runnable,
			// since it can change before the main thread runs it.
			if (manager != null && !getIsShowAssist()
					&& manager.isWindowShowing()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mGameAssistWindowManager != null && !getIsShowAssist()) {
							mGameAssistWindowManager.removeSmallWindow();
							mGameAssistWindowManager.removeBigWindow();
						}

					}
				});
			}

			// While shown, each tick asks the manager to collapse the small button if it has been
			// idle for 2 seconds.
			if (manager != null && getIsShowAssist()
					&& manager.isWindowShowing()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mGameAssistWindowManager != null) {
							mGameAssistWindowManager.updateSmallWindow();
						}
					}
				});
			}

		}
	}

	private boolean getIsShowAssist() {
		return isShowAssist;
	}

	/**
	 * Enabling starts the timer and small window if no timer is running, else shows the small
	 * window again if it was removed. Disabling keeps the
	 * timer, and its next tick removes the windows.
	 */
	public void setIsShowAssist(boolean isShow) {
		this.isShowAssist = isShow;
		if (timer == null && isShowAssist) {
			timer = new Timer();
			mGameAssistWindowManager = new GameAssistWindowManager(mContext,
					mCoolOAuth2, appId, appKey);
			mGameAssistWindowManager.createSmallWindow();
			// Delay 0 runs the first tick at once. Because lastClickTime is still 0, that tick
			// already passes the idle check and collapses the button.
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 2000);
		} else if (timer != null && isShowAssist) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mGameAssistWindowManager != null && getIsShowAssist()
							&& !mGameAssistWindowManager.isWindowShowing()) {
						mGameAssistWindowManager.createSmallWindow();
					}
				}
			});
		}
	}

	public void onPause() {
		LOG.i(TAG, "GameAssistService onPause...");

		// Posted runnables check the manager for null, which covers work queued before this
		// cancel; onResume builds a fresh manager.
		if (timer != null) {
			timer.cancel();
			mGameAssistWindowManager.removeBigWindow();
			mGameAssistWindowManager.removeSmallWindow();

			mGameAssistWindowManager = null;
			timer = null;
		}
	}

	public void onResume() {
		LOG.i(TAG, "GameAssistService onResume...");

		if (timer == null && isShowAssist) {
			timer = new Timer();
			mGameAssistWindowManager = new GameAssistWindowManager(mContext,
					mCoolOAuth2, appId, appKey);
			mGameAssistWindowManager.createSmallWindow();
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 2000);
		}
	}

	public void setFloatWindowLocation(int x, int y) {
		PreferenceUtil.getInstance().putInt("LAST_LOCATION_X",
				x);
		PreferenceUtil.getInstance().putInt("LAST_LOCATION_Y",
				y);
	}

	/**
	 * Clamps to 0..1 and stores it as a 0..255 alpha with truncation: 0.5 gives 127, which
	 * getTransparency reads back as 127 / 255 ≈ 0.498.
	 */
	public void setTransparency(double transparency) {
		transparency = transparency >= 0 ? transparency : 0;
		transparency = transparency > 1 ? 1 : transparency;

		int t = (int) (255.0 * transparency);

		PreferenceUtil.getInstance().putInt(
				"SMALL_FLOAT_TRANSPARENCY", t);
	}

	public double getTransparency() {
		double transparency = PreferenceUtil.getInstance().getInt(
				"SMALL_FLOAT_TRANSPARENCY",
				255);

		return transparency / 255.0f;
	}

	public GameAssistApi(Context context, CoolOAuth2 mCoolOAuth2, String appId,
			String appKey) {

		LOG.i(TAG, "GameAssistService start...");

		// Windows and preferences are built from the application context, not from the one passed
		// in.
		this.mContext = context.getApplicationContext();
		this.appKey = appKey;
		this.appId = appId;
		this.mCoolOAuth2 = mCoolOAuth2;

		// Main-looper handler that RefreshTask uses to move window changes off the timer thread.
		handler = new Handler(Looper.getMainLooper());

		PreferenceUtil.getInstance().init(mContext);

		LOG.i(TAG, "GameAssistService isShowAssist : " + isShowAssist);
		if (timer == null && isShowAssist) {
			timer = new Timer();
			mGameAssistWindowManager = new GameAssistWindowManager(mContext,
					mCoolOAuth2, appId, appKey);
			mGameAssistWindowManager.createSmallWindow();
			timer.scheduleAtFixedRate(new RefreshTask(), 0, 2000);
		}
	}

}
