/*
 * Shows the walk-match screen for one of two match types and lets the user sign up for the next
 * round, submit today's result and see the match's reward popup. The presenter loads a
 * WalkMatchBean for the selected type and calls back onLoadSuccess, which stores it in matchBean
 * and redraws; sign-up, submit and load errors come back through the other view callbacks.
 * activityType and matchBean are shared state: every type-dependent read picks the _1 or _2 field
 * by activityType, and register does nothing until a bean has loaded. After a sign-up or a submit
 * the page reloads, so the buttons show the new state.
 */
package com.pelraria.busniess.walkmatch.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.login.manager.LoginRouter;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.walkmatch.WalkMatchContract;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.busniess.walkmatch.presenter.WalkMatchPresenter;
import com.pelraria.busniess.walkmatch.view.MatchStepProgress;
import com.pelraria.busniess.walkmatch.view.ad.WalkMatchMaterialView;
import com.pelraria.busniess.walkmatch.view.dialog.MatchPayDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRegisterSuccessDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRewardDialog;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardDialogListener;
import com.songda.luckystep.R;

import android.shadow.branch.AdLoader;
import android.shadow.branch.popcash.PopCashLoader;
import android.shadow.branch.rewardvideo.RewardVideoLoader;

/**
 * Walk match page. Type 1 is the 3000-step match, entered by watching a reward video; type 2 is
 * the 8000-step match, entered by paying coins. Signing up is always for tomorrow's round.
 */
public class WalkMatchActivity extends BaseActivity implements WalkMatchContract.WalkMatchView, View.OnClickListener {
    /**
     * Sent as the game type with the reward video, the popcash reward popup and the native ad
     * request.
     */
    private static final String GAME_TYPE = "walkmatch";

    /**
     * Holds 1 or 2; set first from the intent, then by the tabs, and read by every type-dependent
     * field lookup.
     */
    private int activityType;
    private WalkMatchPresenter presenter;
    /**
     * Null until the first successful load; replaced on every reload.
     */
    private WalkMatchBean matchBean;
    /**
     * Lets the reward popup show once per type selection, so the reloads after a sign-up or a
     * submit do not show it again; selectType clears it.
     */
    private boolean rewardShown;

    private TextView tab3000;
    private TextView tab8000;
    private TextView periodText;
    private TextView stepText;
    private MatchStepProgress stepProgress;
    private TextView poolText;
    private TextView peopleText;
    private TextView submitButton;
    private TextView registerButton;
    private WalkMatchMaterialView materialView;

    /**
     * Like the home and shop pages, the match needs a login on a non-default platform; otherwise
     * login opens with login_from 7, which comes back here once logged in.
     */
    public static void start(Context context, int activityType) {
        if (AppSettings.isLoggedIn() && !AccountManager.getInstance(context).isDefaultPlatform()) {
            Intent intent = new Intent(context, WalkMatchActivity.class);
            intent.putExtra("activity_type", activityType);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 7);
            LoginRouter.getInstance(context).launch(context, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_match);
        // Falls back to the type-1 match when the extra is missing.
        activityType = getIntent().getIntExtra("activity_type", 1);
        // The presenter must exist before selectType, which calls loadWalkMatch, and initViews
        // must run first too, because selectType styles the tabs.
        presenter = new WalkMatchPresenter(this);
        initViews();
        selectType(activityType);
        loadAd();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.titleBar_walk_match);
        titleBar.setTitelText(getString(R.string.match_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        tab3000 = findViewById(R.id.tv_match_tab_3000);
        tab8000 = findViewById(R.id.tv_match_tab_8000);
        periodText = findViewById(R.id.tv_match_period);
        stepText = findViewById(R.id.tv_match_step);
        stepProgress = findViewById(R.id.match_step_progress);
        poolText = findViewById(R.id.tv_match_pool);
        peopleText = findViewById(R.id.tv_match_people);
        submitButton = findViewById(R.id.tv_match_submit);
        registerButton = findViewById(R.id.tv_match_register);
        materialView = findViewById(R.id.walk_match_material_view);
        tab3000.setOnClickListener(this);
        tab8000.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_match_tab_3000:
                selectType(1);
                break;
            case R.id.tv_match_tab_8000:
                selectType(2);
                break;
            case R.id.tv_match_submit:
                // Submits today's result for the type currently shown.
                presenter.claimReward(activityType);
                break;
            case R.id.tv_match_register:
                register();
                break;
        }
    }

    private void selectType(int type) {
        // Set before the load, so the coming onLoadSuccess reads this type's fields.
        activityType = type;
        tab3000.setBackgroundResource(type == 1 ? R.drawable.walk_match_3000_register_tab_bg : R.drawable.walk_match_8000_register_tab_bg);
        tab8000.setBackgroundResource(type == 2 ? R.drawable.walk_match_3000_register_tab_bg : R.drawable.walk_match_8000_register_tab_bg);
        tab3000.setAlpha(type == 1 ? 1f : 0.5f);
        tab8000.setAlpha(type == 2 ? 1f : 0.5f);
        rewardShown = false;
        presenter.loadWalkMatch(type);
    }

    /**
     * Requires a non-null matchBean; for example, type 2 reads step_base_2.
     */
    private int stepBase() {
        return activityType == 1 ? matchBean.getStep_base_1() : matchBean.getStep_base_2();
    }

    private boolean registeredTomorrow() {
        // True only when the apply_tomorrow flag of the current type is exactly 1.
        return (activityType == 1 ? matchBean.getApply_tomorrow_1() : matchBean.getApply_tomorrow_2()) == 1;
    }

    /**
     * Type 1 signs up after a reward video (skipped while the verify-code switch is on, as in the
     * H5 video bridge); type 2 asks to pay the entry coins first.
     */
    private void register() {
        // Clicks before the first load, or after signing up for tomorrow, are ignored.
        if (matchBean == null || registeredTomorrow()) {
            return;
        }
        // Read now and kept final, so the dialog and video callbacks enlist for the period shown
        // at the click, even if a reload later replaces matchBean.
        final String period = matchBean.getPeriod_next();
        if (activityType == 2) {
            // Here only onPay calls enlistWalkMatch; the dialog signs nothing up by itself.
            new MatchPayDialog(this)
                    .setCoins(matchBean.getBalance_coin())
                    .setCoinAmount(String.valueOf(matchBean.getNext_coin_base()))
                    .setListener(new MatchPayDialog.PayListener() {
                        @Override
                        public void onPay() {
                            presenter.enlistWalkMatch(2, period);
                        }
                    }).show();
        } else if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
            presenter.enlistWalkMatch(1, period);
        } else {
            RewardVideoLoader.load(this, GAME_TYPE, new RewardListener() {
                @Override
                public void onSuccess(ReadyFlag readyFlag) {
                    // Enlists only when the video reports ready. onFailed is empty, so a failed
                    // video leaves the user not signed up and shows no message.
                    if (readyFlag.isReady()) {
                        presenter.enlistWalkMatch(1, period);
                    }
                }

                @Override
                public void onFailed(RewardVideoError error) {
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(WalkMatchBean bean) {
        // A null bean is ignored, and so is any result that arrives once isPageInvalid is true; in
        // both cases matchBean is left unchanged.
        if (bean == null || isPageInvalid()) {
            return;
        }
        matchBean = bean;
        // Example: type 1 with step 2500 and step_base_1 3000 shows 2500 / 3000, and the submit
        // button stays hidden until step reaches 3000.
        int base = stepBase();
        periodText.setText(bean.getPeriod());
        stepText.setText(bean.getStep() + " / " + base);
        stepProgress.setProgress(bean.getStep(), base);
        poolText.setText(String.valueOf(bean.getTotal_coin()));
        peopleText.setText(String.valueOf(bean.getP_today()));
        // Today's round can be submitted once it is joined (status 1) and the target is reached.
        submitButton.setVisibility(bean.getStatus() == 1 && bean.getStep() >= base ? View.VISIBLE : View.GONE);
        registerButton.setText(registeredTomorrow() ? R.string.match_registered : R.string.match_register);
        registerButton.setBackgroundResource(activityType == 1 ? R.drawable.walk_match_3000_register_tab_bg : R.drawable.walk_match_8000_register_tab_bg);
        // Needs popup 1, a non-null detail and no popup yet for this type selection.
        if (bean.getPopup() == 1 && bean.getPopup_detail() != null && !rewardShown) {
            rewardShown = true;
            WalkMatchBean.PopupDetailBean detail = bean.getPopup_detail();
            new MatchRewardDialog(this)
                    .setWin(detail.getCoin() > 0)
                    .setRewardType(activityType)
                    .setRoundNumber(base)
                    .setDetail(detail)
                    .setRegisterEnabled(!registeredTomorrow())
                    .setListener(new MatchRewardDialog.RegisterListener() {
                        @Override
                        public void onRegisterClick() {
                            register();
                        }
                    }).show();
        }
    }

    @Override
    public void onEnlistSuccess(EnlistWalkMatchBean bean) {
        if (isPageInvalid()) {
            return;
        }
        // Uses the type the user just signed up for.
        new MatchRegisterSuccessDialog(this)
                .setRewardType(activityType)
                .setEnlistBean(bean)
                .setClaimListener(new MatchRegisterSuccessDialog.ClaimListener() {
                    @Override
                    public void onCoinClaim(int coin) {
                        showClaimedCoins(coin);
                    }
                }).show();
        // Reloads so registeredTomorrow turns true and the register button shows the registered
        // text.
        presenter.loadWalkMatch(activityType);
    }

    /**
     * The sign-up bonus is shown in the app's reward popup.
     */
    private void showClaimedCoins(int coin) {
        RewardConfig config = new RewardConfig();
        config.gold = coin;
        config.gameType = GAME_TYPE;
        PopCashLoader.show(this, config, new RewardDialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        ToastHelper.show(getString(R.string.match_submitted));
        // Reloads so the page shows the server's state after the submit.
        presenter.loadWalkMatch(activityType);
    }

    @Override
    public void onLoadError(String error) {
        showError(error);
    }

    @Override
    public void onEnlistError(String error) {
        showError(error);
    }

    @Override
    public void onSubmitError(String error) {
        showError(error);
    }

    private void showError(String error) {
        // Null or empty messages are not shown.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.show(error);
        }
    }

    /**
     * The page's native ad uses the same material slot as the reward popup.
     */
    private void loadAd() {
        RequestParams params = new RequestParams();
        // getSlotId reads back the id set here for the load call, so the two always match.
        params.setSlotId("popcash");
        params.putExtra("gametype", GAME_TYPE);
        AdLoader.loadMaterial(params.getSlotId(), params, new LoadCallback<DisplayableMaterial>() {
            @Override
            public boolean onLoaded(DisplayableMaterial material) {
                // A material that loads after the page has ended is not bound, and false is
                // returned for it.
                if (isPageInvalid()) {
                    return false;
                }
                DisplayConfig config = new DisplayConfig();
                config.context = WalkMatchActivity.this;
                material.bindDisplay(materialView, config, null);
                // The ad view is made visible only after a material is bound; a load error leaves
                // it as it was.
                materialView.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
            }
        });
    }
}
