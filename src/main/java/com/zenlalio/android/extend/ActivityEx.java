/*
 * Abstract Activity base whose final helpers forward every startActivity and
 * startActivityForResult call to ActivityUtils, with this activity as the caller. Overloads that
 * take only a class fill in -1 for the flag and null for the extras, so each class-based form
 * reaches the same four-argument ActivityUtils method. The IntentInfos forms pass a prebuilt
 * description through unchanged. Being final, these helpers cannot be overridden in subclasses.
 */
package com.zenlalio.android.extend;

import android.app.Activity;

import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.IntentUtils;

import java.util.Map;

abstract public class ActivityEx extends Activity {

	protected final void startActivity(IntentUtils.IntentInfos intentInfos) {
		ActivityUtils.startActivity(this, intentInfos);
	}

	protected final void startActivity(Class<? extends Activity> activityClass) {
		ActivityUtils.startActivity(this, activityClass, -1, null);
	}

	protected final void startActivity(Class<? extends Activity> activityClass, int flag) {
		ActivityUtils.startActivity(this, activityClass, flag, null);
	}

	protected final void startActivity(Class<? extends Activity> activityClass, int flag, Map<String, Object> extras) {
		ActivityUtils.startActivity(this, activityClass, flag, extras);
	}

	/**
	 * The request code comes first. That gives these overloads different signatures from the
	 * inherited startActivityForResult(Intent, int), so they add to it rather than replace it.
	 */
	protected final void startActivityForResult(int requestCode, IntentUtils.IntentInfos intentInfos) {
		ActivityUtils.startActivityForResult(this, requestCode, intentInfos);
	}

	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activityClass) {
		ActivityUtils.startActivityForResult(this, requestCode, activityClass, -1, null);
	}

	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activityClass, int flag) {
		ActivityUtils.startActivityForResult(this, requestCode, activityClass, flag, null);
	}

	protected final void startActivityForResult(int requestCode, Class<? extends Activity> activityClass, int flag, Map<String, Object> extras) {
		ActivityUtils.startActivityForResult(this, requestCode, activityClass, flag, extras);
	}
}
