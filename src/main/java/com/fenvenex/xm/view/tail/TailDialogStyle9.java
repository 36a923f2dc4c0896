/*
 * Shows the style-9 tail dialog with a countdown bar that fills once per second. When the count
 * reaches totalSeconds, a message to timerHandler hides the bar, calls setupFakeClose and shows
 * the close icon. Ticks and the finishing message all run on the main looper.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.AdView;
import com.fenvenex.xm.widget.OverlayActionListener;

public class TailDialogStyle9 extends BaseTailDialog {

    private int totalSeconds = 3; // 总展示时间
    /**
     * Counts completed one-second ticks and is also the bar's progress value.
     */
    private int elapsedSeconds = 0;
    /**
     * Cast to AdView because the layout's progress bar view is of that type; setMax and
     * setProgress come from it.
     */
    private AdView progressBar;

    /**
     * Bound to the main looper so handleMessage and posted ticks can change views; any message it
     * receives triggers the finish step.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            setupFakeClose();
            // The close icon is revealed only here, after the countdown has run.
            container.findViewById(R.id.xm_iv_close).setVisibility(View.VISIBLE);
        }
    };

    public TailDialogStyle9(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style9;
    }

    @Override
    protected void setupExtraViews() {
        // Removes any click handler on the root, so taps on the dialog body do nothing.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);

        // Download taps go to the base dialog's onClick.
        downloadView.setOnClickListener(this);

        progressBar = (AdView) container.findViewById(R.id.xm_reward_over_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // Max equals totalSeconds, so each tick adds one step and the third tick fills the bar.
        progressBar.setMax(totalSeconds);
        progressBar.setProgress(elapsedSeconds);

        // Runs last so the bar is set up before the first tick updates it.
        startCountdown();
    }

    /**
     * The first tick fires after 1 s, and each tick counts, then reschedules itself 1 s later
     * until the count reaches totalSeconds.
     */
    private void startCountdown() {
// 启动计时器
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                // With totalSeconds 3: tick 1 and tick 2 reschedule, tick 3 does not, so the chain
                // ends at 3 s.
                if (elapsedSeconds < totalSeconds) {
                    timerHandler.postDelayed(this, 1000);
                }

                if (progressBar != null) {
                    progressBar.setProgress(elapsedSeconds);
                }

                // Equality fires exactly once, on the final tick, sending the message that ends
                // the countdown.
                if (elapsedSeconds == totalSeconds) {
                    timerHandler.sendEmptyMessage(0);
                }
            }
        }, 1000);
    }
}
