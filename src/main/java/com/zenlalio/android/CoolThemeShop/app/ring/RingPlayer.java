package com.zenlalio.android.CoolThemeShop.app.ring;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

/**
 * Player of ringtone.
 */
public class RingPlayer {

    /** Whether the current player is reused by resetting it. */
    private boolean needsReset = true;

    /** Whether the player is preparing. */
    private boolean preparing = false;

    /** Whether the player is looping. */
    private boolean looping = false;

    /** Audio stream type, default STREAM_RING */
    private int streamType = AudioManager.STREAM_RING;

    /** System media player. */
    private MediaPlayer player;

    /**
     * Inner Listener for playback events.
     */
    public interface PlaybackListener {

        /**
         * On playback stopped.
         */
        public void onStopped();
    }

    /** PlaybackListener instance. */
    private PlaybackListener listener;

    /**
     * Wraps one MediaPlayer, which the play methods may swap for a new instance. needsReset
     * decides whether the next call resets the current instance or creates another.
     */
    public RingPlayer() {
        player = new MediaPlayer();
        CoolShowLog.debug("RingMediaPlayer", "init:" + player.toString());
    }

    /**
     * Starts or resumes playback.
     */
    public void play() {
        // Starting clears preparing. A start in the wrong state is only logged.
        try {
            preparing = false;
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;

        CoolShowLog.debug("RingMediaPlayer", "stream type(2-->STREAM_RING, 5-->STREAM_NOTIFICATION) : "
                + this.streamType);
    }

    /** Register a callback to be invoked when the status of a network */
    /** stream's buffer has changed. */
    public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    /**
     * Register a callback to be invoked when the end of a media source has been
     * reached during playback.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    /**
     * Register a callback to be invoked when the media source is ready for
     * playback.
     */
    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    /**
     * Play the specified music.
     * 
     * @param ring The music item
     */
    public void playRing(RingDataParser.RingInfo ring) throws Exception {

        // prepare is asynchronous, so preparing turning false at the end does not mean the source
        // is ready.
        preparing = true;
        if (player.isPlaying()) {
            player.stop();
        }

        // Here a pending reset means the instance is reset and reused. Otherwise it is replaced
        // and the flag is set; playUrl and replayRing use the opposite mapping.
        if (!needsReset) {
            needsReset = true;
            if (listener != null) {
                listener.onStopped();
            }
            player.release();
            player = new MediaPlayer();
        } else {
            player.reset();
        }

        CoolShowLog.debug("RingMediaPlayer", player.toString());
        setDataSource(ring.url);
        prepare();
        preparing = false;
    }

    /**
     * Register listener to listen when PlaybackListener is stopped.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Set data source for this player.
     * 
     * @param url The data source.
     */
    public void setDataSource(String url) throws Exception {

        // MediaPlayer needs the stream type before prepare, so it is applied on every new source.
        // setStreamType therefore affects only later sources.
        player.setAudioStreamType(streamType);
        if (url.startsWith("content://")) {
            player.setDataSource(PushManager.getAppContext(), Uri.parse(url));
        } else {
            player.setDataSource(url);
        }
    }

    /**
     * Set preparing status for this player.
     */
    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    /**
     * Stop playback entity.
     */
    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Play the specified music.
     * 
     * @param url The music url.
     */
    public void playUrl(String url) {
        try {
            preparing = true;
            if (player.isPlaying()) {
                /** stop the current playback before play the new one */
                player.stop();
            }

            // A pending reset reuses the instance and clears the flag, so the next call creates a
            // new player instead.
            if (needsReset) {
                player.reset();
                needsReset = false;
                if (listener != null) {
                    listener.onStopped();
                }
            } else {
                player.release();
                player = new MediaPlayer();
            }

            CoolShowLog.debug("RingMediaPlayer", player.toString());
            setDataSource(url);
            prepare();
            preparing = false;

        } catch (Exception e) {
            e.printStackTrace();

            /** To Re-new the music player instance for re-try */
            player.release();
            player = new MediaPlayer();
            player.reset();

            looping = false;
            needsReset = false;

            /**
             * To re-try music player
             */
            try {
                /** Setting the data source again */
                setDataSource(url);

                /**
                 * Perform player prepare
                 */
                prepare();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            /**
             * Register the player again
             */
            RingManager.getInstance().setRingPlayer(this);

            // Cleared whether or not the retry succeeded.
            preparing = false;
        }
    }

    /**
     * Play the specified music again.
     * 
     * @param ring The music item
     */
    public void replayRing(RingDataParser.RingInfo ring) throws Exception {

        preparing = true;

        /** If we have set the music, but it is playing */
        try {
            if (player.isPlaying()) {
                /** stop the current playback before play the new one */
                player.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (needsReset) {
            player.reset();
            needsReset = false;
            if (listener != null) {
                listener.onStopped();
            }
        } else {
            // A new instance is registered with RingManager again; playRing does not do this.
            player.release();
            player = new MediaPlayer();
            RingManager.getInstance().setRingPlayer(this);
        }

        CoolShowLog.debug("RingMediaPlayer", player.toString());
        setDataSource(ring.url);
        prepare();

    }

    /**
     * Set on or off looping.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * reset the player.
     */
    public void reset() {
        try {
            player.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        player.release();
    }

    /**
     * Pause playback entity.
     */
    public void pause() {
        player.pause();
    }

    /**
     * Prepares the player for playback, asynchronously.
     */
    public void prepare() {
        // Returns before the source is ready. Readiness is reported through the listener given to
        // setPreparedListener.
        player.prepareAsync();
    }

    /**
     * Check whether media is playing.
     */
    public boolean isPlaying() {

        // Reports false when the player's state makes isPlaying throw.
        boolean playing = false;
        try {
            playing = player.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return playing;
    }

    /**
     * Check whether the player have the need to reset.
     */
    public boolean isNeedsReset() {
        return needsReset;
    }

    public void notifyStopped() {
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * Check whether media is in prepare status.
     */
    public boolean isPreparing() {
        return preparing;
    }

    /**
     * Check whether the player is looping.
     */
    public boolean isLooping() {
        return looping;
    }

    @Override
    public String toString() {
        return player.toString();
    }
}
