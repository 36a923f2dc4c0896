/*
 * Hosts video playback in a FrameLayout: it chooses once between a TextureView-based and a
 * SurfaceView-based render child, and it drives a MediaPlayerWrapper that reports back through a
 * WeakHandler. Callers set the URI and listeners, then call start(). start() builds the wrapper
 * and sets the source, then either plays at once or queues the play until a surface callback marks
 * the surface ready. The wrapper's messages arrive in onMessage, which stores position and
 * duration, forwards events to the listeners, resizes the render child, and releases or retries
 * the player. A self-rescheduling runnable on the same handler keeps asking the wrapper for
 * position and duration while playback runs.
 */
package com.fenvenex.xm.newvideo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.WeakHandler;
import com.fenvenex.xm.media.DeviceCapability;
import com.fenvenex.xm.media.player.MediaPlayerWrapper;
import com.fenvenex.xm.media.source.MediaSource;
import com.fenvenex.xm.newvideo.surface.RenderCallback;
import com.fenvenex.xm.newvideo.surface.RenderSurfaceView;
import com.fenvenex.xm.newvideo.surface.RenderTarget;
import com.fenvenex.xm.newvideo.surface.TextureRenderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoView extends FrameLayout implements VideoPlayer, WeakHandler.MessageListener, RenderCallback {
    private static final String TAG = VideoView.class.getSimpleName();
    /**
     * Compared with the MemTotal metadata value in the constructor; on SDK level 20 a value below
     * this forces the SurfaceView path.
     */
    private static final int BLACKLIST_MEM_TOTAL = 1572864;

    /**
     * Set once in the constructor to either a TextureRenderView or a RenderSurfaceView; start and
     * adjustVideoSize branch on whether it is a TextureView.
     */
    private final RenderTarget renderView;
    private final Context context;
    private Uri videoUri;
    /**
     * Set only by seekTo and passed to play as the start offset.
     */
    private long bufferPosition;
    /**
     * Updated from position messages (109) and raised by seekTo; getCurrentPosition narrows it to
     * int.
     */
    private long currentPosition;
    /**
     * Only positive values from duration messages (108) are stored; while it stays 0 or below,
     * progressRunnable keeps asking for the duration.
     */
    private long duration;
    /**
     * Given to MediaPlayerWrapper so the player's messages come back to onMessage; it also
     * schedules progressRunnable, and release2 empties it.
     */
    private WeakHandler handler;
    private MediaPlayerWrapper player;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private PreparedListener preparedListener;
    /**
     * Raised only by shouldRetry and never reset in this class, so one view retries at most once.
     */
    private int retryCount;
    /**
     * Work that must wait for a surface, created lazily by queueTask and emptied by
     * runPendingTasks and release2.
     */
    private List<Runnable> pendingTasks;
    private boolean surfaceReady;
    /**
     * Both sizes are recorded once, on the first global layout pass.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Only asks the player to query; the answers come back later as messages 108 and 109. It
     * reposts itself every 200 ms, even while player is null, until stopProgressUpdates or
     * release2 removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                if (duration <= 0) {
                    player.queryDuration();
                }
                player.queryPosition();
            }
            handler.postDelayed(this, 200);
        }
    };

    public VideoView(Context context) {
        super(context);
        this.context = context;
        handler = new WeakHandler(this);

        // Missing metadata becomes "0", which makes the low-memory check true; a non-numeric value
        // makes Integer.valueOf throw out of the constructor.
        String memTotalStr = DelegatingEnvironment.getInstance().getMetaData(context, "MemTotal");
        if (memTotalStr == null) {
            memTotalStr = "0";
        }
        int memTotal = Integer.valueOf(memTotalStr);
        boolean android_5_0 = Build.VERSION.SDK_INT == 20 && memTotal < BLACKLIST_MEM_TOTAL;

        View renderView;
        // TextureView is used only when the model is not blacklisted, the SDK-20 low-memory case
        // does not apply, DeviceCapability allows it and the SDK is at least ICE_CREAM_SANDWICH;
        // any other case falls back to SurfaceView.
        if (!isBlacklistedDevice() && !android_5_0 && DeviceCapability.isTextureViewSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TextureRenderView renderView0 = new TextureRenderView(context);
            renderView = renderView0;
            this.renderView = renderView0;
            AdLog.debug(TAG, "use TextureView......");
        } else {
            RenderSurfaceView renderView1 = new RenderSurfaceView(context);
            renderView = renderView1;
            this.renderView = renderView1;
            AdLog.debug(TAG, "use SurfaceView......");
        }
        // The render child starts as a centred WRAP_CONTENT child; adjustVideoSize later replaces
        // these params in portrait.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Index 0 keeps the render child below any views added to this layout later.
        this.addView(renderView, 0, params);
        // Routes the child's surface lifecycle to the onSurface* methods below, which set
        // surfaceReady.
        this.renderView.setRenderCallback(this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = getWidth();
                viewHeight = getHeight();
                // Removing the listener makes the size capture happen only on the first layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Matches Build.MODEL against a single exact model string; a match forces SurfaceView.
     */
    private boolean isBlacklistedDevice() {
        if ("C8817D".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    /**
     * Maximum index of the music stream, used by setVolume2 as the divisor that scales the
     * caller's volume.
     */
    private float getMaxVolume() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void runPendingTasks() {
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            // Iterating a snapshot lets a running task add to the list without a
            // ConcurrentModificationException.
            for (Runnable pendingTask : new ArrayList<>(pendingTasks)) {
                pendingTask.run();
            }
            pendingTasks.clear();
        }
    }

    private void releasePlayer() {
        release2();
    }

    private void startProgressUpdates() {
        // Removing first keeps a single chain of progress callbacks: the first tick comes after
        // 800 ms and later ones every 200 ms.
        stopProgressUpdates();
        handler.postDelayed(progressRunnable, 800);
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        setVolume2(leftVolume, rightVolume);
    }

    @Override
    public void seekTo(int offset) {
        // The offset becomes the play start. currentPosition only moves forward here: with current
        // 5000 and offset 2000, it stays 5000 until the next position message arrives.
        bufferPosition = offset;
        currentPosition = currentPosition > bufferPosition ? currentPosition : bufferPosition;
        // Without a player only the positions are recorded; the seek is not replayed when start()
        // later plays from 0.
        if (player != null) {
            player.play(true, bufferPosition, true);
            startProgressUpdates();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Marking the surface ready before checking player lets a later start() attach this
        // texture itself.
        surfaceReady = true;
        if (player != null) {
            player.setSurfaceTexture(surface);
            // Flushes a play that start() queued while no surface existed.
            runPendingTasks();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        // Callbacks for any holder other than the render child's own are ignored.
        if (holder == renderView.getHolder()) {
            surfaceReady = true;
            if (player != null) {
                player.setSurfaceHolder(holder);
                runPendingTasks();
            }
        }
    }

    @Override
    public View getView() {
        return VideoView.this;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Do nothing
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Do nothing
    }

    @Override
    public void start() {
        // An existing wrapper is reused, so repeated start() calls only reset the data source and
        // play again.
        if (player == null) {
            player = new MediaPlayerWrapper(handler);
            // If the surface is not ready yet, onSurfaceTextureAvailable or onSurfaceCreated
            // attaches it later.
            if (surfaceReady) {
                if (renderView instanceof TextureView) {
                    player.setSurfaceTexture(((TextureView) renderView).getSurfaceTexture());
                } else {
                    player.setSurfaceHolder(renderView.getHolder());
                }
            }
        }
        MediaSource source = new MediaSource();
        // setVideoURI must be called first; a null videoUri throws here.
        source.url = videoUri.toString();
        player.setDataSource(source);
        // The play runs at once when the surface is ready, otherwise it waits in pendingTasks for
        // a surface callback.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                player.play(true, 0L, true);
                startProgressUpdates();
            }
        });
    }

    @Override
    public int getCurrentStatus() {
        return 0;
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Only the render child's holder clears the flag, mirroring onSurfaceCreated.
        if (holder == renderView.getHolder()) {
            surfaceReady = false;
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void release() {
        // Only stops playback: the wrapper, the queued handler work and the progress callbacks
        // stay in place; release2 tears them down.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return (int) currentPosition;
    }

    @Override
    public int getDuration() {
        return (int) duration;
    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoUri = uri;
    }

    @Override
    public void onMessage(Message msg) {
        // Codes come from MediaPlayerWrapper through the WeakHandler; unknown codes are ignored.
        switch (msg.what) {
            case 305: // prepared
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                break;
            case 303: // error
                int errorCode = msg.arg1;
                int extra = msg.arg2;
                AdLog.debug("fbx", "CALLBACK_ON_ERROR、、before isVideoPlaying、、、、、");
                if (errorListener != null) {
                    Log.d("SSMediaPlayerWrapper", "callback onError()");
                    errorListener.onError(errorCode, extra);
                }

                // The listener always hears the error, but the player is torn down only when it is
                // no longer playing and isFatalError accepts the codes.
                if (!isPlaying()) {
                    AdLog.debug("fbx", "出错后 errorcode,extra、、、、、、、" + errorCode + "," + extra);
                    if (isFatalError(errorCode, extra)) {
                        AdLog.debug("fbx", "出错后展示结果页、、、、、、、");
                        release2();
                    }
                }
                break;
            case 304: // info
                Log.d(TAG, "CALLBACK_ON_INFO");
                errorCode = msg.arg1;
                extra = msg.arg2;
                if (infoListener != null) {
                    infoListener.onInfo(errorCode, extra);
                }
                break;
            case 302: // completion
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                break;
            case 311: // video size changed
                adjustVideoSize();
                break;
            case 109: { // current position update
                Object obj = msg.obj;
                // Non-Long payloads leave the last position unchanged.
                if (obj instanceof Long) {
                    currentPosition = (Long) obj;
                }
            }
            break;
            case 108: // duration update
                Object obj = msg.obj;
                // Zero or negative durations are dropped, so progressRunnable keeps querying until
                // a real value arrives.
                if (obj instanceof Long && ((Long) obj) > 0) {
                    duration = (Long) msg.obj;
                }
                break;
            case 308: // player error
                if (errorListener != null) {
                    Log.d("SSMediaPlayerWrapper", "callback CALLBACK_ON_PLAYER_ERROR()");
                    // The listener gets the fixed pair (1, 1) here instead of real codes, and the
                    // player is released right after.
                    errorListener.onError(1, 1);
                }
                AdLog.debug("fbx", "播放器状态出错 STAT_ERROR 200 、、、、、、、");
                releasePlayer();
                break;

            case 309: // player released
                AdLog.debug(TAG, "SSMediaPlayerWrapper 释放了。。。。。");
                break;

            case 312: // retry request
                // shouldRetry spends the single retry even when it returns false.
                if (shouldRetry()) {
                    AdLog.debug(TAG, "CALLBACK_ON_RETRY_VIDEO_TIME-....重试....");
                    // release2 drops the old wrapper, handler work and queued tasks; start() then
                    // builds a new wrapper and reattaches the surface if it is still ready.
                    releasePlayer();
                    player = null;
                    start();
                } else {
                    AdLog.debug(TAG, "不满足条件，无法重试");
                }
                break;
        }
    }

    private void runWhenReady(Runnable r) {
        if (r != null) {
            // Work waits whenever surfaceReady is false; a null runnable is ignored.
            if (!surfaceReady || !surfaceReady) {
                queueTask(r);
            } else {
                r.run();
            }
        }
    }

    private void queueTask(Runnable r) {
        if (pendingTasks == null) {
            // A synchronized list, created on first use.
            pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());
        }
        pendingTasks.add(r);
    }

    /**
     * Fatal when either value matches its list: errorCode -1004 is fatal with any extra, and so is
     * extra 1 with any errorCode, while (1, -1004) matches neither list and returns false.
     */
    private boolean isFatalError(int errorCode, int extra) {
        AdLog.debug("NativeVideoView", "OnError - Error code: " + errorCode + " Extra code: " + extra);
        boolean result = errorCode == -1010 || // MEDIA_ERROR_UNSUPPORTED
                errorCode == -1007 || // MEDIA_ERROR_MALFORMED
                errorCode == -1004 || // MEDIA_ERROR_IO
                errorCode == -110 || // MEDIA_ERROR_TIMED_OUT: File or network related operation errors.
                errorCode == 100 || // MEDIA_ERROR_SERVER_DIED Media server died. In this case, the application must release the
                // MediaPlayer object and instantiate
                errorCode == 200 ||
                extra == 1 || // Unspecified media player error.
                extra == 700 || // MEDIA_INFO_VIDEO_TRACK_LAGGING: video is too complex for the decoder,
                // it can't decode frames fast
                // enough. Possibly only the audio plays fine at this stage.
                extra == 800; // MEDIA_INFO_BAD_INTERLEAVING: media is not interleaved
        return result;
    }

    /**
     * Public full teardown, also used for fatal errors, player errors and retries. The wrapper is
     * released and nulled. All handler messages and callbacks are dropped, including progress
     * ticks and wrapper messages not yet delivered. Queued tasks are cleared because they call
     * play on the player field, which is null after this.
     */
    public void release2() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
    }

    /**
     * Resizes only in portrait and only for video at least as wide as tall. The child takes the
     * full screen width and a height in proportion to the video. For example, a 1280x720 video on
     * a 1080x1920 portrait screen gives a target of 720*1080/1280 = 607.5 and params of 1080x607.
     */
    private void adjustVideoSize() {
        try {
            if (player == null || player.getMediaPlayer() == null) {
                return;
            }
            boolean parentIsPortrait = context.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_PORTRAIT;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenW = dm.widthPixels;
            float screenH = dm.heightPixels;

            MediaPlayer mp = player.getMediaPlayer();
            float vh = (float) mp.getVideoHeight();
            float vw = (float) mp.getVideoWidth();
            AdLog.debug(TAG, "videoHeight=" + vh + ",videoWidth=" + vw);
            AdLog.debug(TAG, "screenWidth=" + screenW + ",screenHeight=" + screenH);
            // Portrait video keeps its current layout.
            if (vw < vh) {
                return;
            }

            // only a portrait screen gets a resized surface
            float target = 0.0F;
            if (parentIsPortrait) {
                target = vh * screenW / vw;
            }
            // A 0x0 video passes the check above but gives 0*screenW/0 = NaN, so nothing is
            // resized.
            if (Float.valueOf(target).isNaN()) {
                return;
            }

            FrameLayout.LayoutParams params = null;
            if (parentIsPortrait) {
                params = new FrameLayout.LayoutParams((int) screenW, (int) target);
                params.gravity = Gravity.CENTER;
            }
            // In landscape params stays null and the layout is left as it is.
            if (params != null) {
                if (renderView instanceof TextureView) {
                    ((TextureView) renderView).setLayoutParams(params);
                } else if (renderView instanceof SurfaceView) {
                    ((SurfaceView) renderView).setLayoutParams(params);
                }
                AdLog.debug(TAG, "changeSize=end");
            }
        } catch (Throwable th) {
            AdLog.debug(TAG, "changeSize error", th);
        }
    }

    private void setVolume2(float leftVolume, float rightVolume) {
        if (player != null) {
            try {
                // Only leftVolume is read: with a stream maximum of 15, a leftVolume of 15 becomes
                // 1.0 and 5 becomes about 0.33, applied to both channels; 0 skips the division.
                float fixedVolume = leftVolume == 0 ? 0 : leftVolume / getMaxVolume();
                player.getMediaPlayer().setVolume(fixedVolume, fixedVolume);
            } catch (Throwable th) {
                AdLog.debug("setVolumeNative error" + th.getMessage());
            }
        }
    }

    /**
     * 根据状态判断是否需要重试
     */
    private boolean shouldRetry() {
        AdLog.debug(TAG, "retryCount=" + retryCount);
        // Only one retry is allowed, and only while a player exists.
        if (retryCount >= 1) {
            return false;
        }
        if (player == null) {
            return false;
        }
        retryCount++;
        AdLog.debug(TAG, "isPlaying=" + player.isPlaying() + ",isPaused=" + player.isPaused() + ",isPrepared=" + player.isPrepared() + ",isStarted=" + player.isStarted());
        boolean playError = !player.isPlaying() || !player.isPaused() || !player.isPrepared() || !player.isStarted();
        return playError;
    }
}
