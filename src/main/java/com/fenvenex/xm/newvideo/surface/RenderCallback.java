/*
 * Receives surface lifecycle events for both SurfaceHolder-based and SurfaceTexture-based
 * rendering. RenderSurfaceView calls only the three SurfaceHolder methods.
 */
package com.fenvenex.xm.newvideo.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface RenderCallback {

    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder, int i, int i2, int i3);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureUpdated(SurfaceTexture surface);

    void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder holder);
}
