/*
 * Starts and returns an endless pulse in which scaleX and scaleY run 1 → 1.1 → 1 together.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Pulse on a claimable task button.
 */
public class TaskAnimationHelper {

    public static Animator startClaimAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f);
        // With an infinite repeat the set never finishes by itself, so the caller must keep the
        // returned Animator and cancel it to stop the pulse.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        // AnimatorSet passes this duration to both children, so one pulse takes 800 ms and peaks
        // at 1.1 at 400 ms.
        set.setDuration(800);
        set.play(scaleX).with(scaleY);
        set.start();
        return set;
    }
}
