/*
 * Full-screen host for a reward video. A caller passes an EventDispatcher through setPendingAd,
 * which keeps it for 3 seconds. onCreate inflates the layout, then takes the pending ad or
 * finishes if there is none. It picks landscape or portrait from the ad's BaseAd and hands the
 * content view and dispatcher to a VideoAdPresenter. Pause and resume are forwarded to the
 * presenter, the back key is ignored, and every touch-down is recorded in the ad's AdSize.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.track.EventDispatcher;
import com.fenvenex.xm.track.VideoAdPresenter;

public class XMRewardVideoActivity extends Activity {

    private static EventDispatcher pendingAd;
    private VideoAdPresenter rewardController;

    private EventDispatcher currentAd;
    private View contentView;
    private boolean paused;
    private boolean shouldResume;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // currentAd is null when initController found no pending ad, so there is nothing to record
        // touches for.
        if (currentAd == null) {
            return super.dispatchTouchEvent(ev);
        }

        // remember where the user touched and the size of the content view
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The AdSize is created on the first touch and reused afterwards, so it always holds
            // the latest ACTION_DOWN. Example: a tap at (120.7, 300.2) on a 1080x1920 view stores
            // 120,300 as both start and end, with width 1080 and height 1920.
            AdSize material = currentAd.getSink().getMaterial();
            if (material == null) {
                material = new AdSize();
                currentAd.getSink().setMaterial(material);
            }

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int width = contentView.getWidth();
            int height = contentView.getHeight();

            material.setStartX(x);
            material.setStartY(y);

            material.setEndX(x);
            material.setEndY(y);

            material.setWidth(width);
            material.setHeight(height);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty, so the back key does not close the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        initController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardController != null) {
            rewardController.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (rewardController == null) {
            return;
        }
        // A ready presenter is paused here. Stopped, idle, playing or paused states are only
        // marked for resume, and any other state is not. paused lets onVideoStart catch a video
        // that starts while the activity is in the background.
        if (rewardController.isReady()) {
            rewardController.pausePlayback();
            shouldResume = true;
        } else if (rewardController.isStopped()
                || rewardController.isIdle()
                || rewardController.isPlaying()
                || rewardController.isPaused()) {
            shouldResume = true;
        } else {
            shouldResume = false;
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if onPause marked it and the exit dialog is not showing, so coming back
        // does not restart the video behind the dialog.
        if (shouldResume
                && rewardController != null
                && !rewardController.isExitDialogShowing()) {
            rewardController.resumePlayback();
        }
        paused = false;
    }

    private void setupLayout() {
        contentView = LayoutInflater.from(this).inflate(R.layout.xm_activity_incentive, null);
        setContentView(contentView);
    }

    private void initController() {
        // With no pending ad, either never set or cleared by the 3-second timer, the activity ends
        // at once.
        if (pendingAd == null) {
            finish();
            return;
        }

        this.currentAd = pendingAd;
        BaseAd sink = currentAd.getSink();
        // Landscape when the ad's BaseAd reports isShowing; otherwise portrait, including when
        // there is no BaseAd.
        if (sink != null && sink.isShowing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Cleared so that only this instance uses the ad.
        pendingAd = null;
        rewardController = new VideoAdPresenter(this, contentView, currentAd);
        rewardController.setListener(new VideoAdPresenter.VideoStateListener() {
            @Override
            public void onVideoStart() {
                // A video that starts while the activity is paused is paused at once.
                if (paused) {
                    rewardController.pausePlayback();
                }
            }
        });
    }

    /**
     * Each call posts its own clear on ImageLoader after 3000 ms. Example: calls at 0 ms and at
     * 2500 ms leave the slot empty from 3000 ms, because the first timer clears whatever is stored
     * by then.
     */
    public static void setPendingAd(EventDispatcher ad) {
        pendingAd = ad;
        // drop the pending ad if no activity picks it up in time
        ImageLoader.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingAd = null;
            }
        }, 3000);

    }
}
