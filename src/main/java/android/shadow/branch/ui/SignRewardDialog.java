/*
 * Everything but the title comes from RewardDialog; showAd calls the override below when it fills
 * the header.
 */
package android.shadow.branch.ui;

import android.content.Context;

import com.songda.luckystep.R;

/**
 * Reward popup of the daily sign-in (game type "qdtw"): same popup, sign-in title.
 */
public class SignRewardDialog extends RewardDialog {

    public SignRewardDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTitleText(int coins) {
        return getContext().getString(R.string.shadow_sign_reward_title, coins);
    }
}
