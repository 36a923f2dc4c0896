/*
 * A TextureView that registers itself as its own SurfaceTextureListener and forwards each texture
 * event to a single RenderCallback. Until a callback is set, the events are dropped and any
 * destroyed texture is left to the view to release.
 */
package com.fenvenex.xm.newvideo.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

/**
 * TextureView render target; its SurfaceTexture events go to the render callback.
 */
public class TextureRenderView extends TextureView implements RenderTarget, TextureView.SurfaceTextureListener {
    private RenderCallback renderCallback;

    public TextureRenderView(Context context) {
        super(context);
        // Registering in the constructor means no texture event is missed, even one that comes
        // before a callback is set.
        setSurfaceTextureListener(this);
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * A TextureView has no SurfaceHolder.
     */
    @Override
    public SurfaceHolder getHolder() {
        // Callers have to use the SurfaceTexture events instead; MediaPlayerWrapper takes a
        // Surface built from that texture.
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture. With no callback this is
        // always the answer; otherwise the callback decides.
        return renderCallback == null || renderCallback.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (renderCallback != null) {
            renderCallback.onSurfaceTextureUpdated(surface);
        }
    }
}
