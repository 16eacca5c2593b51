package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.ring.RingPlayer;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

/**
 * The rings on the phone for one ring key (ringtone, message or alarm): a tap plays a ring and
 * marks it, a second tap stops it; "use" picks the ring for the key, hands its URI back to the
 * caller and, for keys 0 to 5, sets it on the phone.
 */
public class RingListAdapter extends BaseAdapter implements RingPlayer.PlaybackListener {
    private final ListView listView;
    private final Activity activity;
    private ArrayList<RingDataParser.RingInfo> rings;
    private final RingPlayer player;
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private int playingPosition = -1;
    private View extraView;
    private int ringKey = -1;

    public RingListAdapter(ListView listView, Activity activity, ArrayList<RingDataParser.RingInfo> rings,
            RingPlayer player) {
        this.listView = listView;
        this.activity = activity;
        this.rings = rings;
        this.player = player;
        register();
    }

    /** Makes this list the one the shared player reports its stops to. */
    public void register() {
        player.setListener(this);
        player.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.play();
            }
        });
        player.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onStopped();
            }
        });
    }

    public void reloadRings(String type, String defaultRingPath, int source) {
        rings = RingManager.getInstance().loadRings(type, defaultRingPath, source);
        reset();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedPositions() {
        return checkedPositions;
    }

    public void setCheckedPositions(SparseBooleanArray positions) {
        checkedPositions = positions;
    }

    /** Shown while a ring is marked. */
    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    public void setRingKey(int ringKey) {
        this.ringKey = ringKey;
    }

    /** Marks the rings the phone uses now for this key: call rings for 0 to 2, message rings for 3 to 5. */
    public void initSelectedPath() {
        checkedPositions.clear();
        String[] current = ringKey >= 3 && ringKey <= 5 ? RingManager.getInstance().getSmsRings()
                : RingManager.getInstance().getCurrentRings();
        for (int i = 0; i < getCount(); i++) {
            for (String path : current) {
                if (path != null && path.equals(rings.get(i).url)) {
                    checkedPositions.put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void reset() {
        checkedPositions.clear();
        stopPlaying();
    }

    public void stopPlaying() {
        if (playingPosition >= 0) {
            player.stop();
        }
        onStopped();
    }

    /** Goes on playing the marked ring after a pause. */
    public void resume() {
        if (playingPosition >= 0) {
            player.play();
        }
    }

    public void release() {
        stopPlaying();
        player.setListener(null);
    }

    @Override
    public void onStopped() {
        playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rings == null ? 0 : rings.size();
    }

    @Override
    public RingDataParser.RingInfo getItem(int position) {
        return rings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = bindRow(activity, convertView, parent, rings.get(position), position == playingPosition,
                checkedPositions.get(position));
        view.findViewById(R.id.click_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(position);
            }
        });
        view.findViewById(R.id.use_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                pickRing(activity, rings.get(position).url, ringKey);
            }
        });
        return view;
    }

    /** A ring's row: its name and size, whether it plays and whether it is marked. */
    static View bindRow(Activity activity, View convertView, ViewGroup parent, RingDataParser.RingInfo ring,
            boolean playing, boolean marked) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.coolshow_local_ring_fragment_item, parent, false);
        ((TextView) view.findViewById(R.id.ring_info)).setText(ring.displayName);
        ((TextView) view.findViewById(R.id.local_ring_size)).setText(ShopUtil.formatSize(ring.size));
        view.findViewById(R.id.local_play_state).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.ring_selected).setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    private void togglePlay(int position) {
        boolean again = position == playingPosition;
        stopPlaying();
        checkedPositions.clear();
        checkedPositions.put(position, true);
        if (!again) {
            playingPosition = position;
            player.playUrl(rings.get(position).url);
        }
        if (extraView != null) {
            extraView.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Hands the ring at the path back to the caller as the picked ringtone; keys 0 to 5 (call and
     * message rings of the cards) also set it on the phone, the others close the picker.
     */
    public static void pickRing(Activity activity, String path, int ringKey) {
        String realPath = "file://" + path;
        Uri uri = ringKey == 12 ? RingManager.getRingUri(path) : Uri.parse(realPath);
        Intent intent = new Intent();
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
        activity.setResult(Activity.RESULT_OK, intent);
        if (ringKey >= 0 && ringKey <= 5) {
            RingManager.getInstance().setRing(realPath, ringKey);
        } else {
            activity.finish();
        }
    }
}
