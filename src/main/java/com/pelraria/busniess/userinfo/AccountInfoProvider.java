/*
 * Supplies the DeviceInfo values that SdkInitializer gives XmSdk as its request handler. Each
 * value is read from AccountManager on every call, not cached. Four methods return null, and the
 * rest map account fields into the interface's slots.
 */
package com.pelraria.busniess.userinfo;

import com.pelraria.business.App;
import com.pelraria.business.app.account.manager.AccountManager;
import com.xm.xmcommon.api.DeviceInfo;

import java.util.Map;

public class AccountInfoProvider implements DeviceInfo {
    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getPackageName() {
        int curPlatform = AccountManager.getInstance(App.getContext()).getCurPlatform();
        // The platform is returned as decimal text, so platform 24 gives "24", and any negative
        // platform gives an empty string.
        if (curPlatform >= 0) {
            return curPlatform + "";
        } else {
            return "";
        }
    }

    @Override
    public String getChannel() {
        return AccountManager.getInstance(App.getContext()).getLoginToken();
    }

    @Override
    public String getImei() {
        return AccountManager.getInstance(App.getContext()).getAccid();
    }

    @Override
    public String getOaid() {
        return AccountManager.getInstance(App.getContext()).getMid();
    }

    @Override
    public boolean isDebug() {
        // Reports AccountManager.isDefaultPlatform, not a build setting.
        return AccountManager.getInstance(App.getContext()).isDefaultPlatform();
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }
}
