/*
 * Each getter prefers the URL from ConfigSource when StringUtil.isHttpUrl accepts it. Otherwise it
 * returns the default that ApiUrls.configure built, so a bad or missing config value falls back
 * rather than failing.
 */
package com.xm.xmcommon.urls;

import com.xm.xmcommon.business.config.ConfigSource;
import com.xm.xmcommon.util.StringUtil;

public class HostResolver {
    public static String getUserDataUrl() {
        // If ApiUrls.configure has not run yet and the config value is rejected, the result is
        // null.
        String configUrl = ConfigSource.getInstance().getUserDataUrl();
        if (StringUtil.isHttpUrl(configUrl)) {
            return configUrl;
        }
        // 配置无效时使用默认地址
        return ApiUrls.getUserDataUrl();
    }

    public static String getInstallUrl() {
        //check config
        String configUrl = ConfigSource.getInstance().getInstallUrl();
        if (StringUtil.isHttpUrl(configUrl)) {
            return configUrl;
        }
        // 配置无效时使用默认地址
        return ApiUrls.getInstallUrl();
    }
}
