/*
 * Shows a full-width dialog anchored to the bottom of the screen that either offers to pay with
 * coins or, when the balance is too low, sends the user to the walk page to earn more. Callers
 * chain setCoinAmount, setCoins and setListener before show, because show reads coins and
 * coinAmount to pick the mode and its text. onClick then acts on the mode that show stored in
 * canPay. Each mode reports its own event ID, once when shown and once on a button click.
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
import android.widget.TextView;

import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class MatchPayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PayListener listener;
    /**
     * Written only in show, so it always reflects the balance given before the dialog was last
     * shown.
     */
    private boolean canPay;
    /**
     * Display text formatted into the pay prompt; the numeric balance in coins is what decides the
     * mode.
     */
    private String coinAmount;
    private int coins;

    private TextView buttonText;
    private TextView titleText;
    private LinearLayout coinLayout;

    public MatchPayDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        initViews();
    }

    public MatchPayDialog setListener(PayListener listener) {
        this.listener = listener;
        return this;
    }

    public MatchPayDialog setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
        return this;
    }

    public MatchPayDialog setCoins(int coins) {
        this.coins = coins;
        return this;
    }

    @Override
    public void show() {
        super.show();

        // Fixed threshold of 10000: a balance of 9999 shows the earn prompt and its event, while
        // 10000 shows the pay prompt.
        canPay = coins >= 10000;

        if (canPay) {
            coinLayout.setVisibility(View.VISIBLE);
            titleText.setText(String.format(getContext().getString(R.string.match_pay_tips), coinAmount));
            buttonText.setText(getContext().getString(R.string.match_to_pay));
            trackEvent("1600004", "show");
        } else {
            coinLayout.setVisibility(View.GONE);
            titleText.setText(getContext().getString(R.string.match_pay_not_enough_tips));
            buttonText.setText(getContext().getString(R.string.match_to_earn));
            trackEvent("1600005", "show");
        }
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Outside taps do not dismiss it, so the close icon or the button is the way out on
        // screen.
        this.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_match_pay);

        buttonText = findViewById(R.id.match_pay_button_TextView);
        ImageView closeIcon = findViewById(R.id.match_pay_close_ImageView);
        titleText = findViewById(R.id.match_pay_title_TextView);
        coinLayout = findViewById(R.id.ll_coin);

        buttonText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        initWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_pay_close_ImageView:
                dismiss();
                break;
            case R.id.match_pay_button_TextView:
                // In pay mode the click event is reported only when a listener is set; in earn
                // mode the walk page opens directly.
                if (canPay) {
                    if (listener != null) {
                        listener.onPay();

                        trackEvent("1600004", "click");
                    }
                } else {
                    H5Launcher.startWalkPage(context);

                    trackEvent("1600005", "click");
                }

                // Both modes close the dialog after acting, so a second tap cannot fire the action
                // again.
                dismiss();
                break;
        }
    }

    private void trackEvent(String eventId, String value) {
        // The event ID goes first and the "show" or "click" action goes last; the middle fields
        // are fixed.
        EventReporter.report(eventId, "page", "", "", "", value);
    }

    public interface PayListener {
        void onPay();
    }
}
