/*
 * Sets up the Shumei SmAntiFraud SDK from the stats config held by InstallState and exposes its
 * device id. init checks the context, the config and the config's url field, then createSdk builds
 * the SDK options and init marks the class initialized. getDeviceId returns null until that has
 * happened. On a first open, a server-id callback runs every registered state callback once the
 * SDK reports success.
 */
package com.xm.xmcommon.business.antifraud;

import android.content.Context;

import com.ishumei.smantifraud.SmAntiFraud;
import com.xm.xmcommon.SdkParams;
import com.xm.xmcommon.api.Action;
import com.xm.xmcommon.api.model.InfoHolder;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.registry.ListenerRegistry;
import com.xm.xmcommon.util.StringUtil;

import java.util.List;

public class AntiFraud {

    private static boolean initialized = false;

    public static void init(Context ctx) {
        // Each early return leaves initialized false, so a missing context, config or url field
        // yields a null device id later.
        if (null == ctx) {
            return;
        }
        InfoHolder holder = InstallState.getStatsConfig();
        if (null == holder) {
            return;
        }
        String name = holder.getUrl();
        if (StringUtil.isEmptyOrNull(name)) {
            return;
        }
        createSdk(ctx, holder, SdkParams.getAppCqid());
        // Set only after create returns, so getDeviceId never asks an SDK that was not built.
        initialized = true;
    }

    private static void createSdk(Context ctx, InfoHolder holder, String cqid) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        // The config's name field is the server base, and both endpoint paths are appended to it;
        // the url field becomes the organization below.
        String url = holder.getName();
        option.setUrl(url + "/v3/profile/android");
        option.setConfUrl(url + "/v3/cloudconf");
        option.setOrganization(holder.getUrl());
        option.setAppId(holder.getToken());
        String key = holder.getTitle();
        // The public key and ainfo key are optional and stay unset when empty.
        if (!StringUtil.isEmptyOrNull(key)) {
            option.setPublicKey(key);
        }
        key = holder.getContent();
        if (!StringUtil.isEmptyOrNull(key)) {
            option.setAinfoKey(key);
        }
        option.setChannel(cqid);
        SmAntiFraud.create(ctx, option);
        // Registered only on first open; onError does nothing, so the state callbacks run only
        // after a successful server id.
        if (InstallState.isFirstOpen()) {
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String s) {
                    List<Action> actions = ListenerRegistry.getInstance().getStateCallbacks();
                    if (null != actions && !actions.isEmpty()) {
                        for (Action action : actions) {
                            if (null != action) {
                                action.execute();
                            }
                        }
                    }
                }

                @Override
                public void onError(int i) {

                }
            });
        }
    }

    public static String getDeviceId() {
        if (initialized) {
            return SmAntiFraud.getDeviceId();
        }
        return null;
    }
}
