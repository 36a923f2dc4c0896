/*
 * Runnable posted by WidgetLoadCallback that builds WidgetAdSource materials from the loaded ads
 * and reports them through onLoadSuccess.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.xm.NativeAd2;

import java.util.List;

class WidgetLoadSuccessTask implements Runnable {
    final WidgetLoadCallback owner;
    final List<NativeAd2> items;

    WidgetLoadSuccessTask(WidgetLoadCallback owner, List<NativeAd2> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Can be null when the response was null or empty.
        List<DisplayableMaterial> sources = owner.loader.buildSources(owner.request, items);
        owner.listener.onLoadSuccess(sources);
    }
}
