/*
 * Runs on the main handler after a reward ad loads, turning it into a list of RewardVideoMaterial
 * through the owner's loader and reporting it through onLoadSuccess.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;
import com.fenvenex.xm.RewardAd;

import java.util.ArrayList;
import java.util.List;

class RewardLoadSuccessTask implements Runnable {
    final RewardLoadCallback owner;
    final RewardAd info;

    RewardLoadSuccessTask(RewardLoadCallback owner, RewardAd info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // The single ad is wrapped in a list because toSourceList takes a list. That list is never
        // empty, so toSourceList's null branch is not reached from here.
        List<RewardAd> infos = new ArrayList<>();
        infos.add(info);
        final List<RewardVideoMaterial> list = owner.loader.toSourceList(
                owner.config, infos);
        owner.callback.onLoadSuccess(list);
    }
}
