/*
 * Shows either the music list or the record list, chosen by the "music_or_record" intent extra.
 * The rings are loaded off the UI thread and played through one MediaPlayer that is shared with
 * MusicListAdapter. onCreate registers phoneStateReceiver and calls loadList, which sets the title
 * before the load and then fills either the list or the empty view. The adapter and player exist
 * only when the loaded list is non-empty, so every later lifecycle step null-checks them.
 * pausedForCall links the pause paths (onPause and a non-idle call) to onResume, which resumes
 * playback and clears the flag.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.telephony.TelephonyManager;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.MusicListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class MusicRecordList extends Activity {
    private TextView emptyView;

    private ListView  listView;

    private MusicListAdapter  adapter;
    /**
     * Created only in onPostExecute when the result is non-empty, handed to the adapter, and
     * stopped and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set when playback is paused through the adapter, either in onPause or on a non-idle call
     * state; onResume resumes only while it is true.
     */
    private boolean  pausedForCall = false;

    /**
     * Type 0 loads music rings and type 1 loads record rings. Any other value, such as the -1
     * default from onCreate, sets no title and returns null items, which leads to the empty view.
     */
    public void loadList(final int type) {

        AsyncTask<Void, Void, ArrayList<RingDataParser.RingInfo>> task = new AsyncTask<Void, Void, ArrayList<RingDataParser.RingInfo>>() {

            @Override
            protected void onPreExecute() {
                switch (type) {
                    case 0:
                        ShopUtil.setTitle(getString(R.string.coolshow_music), MusicRecordList.this);
                        break;
                    case 1:
                        ShopUtil.setTitle(getString(R.string.coolshow_record), MusicRecordList.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected ArrayList<RingDataParser.RingInfo> doInBackground(Void... params) {
                ArrayList<RingDataParser.RingInfo> items = null;
                CoolShowLog.debug("MusicRecordList", "get ring");
                switch (type) {
                    case 0:
                        items = RingManager.getInstance().loadMusicRings();
                        break;
                    case 1:
                        items = RingManager.getInstance().loadRecordRings();
                        break;
                    default:
                        break;
                }
                return items;
            }

            @Override
            protected void onPostExecute(ArrayList<RingDataParser.RingInfo> result) {
                // The load can finish after the activity has been destroyed; returning here keeps
                // the callback from touching that activity's views.
                if (isDestroyed()) {
                    return;
                }
                emptyView = (TextView) findViewById(R.id.no_content);
                listView = (ListView) findViewById(R.id.list);
                // Converts 16 dp to pixels: at a density of 2.0 the list gets 32 px of padding on
                // the left and right.
                float scale = getResources().getDisplayMetrics().density;
                listView.setPadding((int) (16 * scale), 0, (int) (16 * scale), 0);
                listView.setVerticalScrollBarEnabled(false);
                // A null result (unknown type) and an empty list both hide the list and show the
                // no_content view.
                if (result == null || result.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // One player per successful load; the adapter receives this same instance, so
                    // pausing or resuming through the adapter acts on it.
                    mediaPlayer = new MediaPlayer();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter = new MusicListAdapter(listView,MusicRecordList.this,result,mediaPlayer);
                    listView.setAdapter(adapter);
                }

                super.onPostExecute(result);
            }
        };
        // Runs on ShopUtil.threadPool instead of AsyncTask's default serial executor.
        task.executeOnExecutor(ShopUtil.threadPool);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_music_record_list);
        
        ShopUtil.bindBackButton(this);

        IntentFilter iphone = new IntentFilter();
        iphone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        iphone.addAction(Intent.ACTION_SHUTDOWN);
        // Registered before the load starts and unregistered in onDestroy; it listens for
        // call-state changes and shutdown.
        registerReceiver(phoneStateReceiver, iphone);

        // A missing extra yields -1, which loadList treats as an unknown type.
        loadList(getIntent().getIntExtra("music_or_record", -1));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released first, then the player is stopped only if it is still playing,
        // released, and nulled.
        if (adapter != null){
            adapter.release();
        }
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (phoneStateReceiver != null){
            unregisterReceiver(phoneStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses only when something is actually playing, so onResume restarts only playback that
        // this step interrupted.
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                if (adapter != null){
                    adapter.pause();
                    pausedForCall = true;
                    CoolShowLog.debug("MusicRecordList", "pause music");
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (pausedForCall){
            CoolShowLog.debug("MusicRecordList", "start music from pause");
            pausedForCall = false;
            if (adapter != null){
                adapter.resume();
            }
        }

        super.onResume();
    }

    // Pauses playback during a call and stops it on shutdown
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CoolShowLog.debug("MusicRecordList", action);
            // Any call state other than idle pauses playback; returning to idle does not resume it
            // here, which leaves that to onResume.
            if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                TelephonyManager ITele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (null != ITele)
                        if (ITele.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                            // adapter is non-null whenever mediaPlayer is, because both are
                            // assigned in the same branch of onPostExecute.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                                adapter.pause();
                                pausedForCall = true;
                                CoolShowLog.debug("MusicRecordList", "pause music");
                            }
                        }
                } catch (SecurityException e) {
                    // A SecurityException from reading the call state is printed and the broadcast
                    // is otherwise ignored.
                    e.printStackTrace();
                }
            }else if (action.equals(Intent.ACTION_SHUTDOWN)){
                // On shutdown the player is stopped directly, without the adapter, and audio focus
                // is given up through RingManager.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    RingManager.getInstance().abandonAudioFocus();
                }
            }
        }
    };

}
