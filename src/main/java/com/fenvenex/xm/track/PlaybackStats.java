/*
 * Accumulates play count and play duration, and reports which kind of video player factory the SDK
 * is using.
 */
package com.fenvenex.xm.track;

import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.video.DefaultVideoPlayerFactory;

public class PlaybackStats {

    public long playDuration = 0;
    public int playCount = 0;
    public String source = null;

    /**
     * Only the count increment is synchronized; addDuration changes its total without a lock.
     */
    public synchronized void incrementCount() {
        playCount += 1;
    }

    public void addDuration(long time) {
        this.playDuration += time;
    }

    /**
     * Returns "1" for the built-in DefaultVideoPlayerFactory and "2" for any other factory, and
     * stores that result in source. It throws when no factory is registered, so SDK setup must
     * register one first.
     */
    public String getSourceType() {
        VideoPlayerFactory videoPlayer = ImageLoader.getInstance().getVideoPlayerFactory();
        if (videoPlayer == null) {
            throw new NullPointerException("请按照文档初始化SDK");
        }
        if (videoPlayer instanceof DefaultVideoPlayerFactory) {
            source = "1";
        } else {
            source = "2";
        }
        return source;
    }
}
