package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.xm.ad.BaseAd;

import java.util.List;
import java.util.Map;

/**
 * Read access to one ad's texts, links, media, package and permission details. recordImpression
 * reports one exposure.
 */
public interface AdData {

    BaseAd getImageInfo();

    List<MaterialItem> getItems();

    /**
     * 获得广告标题
     *
     * @return 广告标题
     */
    String getTitle();

    /**
     * 获得广告描述
     *
     * @return 广告描述
     */
    String getDescription();

    /**
     * 获得广告落地页链接
     *
     * @return 广告落地页链接
     */
    String getLandingUrl2();

    /**
     * 获得落地页配置
     *
     * @return 落地页配置
     */
    AdConfig getTarget();

    String getActionUrl();

    /**
     * 广告是否支持下载
     *
     * @return 广告是否支持下载
     */
    boolean isDownloadable();

    /**
     * 获得广告落地页链接
     *
     * @return 广告落地页链接
     */
    String getLandingUrl();

    /**
     * 获得广告类型
     *
     * @return 广告类型
     */
    int getAdType3();

    /**
     * 获得广告图标链接
     *
     * @return 广告图标链接
     */
    String getIconUrl();

    /**
     * 获得视频链接
     *
     * @return 视频链接
     */
    String getVideoUrl();

    /**
     * 获得图片链接
     *
     * @return 图片链接
     */
    String getImageUrl();

    /**
     * 获得应用包名
     *
     * @return 应用包名
     */
    String getPackageName();

    /**
     * 获取应用权限
     *
     * @return 应用权限
     */
    String getPermissionUrl();

    /**
     * 记录一次曝光
     */
    void recordImpression();

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    int getAdType4();

    /**
     * Extra string fields, separate from the fixed getters above.
     */
    Map<String,String> getExtras();

    boolean isVideoAd();
}
