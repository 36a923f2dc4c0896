/*
 * Loads a "popcash" material through AdLoader and shows it in a reward dialog: SignRewardDialog
 * for game type "qdtw", RewardDialog otherwise. The dialog opens even when loading fails, then
 * with a null material. In both cases it opens only when the context is an Activity that
 * ActivityUtils reports alive.
 */
package android.shadow.branch.popcash;

import android.app.Activity;
import android.content.Context;

import android.shadow.branch.AdLoader;
import android.shadow.branch.ui.RewardDialog;
import android.shadow.branch.ui.SignRewardDialog;
import android.shadow.branch.utils.ActivityUtils;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardDialogListener;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RequestParams;

public class PopCashLoader {

    public static void show(final Context context, final RewardConfig config, final RewardDialogListener listener) {
        RequestParams requestParams = new RequestParams();
        // The game type travels as the "gametype" extra and also picks the dialog class in
        // createView.
        requestParams.putExtra("gametype", config.gameType);
        requestParams.setTimeout(1);
        requestParams.setSlotId("popcash");
        requestParams.setBidding(config.bidding);
        // The load key is read back from requestParams, so it is always the "popcash" slot id set
        // above.
        AdLoader.loadMaterial(requestParams.getSlotId(), requestParams, new LoadCallback<DisplayableMaterial>() {
            @Override
            public boolean onLoaded(DisplayableMaterial displayableMaterial) {
                // A non-Activity context shows nothing but still returns true; false is returned
                // only for an Activity that is no longer alive.
                if (context instanceof Activity){
                    boolean alive = ActivityUtils.isAlive((Activity) context);
                    if (!alive) return false;
                    PopCashLoader.createView(context, config, listener)
                            .showAd(displayableMaterial);
                }
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                // Same Activity and liveness checks as onLoaded. The dialog is then shown with no
                // material, and the cast decides which showAd overload receives the null.
                if (!(context instanceof Activity)) return;
                boolean alive = ActivityUtils.isAlive((Activity) context);
                if (!alive) return;
                PopCashLoader.createView(context, config, listener)
                        .showAd((DisplayableMaterial) null);
            }
        });
    }

    /**
     * Config and listener are set before the dialog is returned, so showAd runs with both in
     * place.
     */
    private static RewardDialog createView(Context context, RewardConfig config, RewardDialogListener listener) {
        RewardDialog dialog;
        // Calling equals on the literal tolerates a null gameType, which falls through to the
        // plain RewardDialog.
        if ("qdtw".equals(config.gameType)) {
            dialog = new SignRewardDialog(context);
        } else {
            dialog = new RewardDialog(context);
        }
        dialog.setConfig(config);
        dialog.setRewardListener(listener);
        return dialog;
    }

}
