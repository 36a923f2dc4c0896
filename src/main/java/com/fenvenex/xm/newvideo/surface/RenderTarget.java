/*
 * A surface-backed view that takes a RenderCallback and reports window visibility.
 */
package com.fenvenex.xm.newvideo.surface;

import android.view.SurfaceHolder;

public interface RenderTarget {

    void setRenderCallback(final RenderCallback renderCallback);

    SurfaceHolder getHolder();

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
