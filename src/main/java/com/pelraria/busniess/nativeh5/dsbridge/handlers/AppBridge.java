/*
 * Exposes native app functions to the page's script. Each @JavascriptInterface method reads its
 * arguments from the request's "params" object. The ...Sync methods return a JSONObject directly,
 * and the ...Async methods answer later, if at all, through a JsCallback. Most methods hand off to
 * app singletons such as AccountManager, StepManager, CacheStorage, H5DownloadManager and
 * H5Launcher, with the constructor's activity as context. Exceptions are mostly caught and
 * printed, so a failing Sync call returns an empty or partial object and a failing Async call
 * sends no reply. The only state held in the bridge is the user page id that the page sets and
 * getUserPageId reads.
 */
package com.pelraria.busniess.nativeh5.dsbridge.handlers;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelraria.business.App;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.storage.cache.CacheStorage;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.request.BaseLoginRequest;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.download.H5DownloadManager;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.nativeh5.handler.ImageSaver;
import com.pelraria.busniess.nativeh5.handler.InstalledPackageChecker;
import com.pelraria.busniess.nativeh5.handler.RequestHelper;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.busniess.nativeh5.model.BridgeParams;
import com.pelraria.busniess.polling.QueueRequestPolling;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.common.calendar.CalendarHelper;
import com.pelraria.common.calendar.CalendarReminder;
import com.pelraria.common.notify.ExternalPageOpener;
import com.pelraria.common.notify.SoundPlayer;
import com.pelraria.common.util.FeedbackHelper;
import com.pelraria.common.util.ShareImageHandler;
import com.pelraria.lib.common.utils.ClipboardUtils;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.utils.StatusBarUtils;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 原生功能相关
 */
public class AppBridge {

    /**
     * Context for account lookups, launches, dialogs, downloads and calendar work. goBackAsync
     * also finishes it.
     */
    private Activity activity;

    /**
     * Written by userPagePathAsync and read through getUserPageId. It stays null until the page
     * sends a request that carries params.
     */
    private String userPageId;

    public AppBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public JSONObject getInfoSync(final JSONObject info) {
        // Builds a snapshot of the user and the device. Most flags are sent as the strings
        // "1"/"0", but istourists is put as the value AppSettings returns. Because one try block
        // wraps every put, a throw midway still returns the fields added so far, so the page can
        // receive a partial object.
        JSONObject data = new JSONObject();
        try {
            AccountManager accountManager = AccountManager.getInstance(activity);
            data.put("nick", accountManager.getNickname());
            data.put("image", accountManager.getAvatarUrl());
            data.put("istourists", AppSettings.isTourist());
            data.put("ver", AppSettings.getAppVer());
            data.put("isLogin", AppSettings.isLoggedIn() ? "1" : "0");
            data.put("qid", AppSettings.getOaid());
            data.put("inviteCode", accountManager.getInviteCode());
            data.put("step", StepManager.getInstance().getCurrentStep());
            data.put("pushStatus", NotificationUtils.areNotificationsEnabled2(activity) ? "1" : "0");
            // Reports the flag that calendarReminderAsync saves, not a query of the calendar. It
            // defaults to false, which gives "0".
            data.put("calendarStatus", SharedPrefs.getBoolean("key_calendar_reminder", false)?"1":"0");
            data.put("haveInvited", accountManager.hasInvited() ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @JavascriptInterface
    public JSONObject getBarHeightSync(final JSONObject info) {
        JSONObject data = new JSONObject();
        try {
            // The height is read through the application context, so it does not depend on this
            // activity's state.
            data.put("height", StatusBarUtils.getStatusBarHeight(App.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @JavascriptInterface
    public JSONObject getNetworkStatusSync(final JSONObject info) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", AppSettings.getNetwork());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @JavascriptInterface
    public void goToViewLoginSync(JSONObject params) {
        // Starts the login screen and returns nothing; the page gets no result from the login.
        LoginActivity.start(activity);
    }

    @JavascriptInterface
    public void setCacheSync(final JSONObject info) {
        try {
            JSONObject params = info.optJSONObject("params");
            String key = params.optString("key");
            String value = params.optString("value");
            // When bindAccid is "1" and the user is logged in, the account id is appended to the
            // key. For example, key "task" with accid 42 is stored as "task42". When logged out,
            // the plain key is used, so a value written while logged in is not found by the same
            // read after logout.
            boolean bindAccid = "1".equals(params.optString("bindAccid"));
            if (bindAccid && AppSettings.isLoggedIn()) {
                key += AppSettings.getAccid();
            }
            CacheStorage.getInstance().putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public JSONObject getCacheSync(final JSONObject info) {
        JSONObject data = new JSONObject();
        try {
            JSONObject params = info.optJSONObject("params");
            String key = params.optString("key");
            boolean bindAccid = "1".equals(params.optString("bindAccid"));
            if (bindAccid && AppSettings.isLoggedIn()) {
                key += AppSettings.getAccid();
            }
            // A missing key comes back as an empty string, so the page cannot tell an unset value
            // from one stored as "". The key is derived exactly as in setCacheSync, so both calls
            // must send the same bindAccid.
            data.put("result", CacheStorage.getInstance().getString(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @JavascriptInterface
    public JSONObject appDownloadStatusSync(final JSONObject info) {
        JSONObject data = new JSONObject();
        try {
            JSONObject params = info.optJSONObject("params");
            JSONArray array = params.optJSONArray("package_list_and");
            // A missing or empty package_list_and leaves "data" out and returns {}. Otherwise each
            // entry is converted with optString, so a non-string entry such as 5 becomes "5".
            if (array != null && array.length() > 0) {
                List<String> packages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    packages.add(array.optString(i));
                }
                data.put("data", H5DownloadManager.getInstance().getStatuses(packages));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @JavascriptInterface
    public void inviteStatusUpdateSync(JSONObject info) {
        // The request content is ignored; the invite flag is always set to true, never cleared.
        AccountManager.getInstance(activity).setHaveInvited(true);
    }

    @JavascriptInterface
    public void h5LoadFinishSync(JSONObject info) {
        // A finished load posts event 18, and startLoadingSync below posts 17; nothing is returned
        // to the page.
        AppEventManager.getInstance().postEvent(18);
    }

    @JavascriptInterface
    public void startLoadingSync(JSONObject info) {
        AppEventManager.getInstance().postEvent(17);
    }

    @JavascriptInterface
    public void goBackAsync(JSONObject info, JsCallback callback) {
        // Closes the hosting activity, and the callback is never answered.
        activity.finish();
    }

    @JavascriptInterface
    public void openNewWebViewAsync(JSONObject info, JsCallback callback) {
        // Without params nothing opens. Inside params, a missing url or barColor becomes an empty
        // string and a missing back becomes false through optBoolean.
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", params.optString("url"));
            bundle.putString("title_bar_bg", params.optString("barColor"));
            bundle.putBoolean("title_bar_back", params.optBoolean("back"));
            H5Launcher.startH5WithBundle(activity, bundle);
        }
    }

    @JavascriptInterface
    public void nativeRequestAsync(JSONObject info, JsCallback callback) {
        // Passes the full request, not only params, together with the callback on to
        // RequestHelper.
        RequestHelper.sendRequest(info, callback);
    }

    @JavascriptInterface
    public void getPedometerInfoAsync(final JSONObject info, JsCallback callback) {
        // No reply is sent here; the callback is handed to StepManager through setBridge instead.
        StepManager.getInstance().setBridge(callback);
    }

    @JavascriptInterface
    public void uploadActivityLogAsync(final JSONObject info, JsCallback callback) {
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            String actentryid = params.optString("actentryid");
            String actId = params.optString("actid");
            String materialId = params.optString("materialid");
            String type = params.optString("type");
            String acttype = params.optString("acttype");
            // The argument order differs from the order the fields are read: acttype goes second,
            // actid third, and an empty string fills the fourth slot.
            EventReporter.report(actentryid, acttype, actId, "", materialId, type);
        }
    }

    @JavascriptInterface
    public void toastAsync(JSONObject info, JsCallback callback) {
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            String msg = params.optString("msg");
            // An empty or missing msg shows nothing. No branch answers the callback.
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.show(msg);
            }
        }
    }

    @JavascriptInterface
    public void copyAsync(JSONObject info, JsCallback callback) {
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            String content = params.optString("text");
            // The text is copied even when it is empty. The confirming toast appears only when msg
            // is given.
            ClipboardUtils.copy(activity, content);
            String msg = params.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.show(msg);
            }
        }
    }

    @JavascriptInterface
    public void toOpenAppAsync(JSONObject info, JsCallback callback) {
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            String url = params.optString("url");
            String pkgName = params.optString("pkgName");
            String needAwakeLog = params.optString("needAwakeLog");
            boolean opened;
            // A non-empty url takes precedence and pkgName is then ignored; otherwise the app is
            // launched by its package name.
            if (!TextUtils.isEmpty(url)) {
                opened = H5Launcher.openUri(activity, url);
            } else {
                opened = H5Launcher.openApp(activity, pkgName);
            }
            if (opened) {
                // With needAwakeLog "1", a successful open sends no reply from this method; any
                // other value answers success at once. A failed open always answers failure with
                // the localized wake-up message.
                if (!"1".equals(needAwakeLog)) {
                    callback.onSuccess();
                }
            } else {
                callback.onFailure(App.getContext().getString(R.string.wake_up_failed));
            }
        }
    }

    @JavascriptInterface
    public void userPagePathAsync(JSONObject info, JsCallback callback) {
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            userPageId = params.optString("id");
        }
    }

    /**
     * Returns the id the page last sent, or null if none has arrived.
     */
    public String getUserPageId() {
        return userPageId;
    }

    @JavascriptInterface
    public void calendarReminderAsync(JSONObject info, final JsCallback callback) {
        // A finishing or destroyed activity ends the call here, and the callback then gets no
        // reply.
        if (isActivityUnusable()) {
            return;
        }
        JSONObject params = info.optJSONObject("params");
        if (params != null) {
            int type = params.optInt("type");
            // optInt returns 0 when type is absent, so a request without a type removes the
            // reminder. Type 1 adds one through an asynchronous callback, and any other value does
            // nothing and gets no reply.
            switch (type) {
                case 0:
                    if (CalendarReminder.removeReminder(activity)) {
                        // The saved flag changes only on success, so calendarStatus in getInfoSync
                        // follows the last confirmed add or remove.
                        SharedPrefs.putBoolean("key_calendar_reminder", false);
                        callback.onSuccess();
                    } else {
                        callback.onFailure("");
                    }
                    break;
                case 1:
                    CalendarReminder.addReminder(activity, new CalendarHelper.CalendarCallback() {
                        @Override
                        public void onSuccess() {
                            SharedPrefs.putBoolean("key_calendar_reminder", true);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure("");
                        }
                    });
                    break;
            }
        }
    }

    @JavascriptInterface
    public void setUserInfoAsync(JSONObject info, JsCallback callback) {
        try {
            // getJSONObject throws JSONException when params is missing; the catch below swallows
            // it and no reply is sent.
            JSONObject data = info.getJSONObject("params");
            if (data != null) {
                String userInfos = data.optString("userinfos");
                if (!TextUtils.isEmpty(userInfos)) {
                    LoginResponseInfo responseInfo = GsonUtils.fromJson(userInfos, LoginResponseInfo.class);
                    // Only a parsed response whose code is "0" is saved and answered. A null parse
                    // result or any other code returns without replying.
                    if (responseInfo != null && "0".equals(responseInfo.getCode())) {
                        Event loginSuccessEvent = new Event();
                        int setInfoType = data.optInt("type");
                        // Type 1 sets event code 6 before saving; other types leave the event's
                        // code unset. The type is also passed on to saveLoginInfo.
                        if (setInfoType == 1) {
                            loginSuccessEvent.setCode(6);
                        }
                        BaseLoginRequest baseLoginRequest = new BaseLoginRequest();
                        baseLoginRequest.saveLoginInfo(activity, responseInfo, setInfoType, loginSuccessEvent);
                        callback.onSuccess();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void changeToAppPageAsync(JSONObject info, JsCallback callback) {
        try {
            JSONObject data = info.getJSONObject("params");
            if (data != null) {
                int type = data.optInt("type");
                // Only type 1 is handled and opens the walk page; other types do nothing and no
                // reply is sent.
                if (type == 1) {
                    H5Launcher.startWalkPage(activity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getPollingDataAsync(JSONObject info, JsCallback callback) {
        // The cast selects the callback's Object overload. The reply is whatever latestResponse
        // holds at call time, not the result of a new request.
        callback.onSuccess((Object) QueueRequestPolling.latestResponse);
    }

    @JavascriptInterface
    public void accountGoldInfoAsync(JSONObject info, final JsCallback callback) {
        // The balance arrives asynchronously. Both values are sent as strings, so money 1.5 and
        // gold 300 become "1.5" and "300". A failed put sends no reply.
        CoinManager.getInstance().refresh(new CoinManager.BalanceCallback() {
            @Override
            public void onBalance(double money, int gold) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("money", String.valueOf(money));
                    jsonObject.put("gold", String.valueOf(gold));
                    callback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void downloadAppAsync(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject info = requestInfo.optJSONObject("params");
            String url = info.optString("url");
            String packName = info.optString("pkg");
            BridgeParams bridgeParams = new BridgeParams();
            // BridgeParams carries the pair as name = download url and value = package name.
            bridgeParams.setName(url);
            bridgeParams.setValue(packName);
            H5DownloadManager.getInstance().startDownload(activity, bridgeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toGetAppInstallStatusAsync(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject info = requestInfo.optJSONObject("params");
            InstalledPackageChecker checker = new InstalledPackageChecker();
            // The params object is passed whole to the checker, and its result is sent back
            // unchanged. A throw anywhere sends no reply.
            JSONObject data = checker.checkInstalledPackages(info);
            callback.onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void installAppV2Async(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject param = requestInfo.optJSONObject("params");
            if (param != null) {
                String apkPath = param.optString("apkPath");
                String pkgName = param.optString("package_name");
                // Nothing happens without params; a missing apkPath or package_name is passed as
                // an empty string.
                H5DownloadManager.getInstance().install(activity, apkPath, pkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void savePictureAsync(JSONObject requestInfo, JsCallback callback) {
        // Passes the full request, not only params, together with the callback to ImageSaver.
        ImageSaver imageSaver = new ImageSaver(activity, requestInfo, callback);
        imageSaver.saveToGallery();
    }

    @JavascriptInterface
    public void goPushViewAsync(JSONObject requestInfo, JsCallback callback) {
        // Opens the system notification settings; the resulting permission state is read later
        // through pushStatus in getInfoSync.
        NotificationUtils.openNotificationSettings(activity);
    }

    @JavascriptInterface
    public void shareAsync(JSONObject requestInfo, JsCallback callback) {
        ShareImageHandler shareHandler = new ShareImageHandler();
        shareHandler.share(activity, requestInfo, callback);
    }

    @JavascriptInterface
    public void openBrowserUrlAsync(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject param = requestInfo.optJSONObject("params");
            // Type 1 sends a feedback email built from the nested "param" object (singular), and
            // type 2 opens an external page. Other types do nothing, and no path replies to the
            // callback.
            int type = param.optInt("type");
            switch (type) {
                case 1: {
                    JSONObject urls = param.optJSONObject("param");
                    String mailto = urls.optString("mailto");
                    // The page's title field becomes the mail subject.
                    String subject = urls.optString("title");
                    String body = urls.optString("body");
                    FeedbackHelper.sendFeedbackEmail(activity, mailto, subject, body);
                    break;
                }
                case 2: {
                    ExternalPageOpener.getInstance().open(activity);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void syncTargetNumAsync(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject params = requestInfo.getJSONObject("params");
            // The target is saved as the string the page sent; an absent targetStep gives an empty
            // string.
            String stepNum = params.optString("targetStep");
            StepManager.getInstance().saveTargetStep(stepNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void playGoldSoundAsync(JSONObject requestInfo, JsCallback callback) {
        try {
            JSONObject params = requestInfo.getJSONObject("params");
            int type = params.optInt("type");
            // Only type 1 plays the coin sound; other types are ignored.
            if (type == 1) {
                SoundPlayer.getInstance().playSound("coins");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isActivityUnusable() {
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
