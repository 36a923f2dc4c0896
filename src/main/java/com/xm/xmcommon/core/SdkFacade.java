/*
 * Lazily creates one shared instance that passes device setup, scheduler start and advertising-id
 * refresh on to helper classes. Its getters return values held by those helpers. getChannel
 * returns a fixed "b", which ApiUrls reads to choose the domain and the geo API version.
 */
package com.xm.xmcommon.core;

import android.content.Context;

import com.xm.xmcommon.business.advertising.AdvertisingIdHelper;
import com.xm.xmcommon.business.antifraud.AntiFraud;
import com.xm.xmcommon.business.device.TaskScheduler;

public class SdkFacade {
    private static SdkFacade instance;

    private SdkFacade() {
    }

    /**
     * The double check lets later calls skip the lock once the instance exists.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化设备信息
     */
    public void initDeviceInfo(Context context) {
        AntiFraud.init(context);
    }

    /**
     * 初始化定时器
     */
    public void startScheduler(Context context) {
        TaskScheduler.getInstance().init(context);
    }

    /**
     * 初始化补充信息
     */
    public void initSupplementary(Context context) {
        AdvertisingIdHelper.refreshAdvertisingId(context);
    }

    public void init(Context context) {
    }

    public String getAppKey() {
        return null;
    }

    public String getFlavor() {
        return null;
    }

    /**
     * 接口环境标识，决定请求域名和定位接口版本
     */
    public String getChannel() {
        // With "b", ApiUrls.resolveDomain falls through to the configured hostName, and
        // isTestChannel picks the v3 geo path.
        return "b";
    }

    public String getDeviceId() {
        // Returns whatever AntiFraud holds; initDeviceInfo sets that up.
        return AntiFraud.getDeviceId();
    }

    /**
     * Returns whatever AdvertisingIdHelper holds after initSupplementary has refreshed it.
     */
    public String getSupplementaryId() {
        return AdvertisingIdHelper.getAdvertisingId();
    }
}
