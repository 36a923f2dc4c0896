/*
 * Wraps a single MediaPlayer in a small state machine and reports every outcome as a handler
 * message instead of a return value. play records the wanted start state. If the player is not
 * prepared, open creates or resets it, attaches whichever output is set and calls prepareAsync,
 * and onPrepared later starts playback from the recorded position. The flags mirror the player's
 * state for the getters and keep out calls that MediaPlayer rejects in the wrong state; stop and
 * release clear them. The surface or holder may be set before or after the player exists.
 */
package com.fenvenex.xm.media.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.fenvenex.shadow.base.WeakHandler;
import com.fenvenex.xm.media.source.MediaSource;

/**
 * Drives one android.media.MediaPlayer and reports its events as messages to the handler: 305
 * prepared, 303 error, 304 info, 302 completion, 311 size changed, 109 position, 108 duration,
 * 308 player error, 309 released and 312 retry.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {
    private final WeakHandler handler;
    private MediaPlayer player;
    private MediaSource source;
    private Surface surface;
    private SurfaceHolder holder;
    private boolean preparing;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /**
     * startAt reads this flag. pause clears it, so a prepare that finishes later does not start
     * playback.
     */
    private boolean playWhenReady;
    /**
     * The position, in milliseconds, that onPrepared seeks to; a value of 0 or less leaves the
     * player where it is.
     */
    private long startPosition;

    public MediaPlayerWrapper(WeakHandler handler) {
        this.handler = handler;
    }

    public void setDataSource(MediaSource source) {
        this.source = source;
    }

    /**
     * Plays from position: at once when prepared, otherwise when preparing ends. An idle player is
     * opened first when open is set.
     */
    public void play(boolean playWhenReady, long position, boolean open) {
        // These are stored before branching so that, if a prepare is under way, onPrepared uses
        // them. Example: play(true, 3000, true) on an idle wrapper opens the player, and
        // onPrepared then seeks to 3000 and starts.
        this.playWhenReady = playWhenReady;
        this.startPosition = position;
        if (prepared) {
            startAt(position);
        } else if (!preparing && open) {
            open();
        }
    }

    private void open() {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
                player.setOnInfoListener(this);
                player.setOnCompletionListener(this);
                player.setOnVideoSizeChangedListener(this);
            } else {
                // A reused player must be reset to the idle state before setDataSource is allowed
                // again.
                player.reset();
            }
            // When both are set, the surface is used rather than the holder.
            if (surface != null) {
                player.setSurface(surface);
            } else if (holder != null) {
                player.setDisplay(holder);
            }
            player.setDataSource(source.url);
            preparing = true;
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure while opening, such as a bad data source, clears preparing and is
            // reported as message 312.
            preparing = false;
            send(312, 0, 0, null);
        }
    }

    private void startAt(long position) {
        try {
            if (position > 0) {
                // Seeks only for a positive position, narrowed to the int that seekTo takes.
                player.seekTo((int) position);
            }
            // With playWhenReady false the player is only prepared and positioned, and started
            // keeps its value.
            if (playWhenReady) {
                player.start();
                started = true;
                paused = false;
            }
        } catch (IllegalStateException e) {
            send(308, 0, 0, null);
        }
    }

    public void pause() {
        try {
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
            }
            // Paused is recorded even when nothing was playing, so isPaused is true after any
            // pause call.
            paused = true;
            playWhenReady = false;
        } catch (IllegalStateException e) {
            send(308, 0, 0, null);
        }
    }

    public void stop() {
        try {
            // MediaPlayer.stop is called only in a prepared or preparing state, and the flags
            // below are cleared whatever happened.
            if (player != null && (prepared || preparing)) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            send(308, 0, 0, null);
        }
        prepared = false;
        preparing = false;
        started = false;
    }

    public void release() {
        if (player != null) {
            // Once player is null, the next play with open set builds a new MediaPlayer.
            player.release();
            player = null;
        }
        prepared = false;
        preparing = false;
        started = false;
        // 309 is sent even when there was no player to release.
        send(309, 0, 0, null);
    }

    public void queryDuration() {
        if (player != null && prepared) {
            // Duration and position travel as a Long in the message's obj. Before preparing ends
            // nothing is sent.
            send(108, 0, 0, (long) player.getDuration());
        }
    }

    public void queryPosition() {
        if (player != null && prepared) {
            send(109, 0, 0, (long) player.getCurrentPosition());
        }
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        // Each texture gets a new Surface, which is applied at once to an existing player; a
        // player opened later picks it up in open.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStarted() {
        return started;
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        // 305 goes out before the 108 duration, and then playback starts according to the last
        // play call.
        send(305, 0, 0, null);
        send(108, 0, 0, (long) mp.getDuration());
        startAt(startPosition);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        preparing = false;
        send(303, what, extra, null);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        send(304, what, extra, null);
        // Returning false leaves the info unhandled here; the listener only forwards what and
        // extra.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        started = false;
        send(302, 0, 0, null);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Width and height travel in arg1 and arg2.
        send(311, width, height, null);
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        // Messages go through the WeakHandler in the order the calls happen.
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }
}
