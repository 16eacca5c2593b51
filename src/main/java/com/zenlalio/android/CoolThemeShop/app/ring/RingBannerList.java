/*
 * Lists the online rings of one banner, fetched by the "banner_index" extra from RingManager's
 * rings-by-type collection and shown through an OnlineRingAdapter built with the "ring_key" extra.
 * The title comes from "banner_name", falling back to a default string. Playback is paused in
 * onPause and on a non-idle call state, and nothing resumes it afterwards. onDestroy releases the
 * shared ring player, clears RingManager's reference to it, unregisters the adapter and removes
 * the receiver.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import android.telephony.TelephonyManager;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.OnlineRingAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class RingBannerList extends Activity {
    private ListView             listView;
    private OnlineRingAdapter    adapter;
    /**
     * Stays null when no index is passed, which keeps the adapter null as well.
     */
    private ArrayList<RingDataParser.RingInfo>  items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        this.setContentView(R.layout.coolshow_ringbanner_list);
        listView = (ListView) super.findViewById(R.id.list);
        String title = getIntent().getStringExtra("banner_name");
        if (title == null) {
            title = getString(R.string.coolshow_title);
        }
        ShopUtil.bindBackButton(this);
        ShopUtil.setTitle(title, this);
        int index = getIntent().getIntExtra("banner_index", -1);
        int ringKey = getIntent().getIntExtra("ring_key", -1);
        // -1 (a missing extra) skips the lookup, so the screen shows an empty list without an
        // adapter.
        if (index != -1) {
            items = RingManager.getInstance().getRingsByType().get(index);
        }

        // An adapter is built only for a non-empty list, so every later use of adapter is
        // null-checked.
        if (items != null && items.size() > 0) {
            adapter = new OnlineRingAdapter(ringKey, listView, this);
            adapter.replaceItems(items);
            listView.setDivider(null);
            listView.setAdapter(adapter);
        }
        IntentFilter iphone = new IntentFilter();
        iphone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        iphone.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(phoneStateReceiver, iphone);
        super.onCreate(savedInstanceState);
    }

    // Pauses playback during a call and stops it on shutdown
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CoolShowLog.debug("RingBannerList", action);
            if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                TelephonyManager ITele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (null != ITele)
                        if (ITele.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                            // Pauses through the adapter only while the shared player is playing
                            // and a call is active; unlike the other ring screens, no resume flag
                            // is recorded.
                            if (RingManager.getInstance().getRingPlayer().isPlaying()) {
                                if (adapter != null) {
                                    adapter.pausePlaying();
                                }
                                CoolShowLog.debug("RingBannerList", "pause music");
                            }
                        }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
                if (RingManager.getInstance().getRingPlayer().isPlaying()) {
                    // On shutdown the shared player is stopped directly and audio focus is given
                    // up through RingManager.
                    RingManager.getInstance().getRingPlayer().stop();
                    RingManager.getInstance().abandonAudioFocus();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The player is released and its RingManager reference cleared before the adapter is
        // unregistered and the receiver removed.
        RingManager.getInstance().releasePlayer();
        RingManager.getInstance().setRingPlayer((RingPlayer) null);
        if (adapter != null) {
            adapter.unregister();
        }
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses any playback through the adapter each time the screen is paused; onResume does
        // not restart it.
        super.onPause();
        if (adapter != null) {
            adapter.pausePlaying();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
