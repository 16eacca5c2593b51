/*
 * Starts a service with the intent that an IntentUtils.IntentInfos builds, through the given
 * context.
 */
package com.zenlalio.android.utils;

import android.content.Context;

/** Starts a service from IntentInfos. */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static void startService(Context context, IntentUtils.IntentInfos infos) {
        context.startService(infos.toIntent());
    }
}
