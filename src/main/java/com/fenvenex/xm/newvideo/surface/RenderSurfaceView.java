/*
 * A SurfaceView that relays its surface lifecycle to a weakly held RenderCallback and reports
 * window visibility to an optional listener. Each instance registers itself, through a weak
 * CallbackWrapper, in a list shared by all instances. setRenderCallback stores the callback,
 * removes wrappers whose view is gone from both that list and the holder, then adds this view's
 * wrapper to its holder. Surface events reach this view only after setRenderCallback has run.
 */
package com.fenvenex.xm.newvideo.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class RenderSurfaceView extends BaseSurfaceView implements SurfaceHolder.Callback, RenderTarget {
    /**
     * Static, so it outlives every instance. The wrappers hold their views weakly, and stale
     * entries are removed only inside setRenderCallback.
     */
    private final static ArrayList<CallbackWrapper> callbacks = new ArrayList<>();
    private CallbackWrapper callbackWrapper;
    private WeakReference<RenderCallback> renderCallbackRef;
    private RenderTarget.VisibilityListener visibilityListener;

    public RenderSurfaceView(Context context) {
        super(context);
        registerCallbackWrapper();
    }

    private void registerCallbackWrapper() {
        callbackWrapper = new CallbackWrapper(this);
        callbacks.add(callbackWrapper);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The base class passes only VISIBLE on to SurfaceView, but the listener still hears every
        // visibility change.
        super.onWindowVisibilityChanged(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        // Replaces any earlier callback. It is held weakly, so the caller must keep its own strong
        // reference or events stop arriving.
        renderCallbackRef = new WeakReference<>(renderCallback);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // Drop wrappers whose view has already been garbage collected.
        Iterator<CallbackWrapper> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            CallbackWrapper callbackWrapper = iterator.next();
            if (callbackWrapper.getCallback() == null) {
                holder.removeCallback(callbackWrapper);
                iterator.remove();
            }
        }
        holder.addCallback(callbackWrapper);
    }

    public void setWindowVisibilityChangedListener(RenderTarget.VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i2, int i3) {
        if (renderCallbackRef != null && renderCallbackRef.get() != null) {
            renderCallbackRef.get().onSurfaceChanged(holder, i, i2, i3);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (renderCallbackRef != null && renderCallbackRef.get() != null) {
            renderCallbackRef.get().onSurfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (renderCallbackRef != null && renderCallbackRef.get() != null) {
            renderCallbackRef.get().onSurfaceDestroyed(surfaceHolder);
        }
    }

    public View getView() {
        return this;
    }
}
