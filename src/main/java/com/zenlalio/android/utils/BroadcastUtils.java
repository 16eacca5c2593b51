/*
 * Sends the intent that an IntentUtils.IntentInfos builds as a broadcast, through the given
 * context.
 */
package com.zenlalio.android.utils;

import android.content.Context;

/** Sends a broadcast from IntentInfos. */
public final class BroadcastUtils {

    private BroadcastUtils() {
    }

    public static void sendBroadcast(Context context, IntentUtils.IntentInfos infos) {
        context.sendBroadcast(infos.toIntent());
    }
}
