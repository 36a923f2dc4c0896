/*
 * Shows one lucky-bubble reward as a floating badge and turns a tap into a reward claim.
 * setDataCheckToShow stores a LuckBubbleItem, and updateView renders it either as a dimmed,
 * untappable placeholder when it has no coins or as a tappable badge whose report id is picked
 * from its type. When logged in, a tap sends the type to StepManager.requestReward; success plays
 * a shrink-and-grow collect animation and calls RewardLauncher, while failure re-enables taps.
 * Showing or attaching the view starts an entry pop followed by an endless float, and hiding or
 * detaching cancels both.
 */
package com.pelraria.busniess.walk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.login.manager.LoginRouter;
import com.pelraria.busniess.walk.manager.BubbleManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.reward.RewardLauncher;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.notify.SoundPlayer;
import com.pelraria.lib.common.b.DensityUtils;
import com.songda.luckystep.R;

import java.util.Random;

/**
 * Custom view for displaying lucky bubble.
 */
public class BubbleView extends LinearLayout {
    private TextView goldText;
    private TextView promptText;
    private ImageView bubbleImage;

    private LinearLayout luckLayout;

    /**
     * Coin amount of the last item given, compared with the next one to decide whether the entry
     * pop replays.
     */
    private int bubbleCoins = 0;
    private LuckBubbleItem bubbleData;
    /**
     * True makes the next entry animation pop first; false goes straight to floating.
     */
    private boolean firstShow = true;

    /**
     * Set by casting the context in init, so the view must be inflated with an Activity context or
     * a ClassCastException is thrown.
     */
    private Activity activity;
    private BubbleDismissListener dismissListener;
    private ObjectAnimator floatAnimator;
    /**
     * animatorSet holds whichever collect or entry set started last; entrySet keeps only the entry
     * set, so stopFloating cancels it without touching a collect animation.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet entrySet;
    /**
     * Gate for onBubbleClick: false for coinless bubbles and while a claim is running, set back to
     * true when a claim fails.
     */
    private boolean clickable = false;

    // Callbacks for bubble click and dismissal
    public interface BubbleDismissListener {
        void onBubbleDismissed(View bubbleView);
        void onBubbleClicked(View bubbleView);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.view_luck_bubble, this);
        bubbleImage = findViewById(R.id.img_bubble);
        goldText = findViewById(R.id.tv_gold);
        promptText = findViewById(R.id.tv_prompt);
        luckLayout = findViewById(R.id.ll_luck);
        Typeface bebasBold = FontManager.getInstance().getBebasBold();
        goldText.setTypeface(bebasBold);
        // Hidden until data arrives through setDataCheckToShow.
        setVisibility(GONE);
    }

    public void setDataCheckToShow(LuckBubbleItem data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        bubbleData = data;
        // The same amount means a re-render of the same bubble, so there is no pop: 50 then 50
        // only floats, while 50 then 80 pops again; since bubbleCoins starts at 0, a first item
        // with 0 coins also skips the pop.
        if (data.getHeight() != bubbleCoins) {
            firstShow = true;
        } else {
            firstShow = false;
        }

        bubbleCoins = data.getHeight();
        updateView();
    }

    private void updateView() {
        // Both branches show the view; when it was hidden, this goes through onVisibilityChanged
        // and starts the entry animation.
        setVisibility(VISIBLE);
        // No item or zero coins means nothing to claim, so taps are off and a dimmed placeholder
        // is shown.
        if (bubbleData == null || bubbleData.getHeight() == 0) {
            clickable = false;
            setAlpha(0.4f);
            goldText.setVisibility(GONE);
            promptText.setVisibility(VISIBLE);
            promptText.setText("\uff1fcoins");
        } else {
            // Used for every type other than 2, 3 and 4.
            String adId = "1000004";
            switch (bubbleData.getWidth()) {
                case 2:
                    adId = "1000005";
                    break;
                case 3:
                    adId = "1000007";
                    break;
                case 4:
                    adId = "1000006";
                    break;
                default:
                    break;
            }
            clickable = true;
            setAlpha(1f);
            goldText.setVisibility(GONE);
            promptText.setVisibility(VISIBLE);
            String coins = String.valueOf(bubbleData.getHeight());
            // With display false the amount is hidden behind a placeholder, but the bubble stays
            // tappable.
            if (!bubbleData.isVisible()) {
                coins = "\uff1f";
            }
            promptText.setText(coins + " coins");
            final String finalAdId = adId;
            // Only taps on the inner layout claim; the listener is replaced on each update so it
            // carries the current id, and a show event is reported on every such update.
            luckLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBubbleClick();
                    EventReporter.report(finalAdId, "entry", "", "", "", "click");
                }
            });
            EventReporter.report(adId, "entry", "", "", "", "show");
        }
    }

    public void onBubbleClick() {
        // Taps with no data, zero coins or while disabled are dropped, so repeated taps during a
        // request send only one claim.
        if (bubbleData == null || bubbleData.getHeight() == 0 || !clickable) {
            return;
        }
        if (AppSettings.isLoggedIn()) {
            final String bubbleId = String.valueOf(bubbleData.getWidth());
            // Cleared before the request; only onRewardFailed sets it back, so a claimed bubble
            // stays untappable until new data arrives.
            clickable = false;
            if (dismissListener != null) {
                dismissListener.onBubbleClicked(this);
            }
            StepManager.getInstance().requestReward(bubbleId, new StepManager.RewardListener() {
                @Override
                public void onRewardSuccess(int coinAmount) {
                    playCollectAnimation(coinAmount, bubbleData);
                    // The scene is the type with a "d" suffix, e.g. type 2 gives "2d".
                    RewardLauncher.showRewardWithScene(activity, bubbleId + "d", coinAmount, bubbleId, new RewardLauncher.RewardCallback() {
                        @Override
                        public void onFinish() {
                            // Gift dismissed callback
                            if (dismissListener != null) {
                                // The dismissal is reported only once RewardLauncher finishes, not
                                // when the claim succeeds.
                                dismissListener.onBubbleDismissed(BubbleView.this);
                            }
                        }
                    });
                }

                @Override
                public void onRewardFailed() {
                    clickable = true;
                    if (dismissListener != null) {
                        dismissListener.onBubbleDismissed(BubbleView.this);
                    }
                }
            });
        } else {
            // Without login, only the login flow is started; no claim is sent and clickable stays
            // true.
            LoginRouter.getInstance(activity).launch(activity, null);
        }
    }

    // Handle visibility change and start/stop animation accordingly
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE, including through an ancestor's change, both stop the animations.
        if (visibility == VISIBLE) {
            startEntryAnimation();
        } else {
            stopFloating();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Both attach and becoming visible can start the entry; startEntryAnimation cancels the
        // running float first, so a second start restarts it rather than stacking.
        super.onAttachedToWindow();
        // Start entrance animation when the view is attached
        startEntryAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop floating animation when detached
        stopFloating();
    }

    // Play collection animation after the reward is granted
    private void playCollectAnimation(int amount, final LuckBubbleItem data) {
        SoundPlayer.getInstance().playSound("coins");

        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0f);

        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                clickable = false;
                setAlpha(0.4f);
                goldText.setVisibility(GONE);
                promptText.setVisibility(VISIBLE);
                promptText.setText("\uff1fcoins");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setScaleX(1f);
                setScaleY(1f);
                // Once the bubble is back at full size, BubbleManager hears of the claim only when
                // bubbles are enabled.
                if (BubbleManager.getInstance().isBubbleEnabled()) {
                    BubbleManager.getInstance().onBubbleClick(data);
                }
            }
        });

        // One reversed repeat: 300 ms shrinking to 0, then 300 ms growing back to 1.
        scaleX.setRepeatCount(1);
        scaleY.setRepeatCount(1);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Entrance bounce animation
     */
    private void startEntryAnimation() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        // Starts at -5 dp, the first float keyframe, so the float begins with no jump.
        final float offset = DensityUtils.dpToPx(activity, 5);
        setTranslationY(-offset);

        if (firstShow) {
            if (entrySet != null) {
                entrySet.cancel();
            }
            animatorSet = new AnimatorSet();
            entrySet = animatorSet;
            // Seven keyframes spread over 2000 ms: a pop from 0 to 1.1, then two more pulses
            // between 1 and 1.1, ending at 1.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1.1f, 1f, 1.1f, 1f, 1.1f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1.1f, 1f, 1.1f, 1f, 1.1f, 1f);

            scaleX.addListener(new AnimatorListenerAdapter() {
                // End also fires after a cancel, so this flag keeps a cancelled entry from
                // starting the float.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setScaleX(1f);
                    setScaleY(1f);
                    if (!cancelled) {
                        startFloatAnimation(offset);
                    }
                }
            });
            scaleX.setDuration(2000);
            scaleY.setDuration(2000);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        } else {
            startFloatAnimation(offset);
        }
    }

    /**
     * Floating up-and-down infinite animation
     */
    private void startFloatAnimation(final float offset) {
        if (floatAnimator == null) {
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", -offset, offset, -offset);
        } else {
            floatAnimator.cancel();
        }
        Random random = new Random();
        // A random duration from 2000 to 2499 ms keeps bubbles started together from moving in
        // step.
        long duration = 2000 + random.nextInt(500);
        floatAnimator.setDuration(duration);
        // REVERSE over the symmetric -offset, offset, -offset keyframes keeps the motion smooth
        // until it is cancelled.
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnimator.start();
    }

    private void stopFloating() {
        // Cancelling the entry set runs its end listener with cancelled set, which resets the
        // scale to 1 and keeps the float from starting.
        if (entrySet != null) {
            entrySet.cancel();
        }
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    public void setOnBubbleClickDismissListener(BubbleDismissListener listener) {
        this.dismissListener = listener;
    }

}
