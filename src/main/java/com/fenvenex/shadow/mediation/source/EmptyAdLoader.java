/*
 * Loader that never yields ads: it ignores the context and the request and posts error 7 "empty
 * source" to the callback through the main handler. Because the error is posted, onError runs
 * later on the main thread rather than inside loadEmpty.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.LoadCallbackApi;
import com.fenvenex.shadow.mediation.callback.LoaderHandle;

class EmptyAdLoader implements LoaderHandle {
    @Override
    public void loadEmpty(Context context, AdConfig callback, final LoadCallbackApi callback1) {
        DelegatingEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //return an error
                LoadMaterialError error = new LoadMaterialError(7, "empty source");
                callback1.onError(error);
            }
        });
    }
}
