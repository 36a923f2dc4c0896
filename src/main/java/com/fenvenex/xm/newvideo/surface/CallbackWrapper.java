/*
 * Forwards SurfaceHolder callbacks to a delegate held only weakly, so registering the wrapper with
 * a holder does not keep the delegate alive. Once the delegate is collected, each event is
 * dropped.
 */
package com.fenvenex.xm.newvideo.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class CallbackWrapper implements SurfaceHolder.Callback {

    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public CallbackWrapper(SurfaceHolder.Callback surfaceCallback) {
        callbackRef = new WeakReference<>(surfaceCallback);
    }

    /**
     * Returns null once the delegate has been collected, which is how stale wrappers are found and
     * discarded.
     */
    public SurfaceHolder.Callback getCallback() {
        return callbackRef.get();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The reference is read once into a local so the null check and the call act on the same
        // object.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
