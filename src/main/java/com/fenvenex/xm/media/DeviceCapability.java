/*
 * Static checks on what the device and the SDK offer for video playback.
 */
package com.fenvenex.xm.media;

import android.os.Build;

import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.newvideo.cache.VideoCache;

public class DeviceCapability {
    public static boolean isTextureViewSupported() {
        // TextureView exists from API level 14, Ice Cream Sandwich, onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * The video cache of the SDK's caching video downloader.
     */
    public static VideoCache getContext() {
        // The cast throws ClassCastException if the ImageLoader's video downloader is not a
        // CachedVideoDownloader.
        return ((CachedVideoDownloader) ImageLoader.getInstance().getVideoDownloader()).getCache();
    }
}
