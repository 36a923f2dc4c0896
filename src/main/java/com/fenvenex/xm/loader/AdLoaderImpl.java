/*
 * Picks a loader for each call and starts it at once. Each loader object serves a single request
 * and gets the caller's listener directly, so results reach the caller without coming back through
 * this class. Native and reward loads branch on advType, while text and express loads each always
 * use the same loader.
 */
package com.fenvenex.xm.loader;

import com.fenvenex.xm.AdLoader;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.hbaselink.AdListLoader;
import com.fenvenex.xm.hbaselink.AdRequestTask;
import com.fenvenex.xm.hbaselink.ImageAdLoader;
import com.fenvenex.xm.hbaselink.SingleAdLoader;
import com.fenvenex.xm.hbaselink.UnionAdLoader;
import com.fenvenex.xm.hbaselink.VideoAdLoader;

/**
 * Sends each load to its request: advType 1 asks the DSP, advType 4 the union.
 */
public class AdLoaderImpl implements AdLoader {
    @Override
    public void loadNativeAds(AdTrackInfo params, NativeLoadListener listener) {
        // Only advType 4 takes the union path; every other value, not only 1, goes to
        // AdListLoader.
        if (params.getAdvType() == 4) {
            new UnionAdLoader(params, listener).load();
        } else {
            new AdListLoader(params, listener).load();
        }
    }

    @Override
    public void loadTextAds(AdTrackInfo params, TextAdListener listener) {
        new SingleAdLoader(params, listener).load();
    }

    @Override
    public void loadRewardAds(AdTrackInfo params, RewardAdListener listener) {
        // The same split as for native loads: 4 goes to AdRequestTask and any other value to
        // VideoAdLoader.
        if (params.getAdvType() == 4) {
            new AdRequestTask(params, listener).load();
        } else {
            new VideoAdLoader(params, listener).load();
        }
    }

    @Override
    public void loadExpressAds(AdTrackInfo params, ExpressAdListener listener) {
        new ImageAdLoader(params, listener).load();
    }
}
