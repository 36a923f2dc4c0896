/*
 * Keeps at most one pulse animation: every start cancels the previous animation before building a
 * new one, and stop cancels and drops it. bind and attachView behave the same as start with
 * autoPlay set.
 */
package com.fenvenex.xm.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Draws attention to an ad's download button with a repeating pulse while the page shows it.
 */
public class DownloadListener2 {
    private ObjectAnimator animator;

    public void start(View view) {
        start(view, true);
    }

    /**
     * Prepares the pulse on view, and runs it at once when autoPlay is set.
     */
    public void start(View view, boolean autoPlay) {
        stop();
        if (view == null) {
            return;
        }
        // Scale goes from 1 to 1.08 and back on both axes, so the view grows by 8% at the peak of
        // each one-second cycle.
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        animator.setDuration(1000);
        // The pulse repeats until stop or the next start cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (autoPlay) {
            animator.start();
        }
    }

    public void bind(View view) {
        start(view, true);
    }

    public void attachView(View view) {
        start(view, true);
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
