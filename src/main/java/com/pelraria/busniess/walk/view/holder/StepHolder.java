/*
 * Renders the main step card: the current step count, up to four lucky-coin bubbles, a circular
 * progress toward the next step reward, and a login prompt for signed-out users, all read from the
 * StepManager singleton on each refresh. Tapping the reward animation claims a ready reward
 * through StepManager. A loading dialog stays up until the claim fails, a toast appears or the
 * reward screen finishes, and bubble clicks reuse the same dialog. While attached, the holder
 * registers a step listener that keeps the count text current, and lifecycle calls start and stop
 * the walking animation.
 */
package com.pelraria.busniess.walk.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.busniess.walk.view.BubbleView;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.pelraria.busniess.walk.view.bean.StepRewardItem;
import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.storage.sp.SpStorage;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.login.manager.LoginRouter;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.walk.callback.StepChangeListener;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.reward.RewardLauncher;
import com.pelraria.busniess.walk.reward.UniqueEventReporter;
import com.pelraria.common.calendar.StepPushNotifier;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.view.widget.CircleProgressView;
import com.pelraria.common.view.xrecycleview.HomeRefreshLoadingView;
import com.pelraria.common.view.xrecycleview.RefreshListener;
import com.pelraria.lib.common.b.ClickGuard;
import com.pelraria.lib.common.b.ShapeUtils;
import com.songda.luckystep.R;

import java.util.List;

public class StepHolder extends BaseHolder implements View.OnClickListener, BubbleView.BubbleDismissListener {
    private AnimationDrawable animDrawable;
    private ImageView animView;
    private BubbleView bubbleFour;
    private BubbleView bubbleOne;
    private BubbleView bubbleThree;
    private BubbleView bubbleTwo;
    private LottieAnimationView rewardAnim;
    private FrameLayout rewardLayout;
    private TextView tipsText;
    private CountDownTimer timer;
    List<LuckBubbleItem> bubbleList = null;
    private CircleProgressView progressView = null;
    private TextView goalText = null;
    private TextView loginText = null;
    private HomeRefreshLoadingView refreshLoadingView = null;
    private TextView stepText = null;
    private int lastStep = 0;
    /**
     * One-based position of the reward tier that refreshProgress examined last, or "0" when logged
     * out; it is sent with show and click reports.
     */
    private String rewardIndex;
    /**
     * True only when refreshProgress found a tier whose reward can be claimed; onClick claims only
     * while it is set.
     */
    private boolean rewardReady = false;
    /**
     * Created on first use and reused afterwards, so repeated show calls never stack dialogs.
     */
    private LoadingDialog loadingDialog = null;

    public static StepHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.walk_item_step, parent, false);
        return new StepHolder(view);
    }

    private StepHolder(View itemView) {
        super(itemView);
        this.refreshLoadingView = (HomeRefreshLoadingView) itemView.findViewById(R.id.home_refresh_loading);
        this.animView = (ImageView) itemView.findViewById(R.id.iv_walk_anim);
        this.bubbleOne = (BubbleView) itemView.findViewById(R.id.luck_bubble_one);
        this.bubbleTwo = (BubbleView) itemView.findViewById(R.id.luck_bubble_two);
        this.bubbleThree = (BubbleView) itemView.findViewById(R.id.luck_bubble_three);
        this.bubbleFour = (BubbleView) itemView.findViewById(R.id.luck_bubble_four);
        this.progressView = (CircleProgressView) itemView.findViewById(R.id.progress_view);
        this.tipsText = (TextView) itemView.findViewById(R.id.txt_step_tips);
        this.rewardAnim = (LottieAnimationView) itemView.findViewById(R.id.get_step_reward_view);
        this.loginText = (TextView) itemView.findViewById(R.id.tv_login);
        this.stepText = (TextView) itemView.findViewById(R.id.tv_step);
        this.goalText = (TextView) itemView.findViewById(R.id.txt_goal_setp);
        this.rewardLayout = (FrameLayout) itemView.findViewById(R.id.fl_get_reward);
        this.stepText.setTypeface(FontManager.getInstance().getBebasBold());
        bindClicks();
        // The frame animation starts as soon as the holder is built; onAttached restarts it, and
        // onDetached and onDestroy stop it. If the drawable is not an AnimationDrawable,
        // animDrawable stays null and those calls are skipped.
        this.animView.setImageResource(R.drawable.walk_anim);
        Drawable drawable = this.animView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            this.animDrawable = animationDrawable;
            animationDrawable.start();
        }
    }

    private void bindClicks() {
        this.loginText.setOnClickListener(this);
        this.rewardAnim.setOnClickListener(this);
        this.bubbleOne.setOnBubbleClickDismissListener(this);
        this.bubbleTwo.setOnBubbleClickDismissListener(this);
        this.bubbleThree.setOnBubbleClickDismissListener(this);
        this.bubbleFour.setOnBubbleClickDismissListener(this);
    }

    @Override
    public void bind(Context context, ValueBean bean) {
        // The bean is only passed on to the base class; this row's content always comes from
        // StepManager and the login state.
        super.bind(context, bean);
        refresh();
    }

    @Override
    public void refresh() {
        // Signed-out users always see 0, whatever StepManager reports.
        if (AppSettings.isLoggedIn()) {
            int step = StepManager.getInstance().getCurrentStep();
            this.stepText.setText(String.valueOf(step));
        } else {
            this.stepText.setText("0");
        }
        refreshBubbles();
        refreshProgress();
        // Every refresh also calls the step push scheduler with the holder's context.
        StepPushNotifier.scheduleStepCheck(this.context);
    }

    private void refreshBubbles() {
        this.bubbleList = StepManager.getInstance().getBubbleList();
        List<LuckBubbleItem> list = this.bubbleList;
        if (list != null) {
            // Sums getHeight over all bubbles and stores the total under key_notify_coins; heights
            // 20, 25 and 30 store 75. A null list leaves the stored value as it was.
            int totalMoney = 0;
            for (int i = 0; i < list.size(); i++) {
                totalMoney += this.bubbleList.get(i).getHeight();
            }
            SpStorage.putInt(itemView.getContext(), "key_notify_coins", totalMoney);
        }
        // Verify-code mode hides every bubble regardless of login. Logged-in users get all four
        // hidden first, so only slots that receive an item can be shown again.
        if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
            hideBubbles();
        } else if (AppSettings.isLoggedIn()) {
            hideBubbles();
            dispatchBubbles(this.bubbleList);
        } else {
            // When signed out, the four slots get fixed placeholder heights of 20, 25, 30 and 40
            // instead of server data.
            LuckBubbleItem item = new LuckBubbleItem();
            item.setHeight(20);
            this.bubbleOne.setDataCheckToShow(item);
            item.setHeight(25);
            this.bubbleTwo.setDataCheckToShow(item);
            item.setHeight(30);
            this.bubbleThree.setDataCheckToShow(item);
            item.setHeight(40);
            this.bubbleFour.setDataCheckToShow(item);
        }
    }

    private void refreshProgress() {
        // Starts from the not-claimable state, with the progress ring showing and the reward
        // animation hidden (8 is GONE, 0 is VISIBLE); the loop below may switch this.
        this.rewardReady = false;
        this.rewardAnim.setVisibility(8);
        this.progressView.setVisibility(0);
        this.rewardLayout.setBackground(null);
        if (AppSettings.isLoggedIn()) {
            this.rewardLayout.setVisibility(0);
            this.loginText.setVisibility(8);
            List<StepRewardItem> stepRewardList = StepManager.getInstance().getStepRewardList();
            if (stepRewardList != null && stepRewardList.size() > 0) {
                int step = StepManager.getInstance().getCurrentStep();
                // Scans tiers in order. Count 0 marks the first unreached tier: the ring animates
                // toward its step target, the tip names the target and coins, and the scan stops.
                // Count 3 with enough steps marks a claimable tier; the scan stops there only if
                // the next tier has count 0, otherwise later tiers can overwrite the tip. Count 1
                // on the last tier means all tiers are done, and any other count is skipped.
                for (int i = 0; i < stepRewardList.size(); i++) {
                    StepRewardItem rewardItem = stepRewardList.get(i);
                    // getWidth is read as this tier's coin amount and getHeight as its step
                    // target.
                    int count = rewardItem.getCount();
                    int coin = rewardItem.getWidth();
                    int stepNum = rewardItem.getHeight();
                    this.rewardIndex = (i + 1) + "";
                    if (count == 0) {
                        this.progressView.animateProgress(step, stepNum);
                        // A target of 1 or less gets the singular "step" in the tip.
                        if (stepNum <= 1) {
                            this.tipsText.setText(Html.fromHtml("Reach <font color='#805FFB'>" + stepNum + "</font> step to get <font color='#805FFB'>" + coin + "</font> coins."));
                        } else {
                            this.tipsText.setText(Html.fromHtml("Reach <font color='#805FFB'>" + stepNum + "</font> steps to get <font color='#805FFB'>" + coin + "</font> coins."));
                        }
                        break;
                    } else if (1 != count || i != stepRewardList.size() - 1) {
                        if (3 == count && step >= stepNum) {
                            this.rewardReady = true;
                            this.rewardAnim.setVisibility(0);
                            this.progressView.setVisibility(8);
                            this.tipsText.setText(this.context.getString(R.string.home_walk_get_tips));
                            if (i + 1 < stepRewardList.size() && stepRewardList.get(i + 1).getCount() == 0) {
                                break;
                            }
                        }
                    } else {
                        this.tipsText.setText(this.context.getString(R.string.home_walk_comp_tips));
                        this.progressView.setVisibility(8);
                        this.rewardLayout.setBackgroundResource(R.drawable.walk_step_reward_complete);
                        break;
                    }
                }
            }
        } else {
            // When signed out, the reward area is hidden and a stroked login button replaces it;
            // the report index becomes "0".
            this.rewardLayout.setVisibility(8);
            this.tipsText.setText(this.context.getString(R.string.home_walk_login_tips));
            this.loginText.setVisibility(0);
            this.loginText.setBackground(ShapeUtils.createStrokeDrawable(ContextCompat.getColor(this.context, R.color.mine_login_color), DensityUtil.dipToPx(16), DensityUtil.dipToPx(1)));
            this.rewardIndex = "0";
        }
        // Reported on every refresh, with the tier index worked out above.
        UniqueEventReporter.reportOne("1000001", "entry", "", "", this.rewardIndex, "show");
    }

    private void hideBubbles() {
        this.bubbleOne.setVisibility(8);
        this.bubbleTwo.setVisibility(8);
        this.bubbleThree.setVisibility(8);
        this.bubbleFour.setVisibility(8);
    }

    private void dispatchBubbles(List<LuckBubbleItem> bubbles) {
        if (bubbles != null && bubbles.size() > 0) {
            for (LuckBubbleItem item : bubbles) {
                // getWidth selects the slot, 1 to 4; items with any other value are not shown.
                int type = item.getWidth();
                if (type == 1) {
                    this.bubbleOne.setDataCheckToShow(item);
                } else if (type == 2) {
                    this.bubbleTwo.setDataCheckToShow(item);
                } else if (type == 3) {
                    this.bubbleThree.setDataCheckToShow(item);
                } else if (type == 4) {
                    this.bubbleFour.setDataCheckToShow(item);
                }
            }
        }
    }

    @Override
    public void onBubbleClicked(View view) {
        // A bubble click shows the loading dialog and its dismissal hides it, so these two
        // callbacks must pair up.
        showLoading();
    }

    @Override
    public void onBubbleDismissed(View view) {
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by ClickGuard are dropped before any routing or reporting.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id != R.id.get_step_reward_view) {
            if (id == R.id.tv_login) {
                LoginRouter.getInstance(this.context).launch(this.context, null);
                return;
            }
            return;
        }
        // The click is reported before the login check, so signed-out taps are counted too; a
        // signed-in tap claims only when a tier is ready.
        EventReporter.report("1000001", "entry", "", "", this.rewardIndex, "click");
        if (!AppSettings.isLoggedIn()) {
            LoginRouter.getInstance(this.context).launch(this.context, null);
        } else if (this.rewardReady) {
            receiveReward();
        }
    }

    @Override
    public void onAttached() {
        AnimationDrawable animationDrawable = this.animDrawable;
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        // Only signed-in users see live updates, and lastStep records the latest value delivered.
        // onDetached passes null in place of this listener.
        StepManager.getInstance().setStepChangeListener(new StepChangeListener() {
            @Override
            public void onChanged(String source, final int step) {
                if (AppSettings.isLoggedIn()) {
                    StepHolder.this.stepText.setText(String.valueOf(step));
                    if (StepHolder.this.lastStep != step) {
                        int previousStep = StepHolder.this.lastStep;
                    }
                    StepHolder.this.lastStep = step;
                }
            }
        });
    }

    @Override
    public void onDetached() {
        AnimationDrawable animationDrawable = this.animDrawable;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        StepManager.getInstance().setStepChangeListener(null);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown if one was set and stops the walking animation; the step listener
        // is cleared only by onDetached.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.timer = null;
        }
        AnimationDrawable animationDrawable = this.animDrawable;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void bindRefreshListener(final RefreshListener refreshListener) {
        // Posting defers the hand-over to a later pass on the UI thread, after createHolder has
        // returned.
        this.refreshLoadingView.post(new Runnable() {
            @Override
            public void run() {
                refreshListener.setRefreshListener(StepHolder.this.refreshLoadingView);
            }
        });
    }

    private void receiveReward() {
        // The dialog stays up until the claim fails, the verify-code toast shows, or the lucky
        // reward screen reports that it has finished.
        showLoading();
        StepManager.getInstance().claimReward(false, new StepManager.RewardListener() {
            @Override
            public void onRewardSuccess(int coins) {
                if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
                    StepHolder.this.hideLoading();
                    ToastHelper.show(String.format(ResUtils.getString(R.string.task_get_reward), Integer.valueOf(coins)));
                } else {
                    // Casts the context to Activity, so the holder must be bound with an Activity
                    // context.
                    RewardLauncher.showLuckyReward((Activity) StepHolder.this.context, coins, new RewardLauncher.RewardCallback() {
                        @Override
                        public void onFinish() {
                            StepHolder.this.hideLoading();
                        }
                    });
                }
                // Recomputes the tiers right after a successful claim, without waiting for the
                // reward screen to close.
                StepHolder.this.refreshProgress();
            }

            @Override
            public void onRewardFailed() {
                StepHolder.this.hideLoading();
            }
        });
    }

    public void showLoading() {
        // Both show and hide cast the context to Activity and do nothing once it is finishing, so
        // no dialog is shown or dismissed on a closing window.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialogFactory.createCancelable(this.context, "");
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    public void hideLoading() {
        LoadingDialog loadingDialog;
        if (((Activity) this.context).isFinishing() || (loadingDialog = this.loadingDialog) == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}
