/*
 * Process-wide singleton that owns the current AccountInfo. It loads the account once from
 * AccountStorage when first built, and saveAccount replaces it in memory, persists it and then
 * dispatches an Event through AppEventManager. Most getters first check isLoggedIn, which needs a
 * stored account, a LoginInfo under the current platform key and the online flag. When that fails,
 * strings come back as "", objects as null and booleans as false. logout goes through the same
 * save path with event code 5.
 */
package com.pelraria.business.app.account.manager;

import android.content.Context;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;

public class AccountManager {

    private Context appContext;

    private AccountInfo accountInfo;

    private static AccountManager instance;

    /**
     * The instance keeps only the application context, so it does not hold on to the Activity or
     * Service that first asked for it.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AccountManager(Context applicationContext) {
        this.appContext = applicationContext.getApplicationContext();
        loadAccount(appContext);
    }

    private synchronized void loadAccount(Context context) {
        // Null when nothing is stored or the JSON fails to parse; every getter below copes with a
        // null account.
        AccountInfo accountInfo = AccountStorage.loadAccountInfo(context);
        this.accountInfo = accountInfo;
    }

    /**
     * The order matters: memory is updated first, then storage, then the event goes out, so
     * listeners that call back into getInstance already see the new account. A null loginEvent
     * saves without notifying anyone.
     */
    public synchronized void saveAccount(AccountInfo accountInfo, Event loginEvent) {
        this.setAccountInfo(accountInfo);
        AccountStorage.saveAccountInfo(appContext, accountInfo);
        if (loginEvent != null) {
            AppEventManager.getInstance().dispatchEvent(loginEvent);
        }
    }

    private void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }


    public boolean isDefaultPlatform() {
        // Also false when there is no account, because getCurPlatform then returns -1.
        return getCurPlatform() == 0;
    }

    public int getCurPlatform() {
        if (accountInfo != null) {
            return accountInfo.getCurPlatform();
        } else {
            return -1;
        }
    }

    /**
     * Does not check the online flag; returns null when there is no account or the map has no
     * entry for the current platform key.
     */
    public LoginInfo getCurrentLogin() {
        if (accountInfo != null) {
            int curPlatform = accountInfo.getCurPlatform();
            return accountInfo.getAccountMap().get(curPlatform);
        }
        return null;
    }

    public String getAccid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getAccid();
    }

    public String getMid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getMid();
    }

    /**
     * Example: an account saved with online true but whose map lacks the current platform key
     * still counts as logged out.
     */
    public boolean isLoggedIn() {
        if (accountInfo == null) {
            return false;
        }
        LoginInfo loginInfo = getCurrentLogin();
        if (loginInfo == null) {
            return false;
        }
        return accountInfo.isOnLine();
    }

    /**
     * 客户端登出
     */
    public void logout() {
        if (accountInfo == null) {
            return;
        }
        // Coins are reset before the offline state is saved and announced.
        CoinManager.getInstance().reset();
        accountInfo.setOnLine(false);
        // Persists the offline flag and dispatches an Event with code 5.
        saveAccountWithCode(accountInfo, 5);

        // Clears the cached step record and resets the stored notify time to 0.
        SharedPrefs.putString("key_cache_step_record", "");
        SharedPrefs.putLong("walk_match_show_notify_time", 0L);

    }

    /**
     * Wraps the code in a new Event with no value and saves through saveAccount, so the event is
     * always dispatched.
     */
    public synchronized void saveAccountWithCode(AccountInfo accountInfo, int eventCode) {
        Event loginEvent = new Event();
        loginEvent.setCode(eventCode);
        saveAccount(accountInfo, loginEvent);
    }

    public String getLoginToken() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getLoginToken();
    }

    public String getAccount() {
        if (!isLoggedIn()) {
            return "";
        }
        LoginInfo loginInfo = getCurrentLogin();
        return loginInfo != null ? loginInfo.getAccount() : "";
    }

    public String getTsid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getTsid();
    }

    public String getInviteCode() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getInviteCode();
    }

    public String getAvatarUrl() {
        LoginInfo loginInfo = getValidLogin();
        return loginInfo != null ? loginInfo.getFigureurl() : "";
    }

    public String getNickname() {
        LoginInfo loginInfo = getValidLogin();
        return loginInfo != null ? loginInfo.getNickname() : "";
    }

    /**
     * Like getCurrentLogin, but only when logged in; the map null check covers an account restored
     * from JSON without a map.
     */
    public LoginInfo getValidLogin() {
        if (!isLoggedIn()) {
            return null;
        }
        if (accountInfo.getAccountMap() == null) {
            return null;
        }
        return getCurrentLogin();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public boolean hasInvited() {
        if (!isLoggedIn()) {
            return false;
        }
        return accountInfo.isHaveInvited();
    }

    /**
     * Ignored when logged out, and the change stays in memory until the next saveAccount writes it
     * out.
     */
    public void setHaveInvited(boolean haveInvited) {
        if (!isLoggedIn()) {
            return;
        }
        accountInfo.setHaveInvited(haveInvited);
    }
}
