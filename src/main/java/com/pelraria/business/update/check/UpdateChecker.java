/*
 * Singleton that asks the server for update info, keeps the returned fields, and decides how to
 * deliver the new APK. startCheck posts the login token and parses the reply in onSuccess.
 * shouldDownload first tries to reuse an APK already on disk. Otherwise, manual mode (checkMode 1)
 * goes through promptUpdate, and automatic mode (0) branches on updateType: 1 shows a dialog, 2
 * downloads on Wi-Fi only, 3 downloads on Wi-Fi only and can resume later. startDownload's
 * callbacks post numbered messages to a main-looper Handler, which updates downloading and
 * downloadState and notifies UpdateNotifier and UpdateDialogManager. UpdateDialogManager reads
 * checkMode, updateType, versionName and description back through the getters, so a check must
 * fill them before any dialog is shown.
 */
package com.pelraria.business.update.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.App;
import com.pelraria.business.R;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.notification.UpdateNotifier;
import com.pelraria.business.update.bean.CheckInfo;
import com.pelraria.business.update.bean.OtaInfo;
import com.pelraria.business.utils.ApkInstallUtils;
import com.pelraria.lib.common.a.DownloadCallback;
import com.pelraria.lib.common.a.Downloader;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.b.NetworkUtils;
import com.pelraria.lib.common.b.NumberUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 检查更新
 */
public class UpdateChecker implements Observer {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares the same check and
     * download state.
     */
    private static UpdateChecker instance;
    private UpdateCallback callback;
    /**
     * updateType stays -1 until a successful check and is then the server's type (1, 2 or 3 select
     * the branches below). checkMode 1 means a manual check with a loading dialog and "latest
     * version" toasts; 0 means automatic.
     */
    private int updateType = -1, checkMode = 0;
    private String versionName, description, downloadUrl, title, imgUrl, size;

    /**
     * Set true only when the start message is handled and false on completion or failure;
     * startDownload and isDownloadBusy use it to refuse a second download.
     */
    public boolean downloading = false;
    // -1 未下载，1 下载中，2 下载完成
    private int downloadState = -1;
    private LoadingDialog loadingDialog;

    private UpdateChecker() {
    }

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * Download callbacks post here so flags and UI change on the main looper: what 0 is progress
     * in arg1, 1 is completion, 2 is start and 3 is failure.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int progress = msg.arg1;
                    if (callback != null) callback.onProgress(progress);
                    UpdateNotifier.getInstance().updateProgress(progress);
                    break;
                case 1:
                    downloadState = 2;
                    downloading = false;
                    // Type 1 installs through its own dialog, so here it only marks the
                    // notification 100%, because onProgress never forwards 100. Other types let
                    // UpdateDialogManager choose install or prompt.
                    if (updateType != 1) {
                        UpdateDialogManager.getInstance().handleDownloaded(UpdateFileHelper.getApkPath(downloadUrl));
                    } else {
                        UpdateNotifier.getInstance().updateProgress(100);
                    }
                    if (callback != null) callback.onDownloadFinish();
                    break;
                case 2:
                    downloadState = 1;
                    downloading = true;
                    if (updateType == 1) UpdateNotifier.getInstance().startDownload(downloadUrl);
                    if (callback != null) callback.onDownloadStart();
                    break;
                case 3:
                    // downloadState is left at 1 on failure, which is the condition
                    // resumeWifiDownload uses to restart a type 3 download.
                    downloading = false;
                    if (updateType == 1) {
                        ToastHelper.show(App.getContext().getString(R.string.download_failed));
                    }
                    if (callback != null) callback.onDownloadFailed();
                    break;
            }
        }
    };

    public void checkUpdate(final Context context) {
        // Automatic check (mode 0): no loading dialog and no "latest version" toast.
        startCheck(context, 0);
    }

    public void startCheck(final Context context, int checkMode) {

        // The mode is stored before the busy check, so a call refused while downloading still
        // changes the mode that the running download's completion handling reads later.
        this.checkMode = checkMode;
        if (isDownloadBusy()) return;
        if (this.checkMode == 1) {
            loadingDialog = LoadingDialogFactory.createCancelable(context, context.getString(R.string.get_latest_version_info));
            loadingDialog.show();
            EventReporter.report("1800004", "page", "", "", "", "show");
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null token into the text "null" instead of leaving the
        // value null.
        params.put("lt", AppSettings.getLoginToken() + "");
        HttpClient.postParams(ApiConfig.CHECK_UPDATE, params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The loading dialog is dismissed before parsing, so a parse exception below
                    // does not leave it on screen.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    CheckInfo info = GsonUtils.fromJson(result, CheckInfo.class);
                    if (info.getCode() != 0) {
                        if (UpdateChecker.this.checkMode == 1)
                            ToastHelper.showShort(R.string.up_version_is_latest);
                        return;
                    }
                    OtaInfo otaInfo = info.getData();
                    if (otaInfo == null) {
                        if (UpdateChecker.this.checkMode == 1)
                            ToastHelper.showShort(R.string.up_version_is_latest);
                        return;
                    }
                    int type = NumberUtils.toInt(otaInfo.getUpdate_type());
                    updateType = type;
                    versionName = otaInfo.getVersionName();
                    description = otaInfo.getDescription();
                    downloadUrl = otaInfo.getDownloadUrl();
                    title = otaInfo.getTitle();
                    imgUrl = otaInfo.getImgUrl();
                    size = otaInfo.getSize();
                    // When a matching APK is already cached, shouldDownload shows the install
                    // dialog or hands the file over, and returns false to stop here.
                    if (!shouldDownload(downloadUrl)) return;
                    // A manual check always prompts whatever the type. In automatic mode, a type
                    // other than 1, 2 or 3 does nothing.
                    if (UpdateChecker.this.checkMode == 1) {
                        promptUpdate();
                    } else {
                        if (type == 1) showUpdateDialog(true, "");
                        else if (type == 2) silentDownload();
                        else if (type == 3) forceDownload();
                    }
                } catch (Exception e) {
                    // Any exception in parsing or dispatch is only printed, so the check ends with
                    // no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Returns true, meaning download, when no cached file exists, its version can't be read, or it
     * differs from the server's versionName. Example: the server and the cached file are 2.1 and
     * the installed app is 2.0, so the cached file is offered for install. If the app is already
     * 2.1, the cached file is deleted and nothing happens.
     */
    private boolean shouldDownload(String url) {
        String apkPath = UpdateFileHelper.getApkPath(url);
        File file = new File(apkPath);
        if (!file.exists()) return true;
        String version = UpdateFileHelper.getApkVersionName(App.getContext(), apkPath);
        if (TextUtils.isEmpty(version)) return true;
        if (!version.equalsIgnoreCase(versionName)) return true;
        if (version.equalsIgnoreCase(AppSettings.getAppVer())) {
            file.delete();
            if (checkMode == 1)
                ToastHelper.showShort(R.string.up_version_is_latest);
            return false;
        } else {
            // Only an automatic type 1 check gets the confirm-to-install dialog. Every other case
            // goes to handleDownloaded, which installs at once in manual mode.
            if (checkMode == 0 && updateType == 1) {
                showUpdateDialog(false, apkPath);
            } else {
                UpdateDialogManager.getInstance().handleDownloaded(apkPath);
            }
            return false;
        }
    }

    /**
     * 手动检查更新使用的方法
     */
    private void promptUpdate() {
        // A type of zero or below after a successful check is treated as "already latest".
        if (updateType > 0) {
            UpdateDialogManager.getInstance().showDialog(true, new UpdateDialogManager.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ToastHelper.showWithDuration(R.string.up_version_downing_tip, 3000);
                    startDownload();
                }
            });
        } else {
            ToastHelper.showShort(R.string.up_version_is_latest);
        }
    }

    /**
     * 弹出更新弹窗，确认后开始下载或安装已下载的安装包
     */
    private void showUpdateDialog(final boolean download, final String apkPath) {

        // With download true, confirming starts the download. With false, it installs apkPath
        // directly, which shouldDownload passes only for a cached, version-matched file.
        UpdateDialogManager.getInstance().showDialog(download, new UpdateDialogManager.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (download) {
                    ToastHelper.showWithDuration(R.string.up_version_downing_tip, 3000);
                    startDownload();
                } else {
                    ApkInstallUtils.installApk(App.getContext(), apkPath, App.getContext().getPackageName());
                }
            }
        });
    }

    /**
     * Off Wi-Fi this does nothing and nothing retries it; only forced (type 3) downloads are
     * restarted later by resumeWifiDownload.
     */
    private void silentDownload() {
        if (NetworkUtils.isWifiConnected(App.getContext())) {
            startDownload();
        }
    }

    private void forceDownload() {
        if (NetworkUtils.isWifiConnected(App.getContext())) {
            startDownload();
        }
    }

    /**
     * 下载逻辑
     */
    private void startDownload() {

        if (downloading) return;
        if (checkMode == 1) {
            ToastHelper.showWithDuration(R.string.up_version_downing_tip, 3000);
        }
        // The target path comes from the URL through UpdateFileHelper, the same path
        // shouldDownload and the handler's completion branch look up.
        final File file = new File(UpdateFileHelper.getApkPath(downloadUrl));
        Downloader.startDownload(downloadUrl, file, new DownloadCallback() {

            // Per-download throttle state used only for type 1 progress.
            private int lastProgress = 0;
            private long lastTime;

            @Override
            public void onStart() {
                super.onStart();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onProgress(int progress) {
                if (updateType == 1) {
                    // Sends progress only when it changed, at least 100 ms after the last send,
                    // and below 100. Example: 41 is sent at t=0, 42 at 80 ms is skipped, and 43 at
                    // 150 ms is sent. Because lastProgress starts at 0, a first report of 0 is
                    // never sent.
                    if (lastProgress != progress && System.currentTimeMillis() - lastTime > 100 && progress != 100) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                        lastTime = System.currentTimeMillis();
                    }
                    // lastProgress is updated even for skipped values, so a skipped value is sent
                    // only if a different value follows it.
                    lastProgress = progress;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * While downloading, it shows a toast and blocks the new check. Type 3 gets the Wi-Fi message;
     * every other type gets the generic in-progress one.
     */
    private synchronized boolean isDownloadBusy() {
        if (downloading) {
            if (updateType == 2) ToastHelper.showResId(R.string.up_version_down_ing);
            else if (updateType == 3)
                ToastHelper.showResId(R.string.up_version_down_wifi);
            else ToastHelper.showResId(R.string.up_version_down_ing);
            return true;
        }
        return false;
    }

    /**
     * 后台强制更新时，进入wifi环境后自动重启下载
     */
    private void resumeWifiDownload() {
        // Restarts only a type 3 download that has started and not completed (state 1), that is
        // not currently running, and only on Wi-Fi.
        if (downloadState == 1 && updateType == 3 && NetworkUtils.isWifiConnected(App.getContext()) && !downloading) {
            startDownload();
        }
    }

    public void register() {
        // Needed for the type 3 resume: without it, update never runs and a failed forced download
        // never restarts.
        AppEventManager.getInstance().addObserver(this);
    }

    public void unregister() {
        AppEventManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable's argument must be an Event, or the cast throws. Code 1 only triggers an
        // attempt, and resumeWifiDownload checks Wi-Fi itself.
        Event event = (Event) arg;
        if (event.getCode() == 1) {
            resumeWifiDownload();
        }
    }

    /**
     * UpdateDialogManager reads these getters to choose install behaviour and fill the dialog
     * text.
     */
    public int getUpdateType() {
        return updateType;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }
}
