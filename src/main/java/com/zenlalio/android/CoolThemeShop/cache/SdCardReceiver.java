/*
 * Listens for storage mount, unmount and eject broadcasts while registered on the constructor's
 * context, and forwards them to an optional SdCardListener. Call register and unregister as a pair
 * on that same context.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SdCardReceiver extends BroadcastReceiver {
    /**
     * onMediaChanged fires for every received action; onMediaEject fires only for an eject, after
     * onMediaChanged.
     */
    public interface SdCardListener {
        void onMediaChanged();

        void onMediaEject();
    }

    private Context context;
    private IntentFilter filter = createFilter();

    private SdCardListener listener;

    public SdCardReceiver(Context context) {
        this.context = context;
    }

    private IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: data URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        return filter;
    }

    public void register() {
        context.registerReceiver(this, filter);
    }
    
    public void setListener(SdCardListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SDCardReceiver", intent.getAction());
        // With no listener set, a broadcast is only logged.
        if (listener != null) {
            listener.onMediaChanged();
            if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                listener.onMediaEject();
            }
        }
    }
}
