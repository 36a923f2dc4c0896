/*
 * Turns a server login response into a stored account. handleLoginResult picks an event code from
 * the login type and history flag and passes it to saveLoginInfo. saveLoginInfo builds an
 * AccountInfo from the response, keeps earlier sex and age for some event codes, saves the account
 * through AccountManager and sets the Crashlytics user id. Subclasses add commonParams() to their
 * request parameters.
 */
package com.pelraria.busniess.login.request;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.b.NumberUtils;
import com.xm.xmcommon.XmSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseLoginRequest {
    protected void handleLoginResult(Context context, LoginResponseInfo loginResponseInfo, int loginType, boolean historyEnable, LoginOptions options) {
        // A null context, response or options drops the result with no save.
        if (context == null || loginResponseInfo == null || options == null) {
            return;
        }
        Event event = new Event();
        // 游客登录
        if (loginType == 0) {
            event.setCode(8);
        } else if (historyEnable) {
            event.setCode(3);
        } else {
            event.setCode(2);
        }

        saveLoginInfo(context, loginResponseInfo, loginType, event);
    }

    public void saveLoginInfo(Context context, LoginResponseInfo loginResponseInfo, int loginType, Event event) {
        LoginResponseInfo.DataBean dataBean = loginResponseInfo.getData();
        // Missing data or user info returns here, leaving the stored account unchanged.
        if (dataBean == null) {
            return;
        }
        LoginResponseInfo.DataBean.UserinfoBean userinfoBean = dataBean.getUserinfo();
        if (userinfoBean == null) {
            return;
        }
        List<LoginResponseInfo.DataBean.UserinfoBean.InfoBean> infoBeanList = userinfoBean.getInfo();
        Map<Integer, LoginInfo> loginInfoMap = new HashMap<>();
        if (infoBeanList != null) {
            // Entries are keyed by their parsed user type, so a later entry with the same type
            // replaces an earlier one.
            for (LoginResponseInfo.DataBean.UserinfoBean.InfoBean infoBean : infoBeanList) {
                int sex = NumberUtils.toInt(infoBean.getSex());
                int userType = NumberUtils.toInt(infoBean.getUsertype());
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(infoBean.getNickname());
                loginInfo.setFigureurl(infoBean.getFigureurl());
                loginInfo.setAccount(infoBean.getAccountname());
                loginInfo.setSex(sex);
                loginInfo.setPlatform(userType);
                loginInfo.setRegDate(infoBean.getCreatetime());
                loginInfoMap.put(userType, loginInfo);
            }
        }
        // A null info list still yields an account, built from an empty map.
        AccountInfo info = new AccountInfo(loginInfoMap, loginType);
        info.setOnLine(true);
        info.setLoginToken(dataBean.getLogin_token());
        info.setTsid(dataBean.getTsid());
        info.setInviteCode(dataBean.getInvite_code());
        info.setAccid(userinfoBean.getAccid());
        info.setMid(userinfoBean.getMid());
        info.setMobile(userinfoBean.getMobile());
        // 是否邀请
        if ("1".equals(dataBean.getHave_invited())) {
            info.setHaveInvited(true);
            XmSdk.getInstance().initShareInstall();
        } else {
            info.setHaveInvited(false);
        }
        AccountInfo accountInfo = AccountManager.getInstance(context).getAccountInfo();
        // 若原先存在性别年龄，同步原有性别年龄
        int code = event.getCode();
        // For event codes 3, 6 and 7, sex and age are copied from the account already stored.
        // Codes such as 2 or 8 keep whatever the new AccountInfo holds.
        if (accountInfo != null && (code == 6 || code == 7 || code == 3)) {
            info.setSex(accountInfo.getSex());
            info.setAge(accountInfo.getAge());
        }
        AccountManager.getInstance(context).saveAccount(info, event);
        FirebaseCrashlytics.getInstance().setUserId(userinfoBean.getAccid());
    }

    /**
     * Extra params are added after device params, so a key present in both takes the extra value.
     */
    protected Map<String, String> commonParams() {
        Map<String, String> map = new HashMap<>();
        map.putAll(AppSettings.getDeviceParams());
        map.putAll(AppSettings.getExtraParams());
        return map;
    }
}
