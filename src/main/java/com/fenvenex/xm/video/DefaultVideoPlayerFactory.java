/*
 * Hands out a new VideoView bound to the caller's context on each call; nothing is kept between
 * calls.
 */
package com.fenvenex.xm.video;

import android.content.Context;

import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.xm.newvideo.view.VideoView;

/**
 * The SDK's own player, VideoView.
 */
public class DefaultVideoPlayerFactory implements VideoPlayerFactory {
    @Override
    public VideoPlayer createPlayer(Context context) {
        return new VideoView(context);
    }
}
