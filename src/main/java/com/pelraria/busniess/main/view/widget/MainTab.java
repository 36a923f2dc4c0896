/*
 * An ImageView used as a tab icon. It switches between a checked and a normal drawable read from
 * XML attributes, and it can play a short scale-up animation on demand. setChecked redraws only
 * when the state actually changes.
 */
package com.pelraria.busniess.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.songda.luckystep.R;

public class MainTab extends ImageView {
    private int checkedIconRes;
    private int normalIconRes;
    private boolean checked;

    private Animator animator;

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The animator is built once per view and reused by every playScaleAnimation call.
        animator = getDefaultScaleAnimator();
        if (attrs != null) {
            // Values are read by their index in this array: 0 is checked_icon and 1 is
            // normal_icon. A missing attribute yields 0, and updateIcon then leaves the current
            // image in place.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.checked_icon, R.attr.normal_icon});
            checkedIconRes = array.getResourceId(0, 0);
            normalIconRes = array.getResourceId(1, 0);
            updateIcon();
            array.recycle();
        }
    }

    public void playScaleAnimation() {
        // A call while the animation is running is ignored, so taps within the 150 ms do not
        // restart it.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateIcon();
        }
    }

    public void updateIcon() {
        if (checked) {
            if (checkedIconRes != 0) {
                setImageResource(checkedIconRes);
            }
        } else if (normalIconRes != 0) {
            setImageResource(normalIconRes);
        }
    }

    private Animator getDefaultScaleAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Both axes grow from 0.8 to 1.0 together over 150 ms. ObjectAnimator resolves "ScaleX"
        // and "ScaleY" to the view's scale setters.
        ObjectAnimator progressAnim1 = ObjectAnimator.ofFloat(this, "ScaleX", 0.8f, 1.0f);
        ObjectAnimator progressAnim2 = ObjectAnimator.ofFloat(this, "ScaleY", 0.8f, 1.0f);
        set.play(progressAnim1).with(progressAnim2);
        set.setDuration(150);
        set.setTarget(this);
        return set;
    }
}
