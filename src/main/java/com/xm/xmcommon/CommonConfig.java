/*
 * Holds the host's settings, filled only through ConfigBuilder and read by the SDK through
 * getters. Unset strings and objects stay null and debug stays false, since nothing supplies
 * defaults. Two getters return null whatever the host sets.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.api.DeviceInfo;
import com.xm.xmcommon.api.InstallInfoProvider;
import com.xm.xmcommon.api.model.InfoHolder;

import java.util.concurrent.ExecutorService;

/**
 * Settings handed from the host to XmSdk.init. Values are stored by type: the account DeviceInfo
 * given to setRequestHandler is read back by getErrorListener, the InfoHolder given to
 * setStateListener by getRequestHandler,.
 */
public class CommonConfig {
    private String appTypeId;
    private String hostName;
    private String interfaceConfigUrl;
    private String appQid;
    private boolean debug;
    private DeviceInfo deviceInfo;
    private InfoHolder infoHolder;
    private ExecutorService executor;

    /**
     * Private, so ConfigBuilder is the only way to create one.
     */
    private CommonConfig() {
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getInterfaceConfigUrl() {
        return interfaceConfigUrl;
    }

    public String getAppQid() {
        return appQid;
    }

    /** The host sets no cqid, so the channel version stays unset. */
    public String getAppCqid() {
        return null;
    }

    public boolean isDebug() {
        return debug;
    }

    public DeviceInfo getErrorListener() {
        return deviceInfo;
    }

    public InfoHolder getRequestHandler() {
        return infoHolder;
    }

    /** The host hands in no share-install hints, so InstallReporter has nothing to apply. */
    public InstallInfoProvider getStateListener() {
        return null;
    }

    public ExecutorService getExecutor() {
        // Null when setExecutor was never called.
        return executor;
    }

    public static class ConfigBuilder {
        /**
         * build returns this same object without copying, so setter calls after build still change
         * the config XmSdk holds.
         */
        private final CommonConfig config = new CommonConfig();

        public ConfigBuilder setAppTypeId(String appTypeId) {
            config.appTypeId = appTypeId;
            return this;
        }

        public ConfigBuilder setHostName(String hostName) {
            config.hostName = hostName;
            return this;
        }

        public ConfigBuilder setInterfaceConfigUrl(String interfaceConfigUrl) {
            config.interfaceConfigUrl = interfaceConfigUrl;
            return this;
        }

        public ConfigBuilder setAppQid(String appQid) {
            config.appQid = appQid;
            return this;
        }

        public ConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public ConfigBuilder setRequestHandler(DeviceInfo deviceInfo) {
            config.deviceInfo = deviceInfo;
            return this;
        }

        public ConfigBuilder setStateListener(InfoHolder infoHolder) {
            config.infoHolder = infoHolder;
            return this;
        }

        public ConfigBuilder setExecutor(ExecutorService executor) {
            config.executor = executor;
            return this;
        }

        public CommonConfig build() {
            return config;
        }
    }
}
