/*
 * Static entry points for ad requests. Each public method first calls
 * ShadowInitializer.initLoaders so the source registrars are attached once, then hands the slot
 * id, params and callback to the MediationManager singleton. preloadPopcash builds its own params
 * and goes through loadMaterial, so it follows the same path.
 */
package android.shadow.branch;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.SplashAdLoader;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.fenvenex.shadow.mediation.source.ShowableSource;

public class AdLoader {

    /**
     * Results and failures arrive only through callback; this method returns nothing.
     */
    public static void loadMaterial(String slotId, RequestParams params, LoadCallback<DisplayableMaterial> callback) {
        ShadowInitializer.initLoaders();
        MediationManager.getInstance().loadMaterial(slotId, params, callback);
    }

    public static void loadFeed(String slotId, RequestParams params, LoadCallback<ShowableSource> callback) {
        ShadowInitializer.initLoaders();
        MediationManager.getInstance().loadInteractive(slotId, params, callback);
    }

    /**
     * Looks up a source by id instead of starting a load, and returns the loader straight to the
     * caller.
     */
    public static SplashAdLoader getAdSource(String adid) {
        ShadowInitializer.initLoaders();
        return MediationManager.getInstance().getSource(adid);
    }

    // Issues a "popcash" load whose result is ignored.
    public static void preloadPopcash(String gemeType) {
        // The slot id is set on params and is also passed as the first argument to loadMaterial;
        // the game type travels as the "gametype" extra.
        RequestParams params = new RequestParams();
        params.setSlotId("popcash");
        params.putExtra("gametype", gemeType);
        params.setTimeout(1);
        loadMaterial("popcash", params, new LoadCallback<DisplayableMaterial>() {
            @Override
            public boolean onLoaded(DisplayableMaterial ad) {
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {

            }
        });
    }

}
