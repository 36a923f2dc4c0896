/*
 * Shows a centered confirmation dialog after sign-up that lists times built from an
 * EnlistWalkMatchBean and is styled for reward type 1 or 2. Setters store the type, the bean and
 * the claim listener, and show fills the views from them, so they must be set before show. Tapping
 * the confirm area passes the bean's coin count to the claim listener for type 1 only, reports a
 * click and dismisses the dialog.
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
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class MatchRegisterSuccessDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private RelativeLayout topLayout;
    private TextView registerTimeText;
    private TextView walkTimeText;
    private TextView endTimeText;
    private TextView coinTimeText;
    private TextView tipsText;
    private LinearLayout sureLayout;
    private TextView sureText;
    private ImageView sureIcon;
    /**
     * Defaults to 1; updateViews styles only types 1 and 2, so any other value keeps the layout's
     * default look and sends no events.
     */
    private int rewardType = 1;
    private ClaimListener claimListener;
    private EnlistWalkMatchBean enlistBean;

    public MatchRegisterSuccessDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        initViews();
    }

    public MatchRegisterSuccessDialog setRewardType(int rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    public MatchRegisterSuccessDialog setEnlistBean(EnlistWalkMatchBean enlistBean) {
        this.enlistBean = enlistBean;
        return this;
    }

    public MatchRegisterSuccessDialog setClaimListener(ClaimListener claimListener) {
        this.claimListener = claimListener;
        return this;
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 70dp narrower than the screen, which leaves a 35dp margin on each side once centered.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dipToPx(70);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Outside taps do not dismiss it; the confirm area is the only view given a click handler.
        this.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_match_register_success);

        topLayout = findViewById(R.id.rl_top);
        registerTimeText = findViewById(R.id.txt_register_time);
        walkTimeText = findViewById(R.id.txt_walk_time);
        endTimeText = findViewById(R.id.txt_end_time);
        coinTimeText = findViewById(R.id.txt_coin_time);
        tipsText = findViewById(R.id.txt_tips);
        sureLayout = findViewById(R.id.ll_sure);
        sureText = findViewById(R.id.txt_sure);
        sureIcon = findViewById(R.id.iv_sure);

        sureLayout.setOnClickListener(this);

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
            case R.id.ll_sure:
                // Only type 1 carries a coin claim, and the callback needs both a listener and a
                // bean, while the click is reported either way. Any other type reports value "2"
                // through trackEvent, which sends only for types 1 and 2.
                if (rewardType == 1) {
                    if (claimListener != null && enlistBean != null) {
                        claimListener.onCoinClaim(enlistBean.getCoin());
                    }
                    trackEvent("click", "1");
                } else {
                    trackEvent("click", "2");
                }

                dismiss();
                break;
        }
    }

    private void updateViews() {
        // Without a bean the views keep their layout text and no show event is sent.
        if (enlistBean == null) {
            return;
        }

        // The labels are fixed English text appended to the bean's strings: the getTmr_time_str
        // date is used for both the 00:00 walking start and the 23:59 end, and the coin time is
        // 00:00 on the getDat_time_str date.
        registerTimeText.setText(enlistBean.getTdy_time_str() + " (Today)");
        walkTimeText.setText(enlistBean.getTmr_time_str() + " (00:00)");
        endTimeText.setText(enlistBean.getTmr_time_str() + " (23:59)");
        coinTimeText.setText(enlistBean.getDat_time_str() + " (00:00)");

        // Builds a deadline such as "<date> 23:59" from the same date as the end time, then
        // formats it into the tips string.
        String time = enlistBean.getTmr_time_str() + " 23:59";
        tipsText.setText(String.format(ResUtils.getString(R.string.match_register_tips), time));

        if (rewardType == 1) {
            topLayout.setBackgroundResource(R.drawable.match_register_dialog_3000_top_bg);
            // Type 1 formats the bean's coin count into the claim text and shows the icon; type 2
            // shows a plain OK label and hides the icon.
            sureText.setText(String.format(ResUtils.getString(R.string.match_register_dialog_claim), enlistBean.getCoin()));
            sureLayout.setBackgroundResource(R.drawable.walk_match_3000_register_tab_bg);
            sureIcon.setVisibility(View.VISIBLE);

            trackEvent("show", "1");
        } else if (rewardType == 2) {
            topLayout.setBackgroundResource(R.drawable.match_register_dialog_8000_top_bg);
            sureText.setText(ResUtils.getString(R.string.match_register_dialog_ok));
            sureLayout.setBackgroundResource(R.drawable.walk_match_8000_register_tab_bg);
            sureIcon.setVisibility(View.GONE);

            trackEvent("show", "2");
        }
    }

    /**
     * Both types send the same event ID; the fifth field carries the reward type and the last
     * carries "show" or "click", the same last-field action slot MatchPayDialog uses.
     */
    private void trackEvent(String type, String value) {
        if (rewardType == 1) {
            EventReporter.report("1600006", "page", "", "", value, type);
        } else if (rewardType == 2) {
            EventReporter.report("1600006", "page", "", "", value, type);
        }
    }

    public interface ClaimListener {
        void onCoinClaim(int coin);
    }
}
