/*
 * Lists the given rings with one MediaPlayer owned by the screen; playingPosition is the only
 * playback state, -1 when nothing plays. A play tap resets the player, prepares the ring's URL
 * asynchronously and starts it from the prepared callback; completion, a second tap or release()
 * clear the position and redraw. "Use" stops playback, picks the ring through RingListAdapter and
 * closes the screen.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

import java.util.ArrayList;

/**
 * The phone's music or recordings offered as a ring: a tap plays one through the screen's player
 * (a second tap stops it), "use" picks it for the ring key the picker was opened with.
 */
public class MusicListAdapter extends BaseAdapter {
    private final ListView listView;
    private final Activity activity;
    private final ArrayList<RingDataParser.RingInfo> rings;
    private final MediaPlayer mediaPlayer;
    /**
     * Row the player was last started on; the playing icon and the mark both follow it.
     */
    private int playingPosition = -1;

    public MusicListAdapter(ListView listView, Activity activity, ArrayList<RingDataParser.RingInfo> rings,
            MediaPlayer mediaPlayer) {
        this.listView = listView;
        this.activity = activity;
        this.rings = rings;
        this.mediaPlayer = mediaPlayer;
        // prepareAsync in togglePlay returns before the ring is ready, so playback starts here.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Once a ring ends, no row shows as playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playingPosition = -1;
                notifyDataSetChanged();
            }
        });
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Restarts after pause() only while a row still counts as playing, since pause keeps
     * playingPosition.
     */
    public void resume() {
        if (playingPosition >= 0) {
            mediaPlayer.start();
        }
    }

    /** Stops playing; the player itself belongs to the screen. */
    public void release() {
        if (playingPosition >= 0) {
            mediaPlayer.stop();
        }
        playingPosition = -1;
    }

    @Override
    public int getCount() {
        return rings.size();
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
        // The playing flag and the mark use the same test, so only the playing row is marked.
        View view = RingListAdapter.bindRow(activity, convertView, parent, rings.get(position), position == playingPosition,
                position == playingPosition);
        view.findViewById(R.id.click_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay(position);
            }
        });
        view.findViewById(R.id.use_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                // A missing "ring_key" extra gives -1, a key for which pickRing itself also
                // finishes the activity.
                RingListAdapter.pickRing(activity, rings.get(position).url, activity.getIntent().getIntExtra("ring_key", -1));
                activity.finish();
            }
        });
        return view;
    }

    private void togglePlay(int position) {
        // Example: with row 2 playing, tapping row 2 stops it and leaves nothing playing; tapping
        // row 5 stops row 2, then prepares row 5 and marks it.
        boolean again = position == playingPosition;
        release();
        if (!again) {
            try {
                // reset returns the used player to its idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(rings.get(position).url);
                mediaPlayer.prepareAsync();
                playingPosition = position;
            } catch (Exception e) {
                // On failure playingPosition stays -1 from release(), so no row is shown playing.
                CoolShowLog.error("MusicListAdapter", "cannot play " + rings.get(position).url);
            }
        }
        notifyDataSetChanged();
    }
}
