/*
 * Configures and starts the XmSdk singleton from string resources. init builds a CommonConfig from
 * the app type id, a log host name, an interface config URL, the default qid and the shared thread
 * pool. It also sets an AccountInfoProvider as request handler and an InfoHolder filled from five
 * string resources as state listener, then passes the config to XmSdk.init. start then runs
 * XmSdk's own initSdk and asks ChannelManager to send its start logs.
 */
package com.pelraria.busniess.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.app.info.DefaultConfig;
import com.pelraria.busniess.userinfo.AccountInfoProvider;
import com.pelraria.lib.common.utils.ThreadPoolUtils;
import com.songda.luckystep.R;
import com.xm.report.ChannelManager;
import com.xm.xmcommon.CommonConfig;
import com.xm.xmcommon.XmSdk;
import com.xm.xmcommon.api.model.InfoHolder;

/**
 * SDK 初始化和释放
 *
 */
public class SdkInitializer {

    public static void init(Application app) {
        Context appContext = app.getApplicationContext();
        String appTypeId = appContext.getResources().getString(R.string.apptypeid);

        InfoHolder infoHolder = new InfoHolder();
        String name = appContext.getString(R.string.shumei_proxy_host);
        String host = appContext.getString(R.string.xmlog_url);
        String hostName = appContext.getString(R.string.xmlog_hostname);
        // The type id and "/url.json" are appended directly to the host with no separator, so a
        // host ending in a slash gives host + typeid + "/url.json". An empty host leaves the URL
        // empty instead of producing a bare path.
        String interfaceConfigUrl = host;
        if (!TextUtils.isEmpty(host)) {
            interfaceConfigUrl += appTypeId + "/url.json";
        }
        infoHolder.setName(name);
        infoHolder.setUrl(appContext.getString(R.string.shumei_organization));
        infoHolder.setToken(appContext.getString(R.string.shumei_appid));
        infoHolder.setTitle(appContext.getString(R.string.shumei_publishKey));
        infoHolder.setContent(appContext.getString(R.string.shumei_ainfoKey));
        AccountInfoProvider deviceInfo = new AccountInfoProvider();
        CommonConfig commonConfig = new CommonConfig.ConfigBuilder().setAppTypeId(appTypeId)
                .setHostName(hostName)
                .setInterfaceConfigUrl(interfaceConfigUrl).setAppQid(DefaultConfig.getDefaultQid(appContext))
                .setDebug(false)
                .setRequestHandler(deviceInfo)
                .setStateListener(infoHolder)
                .setExecutor(ThreadPoolUtils.getExecutor())
                .build();

        XmSdk.getInstance().init(app, commonConfig);
    }

    public static void start() {
        // XmSdk starts before the channel manager sends the start's logs.
        XmSdk.getInstance().initSdk();
        ChannelManager.getInstance().sendStartLogs();
    }
}
