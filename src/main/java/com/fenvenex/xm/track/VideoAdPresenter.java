/*
 * Plays a full-screen video ad and reports its progress as TrackEvent snapshots (duration,
 * position, playState, sound) through the EventDispatcher. The constructor builds the overlay,
 * starts the player and sets the call-to-action label. Player callbacks then drive a
 * once-per-second ticker on mainHandler that reports ticks and quarter milestones. Buffering and
 * errors show the loading bar and arm timeoutTask on the separate uiHandler, so stopTicker's
 * clear-all does not cancel it. Completion, a forced close or the timeout leads to showEndPage,
 * which opens a landing page or the overlay's end template, and finishWithEvent closes the
 * activity.
 */
package com.fenvenex.xm.track;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayer.CompletionListener;
import com.fenvenex.shadow.base.VideoPlayer.ErrorListener;
import com.fenvenex.shadow.base.VideoPlayer.InfoListener;
import com.fenvenex.shadow.base.VideoPlayer.PreparedListener;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.activity.XMLandingActivity;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.listener.DownloadListener2;
import com.fenvenex.xm.widget.ExitDialog;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.view.overlay.AdOverlayView;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.OverlayViewFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdPresenter implements CompletionListener, ErrorListener,
        InfoListener, PreparedListener {

    private DownloadListener2 downloadListener;
    /**
     * Index into startTicker's milestone arrays; it only grows, so each quarter milestone is
     * reported at most once per presenter, even across pauses and buffering.
     */
    int milestoneIndex;
    private int duration;
    private int currentPosition;
    private EventDispatcher adModel;
    /**
     * Seconds left to play; a value above zero when the player is prepared again makes onPrepared
     * seek to resume from it.
     */
    private int remainingSeconds = 0;
    private int elapsedSeconds = 0;
    /**
     * Starts at 1 and is overwritten as the ad moves along: 3 playing, 4 paused, 5 timed out, 6
     * completed; every TrackEvent copies the current value.
     */
    private int playState = 1;

    // Start time of the current buffering phase
    long playStartMillis = 0L;
    private AdOverlayView overlayView;
    private View rootView;
    private boolean soundOn;
    private VideoStateListener listener;
    /**
     * Carries only the ticker, because stopTicker removes everything queued on this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseAd adInfo;
    /**
     * True while timeoutTask is queued on uiHandler; it stops repeated buffering or errors from
     * queuing a second deadline or restarting playback twice.
     */
    private AtomicBoolean timeoutPending = new AtomicBoolean(false);
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private ExitDialog exitDialog;
    private VideoPlayer videoPlayer;
    private FrameLayout videoContainer;
    private ProgressBar loadingBar;
    private Activity activity;
    private PlaybackStats playStats;
    // Fires when loading takes too long: reports the error and shows the end page
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            pausePlayback();
            stopTicker();
            // playState is set before the event is built so the event records the timed-out state.
            playState = 5;
            TrackEvent event = new TrackEvent("33", duration, currentPosition, playState, soundOn);
            adModel.dispatch(event);
            showEndPage();
        }
    };
    private OverlayListener overlayListener = new OverlayListener() {
        @Override
        public void onAdClick(AdSize adSize) {
            TrackEvent event = new TrackEvent("17", duration, currentPosition, playState, soundOn);
            event.payload = adSize;
            adModel.dispatch(event);
        }

        @Override
        public void onCloseClick(boolean force) {
            if (force) {
                onCompletion();
            } else {
                // The dialog is shown and playback paused in the same step; a give-up finishes
                // with reason 0, a continue resumes playback.
                exitDialog = new ExitDialog(activity, new ExitDialog.ExitDialogListener() {
                    @Override
                    public void onGiveUp() {
                        TrackEvent event = new TrackEvent("10", duration, currentPosition, playState, soundOn);
                        adModel.dispatch(event);
                        finishWithEvent(0);
                    }

                    @Override
                    public void onContinue() {
                        resumePlayback();
                        playState = 3;
                        // This event passes a fixed state of 7 instead of playState, although
                        // playState is already 3 at this point.
                        TrackEvent event = new TrackEvent("9", duration, currentPosition, 7, soundOn);
                        adModel.dispatch(event);
                    }
                });
                exitDialog.show();
                pausePlayback();
                playState = 4;
                TrackEvent event = new TrackEvent("8", duration, currentPosition, playState, soundOn);
                adModel.dispatch(event);
            }
        }

        @Override
        public void onVoiceChanged(boolean on) {
            soundOn = on;
            // Turning sound on passes the current music-stream volume value unchanged to both
            // channels; turning it off mutes both.
            if (on) {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null && videoPlayer != null) {
                    float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    videoPlayer.setVolume(volume, volume);
                }
            } else {
                if (videoPlayer != null) {
                    videoPlayer.setVolume(0, 0);
                }
            }
        }
    };

    /**
     * Call order matters: initOverlay finds videoContainer and the loading bar, which
     * startPlayback and the later callbacks need. With a null dispatcher no field is set up at
     * all.
     */
    public VideoAdPresenter(Activity activity, View rootView, EventDispatcher eventDispatcher) {
        this.rootView = rootView;
        this.activity = activity;
        adModel = eventDispatcher;
        if (eventDispatcher != null) {
            this.adInfo = eventDispatcher.getSink();
            initOverlay();
            startPlayback();
            setupDownloadButton();
        }
    }

    @Override
    public void onCompletion() {
        // Releases the player and stops the ticker before the end page is shown.
        stopPlayback();
        playState = 6;
        TrackEvent event = new TrackEvent("7", duration, currentPosition, 6, soundOn);
        adModel.dispatch(event);
        showEndPage();
    }

    @Override
    public boolean onError(int what, int extra) {
        // Errors go through the loading path with restart set, so with a network the player is
        // rebuilt and a 5000 ms deadline is armed.
        showLoadingWithTimeout(true);
        return true;
    }

    @Override
    public void onPrepared() {
        if (listener != null) {
            listener.onVideoStart();
        }
        duration = getVideoDuration();
        // Resume case: for a 30000 ms video with remainingSeconds 12, it seeks to 30000 - 12000 =
        // 18000 ms. On a fresh start remainingSeconds becomes 30000 / 1000 = 30.
        if (remainingSeconds > 0) {
            if (videoPlayer != null)
                videoPlayer.seekTo(getVideoDuration() - remainingSeconds * 1000);
        } else {
            remainingSeconds = getVideoDuration() / 1000;
        }
        if (overlayView != null) {
            overlayView.showCountdown(getVideoDuration() / 1000, remainingSeconds);
        }
        startTicker();
        loadingBar.setVisibility(View.INVISIBLE);
        playState = 3;
        // currentPosition is still 0 only before the ticker has read a position, so this initial
        // tick goes out on the first preparation.
        if (0 == currentPosition) {
            TrackEvent event = new TrackEvent("tick", duration, currentPosition, 3, soundOn);
            adModel.dispatch(event);
        }
        // Posting to the root view delays the size event until the view can be measured, so its
        // width and height are filled in.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                TrackEvent event = new TrackEvent("1", duration, currentPosition, playState, soundOn);
                AdSize adSize = new AdSize();
                adSize.setWidth(rootView.getWidth());
                adSize.setHeight(rootView.getHeight());
                event.payload = adSize;
                adModel.dispatch(event);
            }
        });
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering start: record the time, count the stall, stop the ticker so the countdown
            // freezes, and show the loader without restarting the player.
            playStartMillis = System.currentTimeMillis();
            playStats.incrementCount();
            stopTicker();
            showLoadingWithTimeout(false);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            startTicker();
            long currentMillis = System.currentTimeMillis();
            // The local duration shadows the field; a buffer from 1000 to 3500 ms adds 2500 ms to
            // the stats.
            long duration = currentMillis - playStartMillis;
            playStats.addDuration(duration);
            hideLoading();
        }
        // Returning false leaves the info event unhandled here.
        return false;
    }

    private void setupDownloadButton() {
        // The label starts from getClickUrl; when that is empty, one of two fixed labels is used
        // depending on whether the ad is an APK.
        String buttonText = adInfo.getClickUrl();
        if (TextUtils.isEmpty(buttonText)) {
            if (adInfo.isApk()) {
                buttonText = "立即下载";
            } else {
                buttonText = "查看详情";
            }
        }
        if (adInfo.isApk()) {
            final String finalButtonText = buttonText;
            downloadListener = new DownloadListener2() {
                // Per-listener throttle state; with lastProgress 40 shown at t=0, progress 41 at
                // t=50 ms is skipped and shown at t=120 ms.
                private int lastProgress;
                private long lastUpdateTime;

                @Override
                public void onIdle() {
                    // onIdle and onDownloadFailed both restore the original button text; the other states
                    // show fixed labels.
                    if (overlayView != null) {
                        overlayView.setDescription(finalButtonText);
                    }
                }

                @Override
                public void onDownloadActive(int progress) {
                    if (overlayView != null) {
                        long now = System.currentTimeMillis();
                        // Throttle label updates to at most one per 100 ms, always showing 100%
                        if (progress == 100 || (progress != lastProgress) && (now - lastUpdateTime > 100)) {
                            lastUpdateTime = now;
                            lastProgress = progress;
                            overlayView.setDescription("下载中" + progress + "%");
                        }
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (overlayView != null) {
                        overlayView.setDescription("安装应用");
                    }
                }

                @Override
                public void onDownloadPaused(int progress) {
                    if (overlayView != null) {
                        overlayView.setDescription("继续下载");
                    }
                }

                @Override
                public void onInstalled() {
                    if (overlayView != null) {
                        overlayView.setDescription("打开应用");
                    }
                }

                @Override
                public void onDownloadFailed(int progress) {
                    if (overlayView != null) {
                        overlayView.setDescription(finalButtonText);
                    }
                }
            };
            // Only APK ads bind a download listener; other ads keep a static label.
            adInfo.bindPrimaryListener(downloadListener);
        } else {
            if (overlayView != null) {
                overlayView.setDescription(buttonText);
            }
        }
    }

    private void initOverlay() {
        RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.xm_rl_container);
        // The overlay variant depends on isShowing: getStyle when it is true, getTemplate
        // otherwise, each keyed by the track id.
        if (adInfo.isShowing()) {
            overlayView = OverlayViewFactory.getStyle(adInfo.getTrackId());
        } else {
            overlayView = OverlayViewFactory.getTemplate(adInfo.getTrackId());
        }
        overlayView.render(activity, adContainer, adInfo, overlayListener);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.xm_video_container);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.xm_loading_progressbar);
        overlayView.attachTo(videoContainer);
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null) {
            // Sound starts on only if the music stream volume is above zero.
            soundOn = audioService.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        // These two events go out before any player exists, so duration and position are still 0.
        TrackEvent event = new TrackEvent("2", duration, currentPosition, playState, soundOn);
        adModel.dispatch(event);
        TrackEvent conv = new TrackEvent("32", duration, currentPosition, playState, soundOn);
        adModel.dispatch(conv);
        // The stats object is shared with AdData so buffering counts and durations recorded in
        // onInfo are visible there.
        playStats = new PlaybackStats();
        if (adInfo instanceof AdData) {
            ((AdData) adInfo).setPlaybackStats(playStats);
        }
    }

    private int getVideoDuration() {
        // Returns 0 when no player exists; the ticker treats 0 as unknown and falls back to a
        // plain countdown.
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    private int getPlayPosition() {
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    private void startTicker() {
        // Playback fractions at which the matching progress events are reported once
        float[] playPoints = {0, 0.25f, 0.5f, 0.75f};
        String[] playTypes = {"3", "4", "5", "6"};

        // Clearing first keeps a single ticker loop even when started from several callbacks.
        stopTicker();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The runnable reposts itself before doing its work, so it keeps running every
                // second until stopTicker clears the handler.
                mainHandler.postDelayed(this, 1000);

                int totalDuration = getVideoDuration();
                currentPosition = getPlayPosition();
                // Without a usable duration or position the countdown just drops one second per
                // tick.
                if (totalDuration > 0 && currentPosition > 0) {
                    remainingSeconds = (totalDuration - currentPosition) / 1000;
                } else {
                    remainingSeconds--;
                }

                if (overlayView != null) {
                    overlayView.updateProgress(remainingSeconds);
                }

                TrackEvent event = new TrackEvent("tick", duration, currentPosition, playState, soundOn);
                adModel.dispatch(event);

                // At most one milestone fires per tick: for a 20000 ms video at index 1, a
                // position of 5200 passes 0.25 * 20000 = 5000, so event "4" is sent and the index
                // moves to 2.
                if (currentPosition > 0 && milestoneIndex < 4) {
                    if (currentPosition >= playPoints[milestoneIndex] * totalDuration) {
                        TrackEvent trackEvent = new TrackEvent(playTypes[milestoneIndex], duration, currentPosition, playState, soundOn);
                        adModel.dispatch(trackEvent);
                        milestoneIndex++;
                    }
                }
            }
        }, 1000);
    }

    private void stopTicker() {
        // Passing null removes every callback and message on mainHandler, not only the ticker
        // runnable.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void hideLoading() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.INVISIBLE);
            }
        });
        // Cancelling the deadline and clearing the flag lets the next buffering or error arm a
        // fresh timeout.
        if (timeoutPending.get()) {
            uiHandler.removeCallbacks(timeoutTask);
        }
        timeoutPending.set(false);
    }

    private void showEndPage() {
        // Moves the video container to the top with no margin before the end content is shown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = 0;
        videoContainer.setLayoutParams(params);

        if (overlayView.isReady()) {
            videoContainer.setVisibility(View.GONE);
        }
        loadingBar.setVisibility(View.INVISIBLE);
        // A clicked ad that is not an APK opens the landing page; its close callback reports the
        // close and finishes the activity with no transition animation.
        if (!adInfo.isApk() && adInfo.isClicked()) {
            LandingCallback callback = new LandingCallback() {
                @Override
                public void onClosed() {
                    TrackEvent event = new TrackEvent("12", duration, currentPosition, playState, soundOn);
                    adModel.dispatch(event);
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            };
            AdDispatcher.launchLanding(activity, adInfo);
            XMLandingActivity.setCloseListener(callback);
        } else {
            if (overlayView != null) {
                overlayView.loadTemplate(activity, adInfo, new OverlayActionListener() {
                    @Override
                    public void onTouch(AdSize adSize) {
                        TrackEvent event = new TrackEvent("17", duration, currentPosition, playState, soundOn);
                        event.payload = adSize;
                        adModel.dispatch(event);
                    }

                    @Override
                    public void onClose() {
                        // Reason 0 when playback completed (playState 6), otherwise 1.
                        finishWithEvent((playState == 6) ? 0 : 1);
                    }
                });
            }
        }
    }

    public void startPlayback() {
        String path = adModel.getAdId();
        // An empty path ends the activity at once; otherwise any previous player view is removed
        // and a new player is created, wired to this presenter and started.
        if (!TextUtils.isEmpty(path)) {
            videoContainer.removeAllViews();
            videoPlayer = ImageLoader.getInstance().createPlayer(activity);
            videoPlayer.setOnPreparedListener(this);
            videoPlayer.setOnCompletionListener(this);
            videoPlayer.setOnErrorListener(this);
            videoPlayer.setOnInfoListener(this);
            videoContainer.addView(videoPlayer.getView());
            Uri uri = Uri.parse(path);
            videoPlayer.setVideoURI(uri);
            videoPlayer.start();
            setKeepScreenOn(true);
        } else {
            activity.finish();
        }
    }

    /**
     * Restarts the ticker and overlay and sets playState 3 even when no player exists.
     */
    public void resumePlayback() {
        if (videoPlayer != null) {
            videoPlayer.start();
            startTicker();
            setKeepScreenOn(true);
        }
        if (overlayView != null) {
            overlayView.start();
        }
        playState = 3;
    }

    /**
     * Stops the ticker and releases the overlay; playState becomes 4 in every case.
     */
    public void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            stopTicker();
            setKeepScreenOn(false);
        }
        if (overlayView != null) {
            overlayView.release();
        }
        playState = 4;
    }

    /**
     * playState is left unchanged here; callers such as onCompletion set it.
     */
    public void stopPlayback() {
        if (videoPlayer != null) {
            videoPlayer.release();
            stopTicker();
            setKeepScreenOn(false);
        }
    }

    public boolean isReady() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * These checks compare the player's status code with a fixed number; all return false when no
     * player exists.
     */
    public boolean isStopped() {
        return videoPlayer != null && videoPlayer.getCurrentStatus() == 4;
    }

    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.getCurrentStatus() == 1;
    }

    public boolean isPaused() {
        return videoPlayer != null && videoPlayer.getCurrentStatus() == 2;
    }

    public boolean isIdle() {
        return videoPlayer != null && videoPlayer.getCurrentStatus() == 0;
    }

    public boolean isExitDialogShowing() {
        // False until the exit dialog has been created once.
        return exitDialog != null ? exitDialog.isShowing() : false;
    }

    private void setKeepScreenOn(boolean on) {
        if (videoPlayer != null)
            videoPlayer.setKeepScreenOn(on);
    }

    private void showLoadingWithTimeout(final boolean restart) {
        // Does nothing while the activity is finishing, so no deadline is armed during teardown.
        if (activity != null && !activity.isFinishing()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            });
            if (!timeoutPending.get()) {
                if (!DelegatingEnvironment.getInstance().isNetworkAvailable()) {
                    // The deadline is 3000 ms without a network and 5000 ms with one. Only with a
                    // network is playback restarted after an error, and startPlayback then replaces
                    // the player view.
                    uiHandler.postDelayed(timeoutTask, 3000);
                    timeoutPending.set(true);
                } else {
                    uiHandler.postDelayed(timeoutTask, 5000);
                    timeoutPending.set(true);
                    if (restart) {
                        startPlayback();
                    }
                }
            }
        }
    }

    /**
     * The reason goes in subtype: 0 after giving up or after completion, 1 when the end page
     * closes early.
     */
    private void finishWithEvent(int reason) {
        TrackEvent event = new TrackEvent("12", duration, currentPosition, playState, soundOn);
        event.subtype = reason;
        adModel.dispatch(event);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The listener is only told about onPrepared, and only if it is set before the player is
     * prepared.
     */
    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public interface VideoStateListener {
        void onVideoStart();
    }

    public interface LandingCallback {
        void onClosed();
    }
}
