/*
 * Shows a centered result dialog for a finished match round with win or loss art, pool and
 * participant figures from a PopupDetailBean, and an optional button to register again.
 * Builder-style setters store the flags, round number, detail and listener, and show fills every
 * view from them, so all must be set before show. Reward type 1 or 2 picks the background art and
 * the register button's look, and the win flag picks the event ID used for every report. A tap on
 * the register area calls the listener only when registration is enabled, and any tap there
 * dismisses the dialog.
 */
package com.pelraria.busniess.walkmatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.report.EventReporter;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class MatchRewardDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Controls both whether the register area is visible and whether a tap on it reaches the
     * listener.
     */
    private boolean registerEnabled;
    private boolean win;
    /**
     * Defaults to 1; only types 1 and 2 change the styling or send events.
     */
    private int rewardType = 1;
    private int roundNumber;
    private WalkMatchBean.PopupDetailBean detail;
    private RegisterListener listener;

    private RelativeLayout topLayout;
    private TextView titleText;
    private LinearLayout winLayout;
    private LinearLayout failedLayout;
    private TextView coinPoolText;
    private TextView matchPersonText;
    private TextView winPersonText;
    private TextView winCoinText;
    private LinearLayout registerLayout;
    private ImageView registerIcon;
    private ImageView resultImage;
    private TextView numberText;
    private TextView buttonText;


    public MatchRewardDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        initViews();
    }

    public MatchRewardDialog setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
        return this;
    }

    public MatchRewardDialog setWin(boolean win) {
        this.win = win;
        return this;
    }

    public MatchRewardDialog setRewardType(int rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    public MatchRewardDialog setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
        return this;
    }

    public MatchRewardDialog setDetail(WalkMatchBean.PopupDetailBean detail) {
        this.detail = detail;
        return this;
    }

    public MatchRewardDialog setListener(RegisterListener listener) {
        this.listener = listener;
        return this;
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 46dp narrower than the screen, which leaves 23dp on each side once centered.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dipToPx(46);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_match_reward);

        ImageView closeIcon = findViewById(R.id.match_reward_close_ImageView);
        topLayout = findViewById(R.id.rl_top);
        titleText = findViewById(R.id.match_reward_title);
        winLayout = findViewById(R.id.ll_win);
        failedLayout = findViewById(R.id.ll_failed);
        coinPoolText = findViewById(R.id.tv_coin_pool);
        matchPersonText = findViewById(R.id.tv_match_person);
        winPersonText = findViewById(R.id.tv_win_person);
        winCoinText = findViewById(R.id.tv_win_coin);
        registerLayout = findViewById(R.id.ll_register);
        registerIcon = findViewById(R.id.iv_register);
        resultImage = findViewById(R.id.img_result);
        numberText = findViewById(R.id.match_reward_number_TextView);
        buttonText = findViewById(R.id.match_reward_button_TextView);

        closeIcon.setOnClickListener(this);
        registerLayout.setOnClickListener(this);

        initWindow();
    }

    @Override
    public void show() {
        super.show();

        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_reward_close_ImageView:
                dismiss();
                break;
            case R.id.ll_register:
                // When registration is disabled the tap only dismisses; when it is enabled, the
                // click event is reported even if no listener is set.
                if (registerEnabled) {
                    if (listener != null) {
                        listener.onRegisterClick();
                    }

                    if (rewardType == 1) {
                        trackEvent("click", "1");
                    } else if (rewardType == 2) {
                        trackEvent("click", "2");
                    }
                }
                dismiss();
                break;
        }
    }

    private void updateViews() {
        // Without a detail the views keep their layout defaults and no show event is sent.
        if (detail == null) {
            return;
        }

        // The format arguments are the round number followed by detail.getPeriod().
        titleText.setText(String.format(ResUtils.getString(R.string.match_reward_diglog_title), roundNumber, detail.getPeriod()));
        if (win) {
            failedLayout.setVisibility(View.GONE);
            winLayout.setVisibility(View.VISIBLE);
            resultImage.setImageResource(R.drawable.match_reward_top_win_icon);

            // Only the win branch writes the coin number; on a loss it keeps its layout text.
            numberText.setText(String.valueOf(detail.getCoin()));
        } else {
            resultImage.setImageResource(R.drawable.match_reward_top_failed_icon);
            failedLayout.setVisibility(View.VISIBLE);
            winLayout.setVisibility(View.GONE);
        }

        if (rewardType == 1) {
            topLayout.setBackgroundResource(R.drawable.match_3000_reward_top_bg);
            registerLayout.setBackgroundResource(R.drawable.walk_match_3000_register_tab_bg);

            trackEvent("show", "1");

            // For type 1 the icon is hidden when the verify-code switch is on and shows the watch
            // icon otherwise; type 2 always sets the coin icon and never changes its visibility.
            if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
                registerIcon.setVisibility(View.GONE);
            } else {
                registerIcon.setVisibility(View.VISIBLE);
                registerIcon.setImageResource(R.drawable.match_reward_dialog_watch_icon);
            }
        } else if (rewardType == 2) {
            topLayout.setBackgroundResource(R.drawable.match_8000_reward_top_bg);
            registerIcon.setImageResource(R.drawable.match_pay_coin_icon);
            registerLayout.setBackgroundResource(R.drawable.walk_match_8000_register_tab_bg);

            trackEvent("show", "2");
        }

        // Hiding the area when registration is off means a disabled dialog offers only the close
        // icon.
        if (registerEnabled) {
            registerLayout.setVisibility(View.VISIBLE);
        } else {
            registerLayout.setVisibility(View.GONE);
        }

        // These figures are written for both outcomes, after the type-specific styling.
        coinPoolText.setText(String.valueOf(detail.getTotal_coin()));
        matchPersonText.setText(String.valueOf(detail.getApply_num()));
        winPersonText.setText(String.valueOf(detail.getFinished_num()));
        winCoinText.setText(String.valueOf(detail.getPrize()));
    }

    private void trackEvent(String type, String value) {
        // A win reports 1600007 and a loss reports 1600008, so win must be set before show for the
        // show and click events to match. As in MatchRegisterSuccessDialog, the type goes in the
        // fifth field and the action goes last.
        String eventId = win ? "1600007" : "1600008";

        if (rewardType == 1) {
            EventReporter.report(eventId, "page", "", "", value, type);
        } else if (rewardType == 2) {
            EventReporter.report(eventId, "page", "", "", value, type);
        }
    }

    public interface RegisterListener {
        void onRegisterClick();
    }
}
