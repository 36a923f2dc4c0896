package com.fenvenex.xm.view.overlay;

import com.fenvenex.xm.AdSize;

/**
 * 自定义广告展示的监听器
 */
public interface OverlayListener {
    /**
     * 点击了自定义广告
     */
    void onAdClick(AdSize adSize);

    /**
     * 设置开启或关闭声音
     */
    void onVoiceChanged(boolean on);

    /**
     * 点击关闭按钮
     *
     * @param closable 是否让用户关闭
     */
    void onCloseClick(boolean closable);
}
