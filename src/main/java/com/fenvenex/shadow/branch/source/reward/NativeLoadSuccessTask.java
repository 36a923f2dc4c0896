/*
 * Runs on the main handler after a text ad loads, converting the ad into NativeMaterial through
 * the owner's loader and reporting the list through onLoadSuccess.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.NativeMaterial;
import com.fenvenex.xm.TitleProvider;

import java.util.List;

class NativeLoadSuccessTask implements Runnable {
    final NativeLoadCallback owner;
    final TitleProvider info;

    NativeLoadSuccessTask(NativeLoadCallback owner, TitleProvider info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // For a null ad, toSourceList returns null, and that null is passed to onLoadSuccess as
        // is.
        final List<NativeMaterial> list = owner.loader.toSourceList(
                owner.config, info);
        owner.callback.onLoadSuccess(list);
    }
}
