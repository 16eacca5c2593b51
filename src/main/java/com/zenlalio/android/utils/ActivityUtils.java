/*
 * Launches activities with intents built by IntentUtils, either from an IntentInfos or from an
 * activity class with flags and extras. The ForResult forms pass a request code, which comes back
 * with the result to that activity's onActivityResult.
 */
package com.zenlalio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/** Starts activities from IntentInfos or from a class with flags and extras. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * When the context is not an Activity, the platform needs FLAG_ACTIVITY_NEW_TASK, so the infos
     * must carry that flag.
     */
    public static void startActivity(Context context, IntentUtils.IntentInfos infos) {
        context.startActivity(infos.toIntent());
    }

    public static void startActivity(Activity activity, Class<? extends Activity> cls, int flags, Map<String, Object> extras) {
        activity.startActivity(IntentUtils.getIntent(activity, cls, flags, extras));
    }

    public static void startActivityForResult(Activity activity, int requestCode, IntentUtils.IntentInfos infos) {
        activity.startActivityForResult(infos.toIntent(), requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, Class<? extends Activity> cls,
            int flags, Map<String, Object> extras) {
        activity.startActivityForResult(IntentUtils.getIntent(activity, cls, flags, extras), requestCode);
    }
}
