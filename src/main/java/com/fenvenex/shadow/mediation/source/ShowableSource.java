package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.RewardListener;

/**
 * 定义物料可展示接口
 */
public interface ShowableSource extends AdMaterial {

    /**
     * 展示广告
     */
    boolean showAd(Activity activity, RewardListener callback);

}
