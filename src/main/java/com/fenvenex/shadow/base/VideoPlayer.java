/*
 * Abstracts a video player that a VideoPlayerFactory creates per Context: set a URI, then start,
 * pause, seek, adjust volume and release. Positions and durations are ints, and getCurrentStatus
 * returns an int whose values are not defined here. Four single-method listener interfaces report
 * prepare, completion, error and info events.
 */
package com.fenvenex.shadow.base;

import android.net.Uri;
import android.view.View;

/** 视频播放器接口 */
public interface VideoPlayer {
    /** 设置视频URI */
    void setVideoURI(Uri uri);
    
    /** 开始播放 */
    void start();
    
    /** 暂停播放 */
    void pause();
    
    /** 释放播放器 */
    void release();
    
    /** 是否正在播放 */
    boolean isPlaying();
    
    /** 获取当前播放位置 */
    int getCurrentPosition();
    
    /** 获取总时长 */
    int getDuration();
    
    /** 跳转到指定位置 */
    void seekTo(int position);
    
    /** 设置音量 */
    void setVolume(float leftVolume, float rightVolume);
    
    /** 设置屏幕常亮 */
    void setKeepScreenOn(boolean keepOn);
    
    /** 获取播放器视图 */
    View getView();
    
    /** 获取播放状态 */
    int getCurrentStatus();
    
    /** 设置准备监听 */
    void setOnPreparedListener(PreparedListener listener);
    
    /** 设置完成监听 */
    void setOnCompletionListener(CompletionListener listener);
    
    /** 设置错误监听 */
    void setOnErrorListener(ErrorListener listener);
    
    /** 设置信息监听 */
    void setOnInfoListener(InfoListener listener);
    
    interface PreparedListener {
        void onPrepared();
    }
    
    interface CompletionListener {
        void onCompletion();
    }
    
    /**
     * onError and onInfo take a what/extra code pair and return a boolean, the same shape as
     * android.media.MediaPlayer's listeners.
     */
    interface ErrorListener {
        boolean onError(int what, int extra);
    }
    
    interface InfoListener {
        boolean onInfo(int what, int extra);
    }
}
