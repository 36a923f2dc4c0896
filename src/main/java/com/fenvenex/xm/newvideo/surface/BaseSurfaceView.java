package com.fenvenex.xm.newvideo.surface;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Surface view that ignores every window visibility change except becoming visible.
 */
public class BaseSurfaceView extends SurfaceView {
    public BaseSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only visible transitions reach SurfaceView, so the surface is kept while hidden.
        if (visibility == VISIBLE) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
