package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.source.RequestParams;

/**
 * Returned by MaterialLoader.getSource for a slot id. It shows a splash ad inside the given
 * container.
 */
public interface SplashAdLoader {
    /**
     * 展示开机广告
     *
     * @param activity      屏幕上下文
     * @param adContainer   开机广告布局
     * @param requestParams 请求参数
     * @param splashAd      开屏广告监听
     */
    void loadSplash(Activity activity, ViewGroup adContainer, RequestParams requestParams,
                    SplashCallback splashAd);
}
