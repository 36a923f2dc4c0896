/*
 * Registers the Facebook native and rewarded loaders with the MaterialLoader under keys produced
 * by DelegatingEnvironment.clamp for source id 11. Unlike the AdMob registrar, it registers no
 * source factory callback.
 */
package com.fenvenex.shadow.branch.source.facebook;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.branch.source.facebook.nativead.FacebookNativeLoader;
import com.fenvenex.shadow.branch.source.facebook.reward.FacebookRewardLoader;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;

public class FacebookRegistrar {

    public static void register(MaterialLoader materialLoader) {
        //native
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(11, 1, 1), new FacebookNativeLoader());

        //Reward
        materialLoader.registerLoader(DelegatingEnvironment.getInstance().clamp(11, 2, 0), new FacebookRewardLoader());
    }
}
