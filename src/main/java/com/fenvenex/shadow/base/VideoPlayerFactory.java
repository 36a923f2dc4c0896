package com.fenvenex.shadow.base;

import android.content.Context;

/** 视频播放器工厂接口 */
public interface VideoPlayerFactory {
    /** 创建视频播放器 */
    VideoPlayer createPlayer(Context context);
}
