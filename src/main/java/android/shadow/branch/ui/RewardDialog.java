/*
 * The caller builds the dialog, calls setConfig and setRewardListener, then calls showAd, which
 * fills the views from the config and shows the window. Both buttons go to onClick, and every
 * close, button or not, passes through the dismiss listener set in the constructor. The confirmed
 * flag lets that listener tell a confirm apart from any other close. Subclasses change only the
 * title, through getTitleText.
 */
package android.shadow.branch.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardDialogListener;
import com.songda.luckystep.R;

/**
 * Coin-reward popup: the coins won, the user's balance, the description, a confirm button and,
 * when one was loaded, a native ad card. The listener hears onShow, then onConfirm for the button
 * or onDismiss for any other close, never both.
 */
public class RewardDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before showAd, which reads its fields without a null check.
     */
    protected RewardConfig config;
    private RewardDialogListener rewardListener;
    /**
     * Set by the confirm button before dismiss runs, so the dismiss listener skips onDismiss.
     */
    private boolean confirmed;

    public RewardDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.shadow_reward_dialog);
        // Close and confirm share onClick; close only dismisses.
        findViewById(R.id.shadow_reward_close).setOnClickListener(this);
        findViewById(R.id.shadow_reward_confirm).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed && rewardListener != null) {
                    rewardListener.onDismiss();
                }
            }
        });
    }

    public void setConfig(RewardConfig config) {
        this.config = config;
    }

    public void setRewardListener(RewardDialogListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Fills the popup from the config, binds the material (null shows the popup without an ad)
     * and shows it.
     */
    public void showAd(DisplayableMaterial material) {
        // gold comes from the H5 page; the app's own popups set amount instead.
        int coins = config.gold > 0 ? config.gold : config.amount;
        ((TextView) findViewById(R.id.shadow_reward_title)).setText(getTitleText(coins));
        TextView coinsView = findViewById(R.id.shadow_reward_coins);
        // The balance line needs totalCoin above 0 and is formatted with totalCoin and total. Once
        // it is GONE, nothing here shows it again for this instance.
        if (config.totalCoin > 0) {
            coinsView.setText(getContext().getString(R.string.shadow_reward_coins, config.totalCoin, config.total));
        } else {
            coinsView.setVisibility(View.GONE);
        }
        TextView descView = findViewById(R.id.shadow_reward_desc);
        // A null or empty desc hides the line.
        if (!TextUtils.isEmpty(config.desc)) {
            descView.setText(config.desc);
        } else {
            descView.setVisibility(View.GONE);
        }
        // isDouble wins over showEntry, and with both false the plain label is used. Example:
        // isDouble false and showEntry true gives the entry label.
        int confirmText = config.isDouble ? R.string.shadow_reward_double
                : config.showEntry ? R.string.shadow_reward_entry : R.string.shadow_reward_ok;
        ((TextView) findViewById(R.id.shadow_reward_confirm)).setText(confirmText);
        if (material != null) {
            // The view with this id is cast to DisplayCallback, so the layout must use a view type
            // that implements it.
            View adView = findViewById(R.id.shadow_reward_ad);
            adView.setVisibility(View.VISIBLE);
            DisplayConfig displayConfig = new DisplayConfig();
            displayConfig.context = getContext();
            displayConfig.dialog = this;
            material.bindDisplay((DisplayCallback) adView, displayConfig, null);
        }
        // show comes before onShow, so the listener gets a visible dialog. A refusal then
        // dismisses it, and since confirmed is still false the listener also hears onDismiss.
        show();
        // The listener may refuse the popup once it shows.
        if (rewardListener != null && !rewardListener.onShow()) {
            dismiss();
        }
    }

    /**
     * Fills the coin count into the title format string; SignRewardDialog swaps in its own string.
     */
    protected String getTitleText(int coins) {
        return getContext().getString(R.string.shadow_reward_title, coins);
    }

    @Override
    public void onClick(View v) {
        // Any other view, here the close button, leaves confirmed false, so the dismiss below
        // reports onDismiss.
        if (v.getId() == R.id.shadow_reward_confirm) {
            confirmed = true;
            if (rewardListener != null) {
                rewardListener.onConfirm();
            }
        }
        dismiss();
    }
}
