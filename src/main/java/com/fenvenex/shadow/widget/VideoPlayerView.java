/*
 * Plays a video URL inside a container and reports playback to an event dispatcher. setData must
 * supply the URL and dispatcher before attachment, because attaching builds a fresh player and
 * starts it from a cache: URI. This view registers itself as that player's prepared, completion,
 * error and info listener. A ticker on the shared main-thread handler fires each second: it counts
 * effective play time, sends a tick event, and sends each quarter-progress event once. Completion
 * replays the video and counts a loop. Losing focus pauses, regaining it resumes when the player
 * reports status 4, and detaching releases the player.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.track.EventDispatcher;
import com.fenvenex.xm.track.TrackEvent;

public class VideoPlayerView extends LinearLayout implements VideoPlayer.CompletionListener, VideoPlayer.ErrorListener, VideoPlayer.InfoListener, VideoPlayer.PreparedListener {

    private FrameLayout playerContainer;
    private ImageView startButton;
    private VideoPlayer player;

    /**
     * Updated only on each tick, so getters and events between ticks report this cached value
     * rather than the player's live position.
     */
    private int currentPosition;
    private Context context;
    private VideoPlayer.ErrorListener errorListener;
    private VideoPlayer.InfoListener infoListener;
    private VideoPlayer.PreparedListener preparedListener;
    /**
     * Milliseconds, advanced by 1000 per tick; ticks run only while the ticker is posted, so time
     * spent paused, buffering or after an error is not counted.
     */
    private long effectivePlayTime = 0;
    private Runnable progressTicker;
    /**
     * The handler is static and shared by all instances; each removes only its own ticker.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1 for the first play, and replay adds one per restart.
     */
    private int loopTimes = 1;
    /**
     * Index into the four progress thresholds; only the ticker advances it and nothing here resets
     * it, so each threshold event is sent at most once per view, even across loops.
     */
    private int nextProgressIndex = 0;
    /**
     * Read once at construction from the music stream volume, and left false if no audio manager
     * is available.
     */
    private boolean soundEnabled;
    private String url;
    private EventDispatcher dispatcher;

    public VideoPlayerView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Called from onCompletion: restarts the same player without re-preparing it, restarts the
     * ticker, and sends event code 11 with position 0 and showCount 1.
     */
    private void replay() {
        loopTimes++;
        player.start();
        startProgressTicker();
        setKeepScreenOnWhenPlay(true);
        TrackEvent playEvent = new TrackEvent("11", player.getDuration(), 0, 3, soundEnabled);
        playEvent.params.clickCount = 0;
        playEvent.params.showCount = 1;
        playEvent.params.version = 3;
        dispatcher.dispatch(playEvent);
    }

    private void startProgressTicker() {
        // Removing the previous ticker first keeps at most one chain of ticks per view; without
        // it, each start would add another chain and inflate effectivePlayTime.
        stopProgressTicker();
        progressTicker = new Runnable() {
            @Override
            public void run() {
                effectivePlayTime += 1000;
                // The runnable reposts itself, so it ticks every second until stopProgressTicker
                // removes it.
                handler.postDelayed(this, 1000);
                int duration = player.getDuration();
                currentPosition = player.getCurrentPosition();
                TrackEvent tick = new TrackEvent("tick", duration, currentPosition, 3, soundEnabled);
                dispatcher.dispatch(tick);
                float[] progresses = new float[]{0f, 0.25f, 0.5f, 0.75f};
                String[] progressCodes = new String[]{"3", "4", "5", "6"};
                // Thresholds fire in order, at most one per tick. For a 20000 ms video, index 0
                // fires on the first tick with a positive position, and the others fire at 5000,
                // 10000 and 15000 ms or later. If playback passes two thresholds between ticks,
                // the second one is sent on the following tick.
                if (currentPosition > 0 && nextProgressIndex < 4) {
                    if (currentPosition >= progresses[nextProgressIndex] * duration) {
                        TrackEvent trackEvent = new TrackEvent(progressCodes[nextProgressIndex], duration, currentPosition, 3, soundEnabled);
                        dispatcher.dispatch(trackEvent);
                        nextProgressIndex++;
                    }
                }
            }
        };
        handler.postDelayed(progressTicker, 1000);
    }

    private void stopProgressTicker() {
        handler.removeCallbacks(progressTicker);
    }

    private void setKeepScreenOnWhenPlay(boolean keepScreenOnWhenPlay) {
        if (player != null) {
            player.setKeepScreenOn(keepScreenOnWhenPlay);
        }
    }

    @Override
    public void onCompletion() {
        // Sends completion code 7 and a loop summary with code 0 and closeCount 1, then replays at
        // once, so playback repeats for as long as the player keeps completing.
        stopProgressTicker();
        TrackEvent completionEvent = new TrackEvent("7", player.getDuration(), currentPosition, 6, soundEnabled);
        dispatcher.dispatch(completionEvent);

        TrackEvent loopEvent = new TrackEvent("0", player.getDuration(), currentPosition, 6, soundEnabled);
        loopEvent.params.showCount = 1;
        loopEvent.params.closeCount = 1;
        loopEvent.params.version = 1;
        dispatcher.dispatch(loopEvent);

        replay();
    }

    @Override
    public boolean onError(int what, int extra) {
        // The outside listener is told before the error event is sent, and the ticker stays
        // stopped until something restarts it.
        stopProgressTicker();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
        TrackEvent errorEvent = new TrackEvent("33", player.getDuration(), currentPosition, 5, soundEnabled);
        dispatcher.dispatch(errorEvent);
        return false;
    }

    @Override
    public void onPrepared() {
        // The ticker starts here rather than in setupPlayer; the load event carries this view's
        // current pixel size.
        startProgressTicker();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }

        TrackEvent loadEvent = new TrackEvent("1", player.getDuration(), 0, 2, soundEnabled);
        loadEvent.payload = new AdSize();
        loadEvent.payload.setWidth(getWidth());
        loadEvent.payload.setHeight(getHeight());
        dispatcher.dispatch(loadEvent);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Buffering stops the ticker so stalled time is not counted as effective play; other info
        // codes are only passed on to the outside listener.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                stopProgressTicker();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressTicker();
                break;
        }
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        return false;
    }

    public void setOnErrorListener(VideoPlayer.ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(VideoPlayer.InfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(VideoPlayer.PreparedListener listener) {
        preparedListener = listener;
    }

    public void setupPlayer() {
        // Without a URL no player is built, so resume, pause and release do nothing and
        // getDuration returns 0.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The previous player's view is removed and that player released before the new one
        // replaces it, so re-attaching does not stack players.
        playerContainer.removeAllViews();
        if (player != null) {
            player.release();
        }
        player = ImageLoader.getInstance().createPlayer(context);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        playerContainer.addView(player.getView(), layoutParams);
        final Uri uri = Uri.parse("cache:" + url);
        player.setVideoURI(uri);
        player.start();

        reserve();

        setKeepScreenOnWhenPlay(true);
        // Uses the dispatcher from setData; with a URL but no dispatcher, this dispatch throws
        // NullPointerException.
        TrackEvent tickEvent = new TrackEvent("tick", player.getDuration(), 0, 3, soundEnabled);
        dispatcher.dispatch(tickEvent);
    }

    private void reserve() {
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        // Returns 0 when no player has been created, so the event methods can call it before
        // attachment.
        return player != null ? player.getDuration() : 0;
    }

    public long getEffectivePlayTime() {
        return effectivePlayTime;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus resumes only when the player reports status 4; losing focus calls pause,
        // which sends the stop events whenever a player exists.
        if (hasWindowFocus && player != null && player.getCurrentStatus() == 4) {
            resume();
        } else if (!hasWindowFocus) {
            pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
            startButton.setVisibility(View.GONE);
            startProgressTicker();
            setKeepScreenOnWhenPlay(true);
        }
    }

    /**
     * Sends stop code 8 and a loop summary with code 0 and closeCount 0, both using the position
     * cached at the last tick.
     */
    public void pause() {
        if (player != null) {
            startButton.setVisibility(View.VISIBLE);
            player.pause();
            stopProgressTicker();
            setKeepScreenOnWhenPlay(false);
            int duration = getDuration();
            int currentPosition = this.currentPosition;
            TrackEvent stopEvent = new TrackEvent("8", duration, currentPosition, 4, soundEnabled);
            dispatcher.dispatch(stopEvent);

            TrackEvent loopEvent = new TrackEvent("0", duration, currentPosition, 4, soundEnabled);
            loopEvent.params.showCount = 1;
            loopEvent.params.closeCount = 0;
            loopEvent.params.version = 1;
            dispatcher.dispatch(loopEvent);
        }
    }

    /**
     * Stops the ticker and the keep-screen-on flag; setupPlayer builds a new player when the view
     * is attached again.
     */
    public void release() {
        if (player != null) {
            player.release();
            startButton.setVisibility(View.GONE);
            stopProgressTicker();
            setKeepScreenOnWhenPlay(false);
        }
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.xm_douyin_videoplayview, this);
        playerContainer = (FrameLayout) findViewById(R.id.layout_video_container);
        startButton = (ImageView) findViewById(R.id.iv_start);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            soundEnabled = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
    }

    /**
     * Must run before attachment, because onAttachedToWindow builds the player from this URL and
     * every event goes to this dispatcher.
     */
    public void setData(String url, EventDispatcher dispatcher) {
        this.url = url;
        this.dispatcher = dispatcher;
    }

    /**
     * The widget was shown: sends the show events, as the reward video page does when it opens.
     */
    public void handleExpose() {
        // Both show events use getDuration, which is 0 if no player exists yet, and the position
        // cached at the last tick.
        dispatcher.dispatch(new TrackEvent("2", getDuration(), currentPosition, 3, soundEnabled));
        dispatcher.dispatch(new TrackEvent("32", getDuration(), currentPosition, 3, soundEnabled));
    }

    /**
     * The widget was clicked: sends the click event with the clicked size.
     */
    public void handleClick() {
        TrackEvent clickEvent = new TrackEvent("17", getDuration(), currentPosition, 3, soundEnabled);
        clickEvent.payload = new AdSize();
        clickEvent.payload.setWidth(getWidth());
        clickEvent.payload.setHeight(getHeight());
        dispatcher.dispatch(clickEvent);
    }
}
