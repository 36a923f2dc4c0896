/*
 * Singleton that shows update dialogs in the top activity and decides what happens to a downloaded
 * APK, reading mode, type, version and description from UpdateChecker. showDialog shows the
 * optional update dialog, at most once per 24 hours in automatic mode, tracked in SharedPrefs.
 * handleDownloaded sends a finished APK to an immediate install (manual mode), a once-per-24-hours
 * install dialog (type 3) or a non-cancelable dialog (type 2). Every dialog it shows sets
 * AppConfig.updateDialogShowing, and that dialog's dismiss listener clears it. Only the two
 * install dialogs are kept in fields, so only they are guarded against stacking and closed by
 * dismissDialogs.
 */
package com.pelraria.business.update.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelraria.business.App;
import com.pelraria.business.R;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event2.ActivityStack;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.common.view.dialog.DialogHelper;
import com.pelraria.business.update.dialog.EnforcedUpdateDialog;
import com.pelraria.business.update.dialog.InstallUpdateDialog;
import com.pelraria.business.update.dialog.OptionalUpdateDialog;
import com.pelraria.business.utils.ApkInstallUtils;
import com.pelraria.business.utils.AppConfig;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.lib.common.b.NetworkUtils;

import java.io.File;

/**
 * 更新方式控制，包括各类更新弹窗
 */

public class UpdateDialogManager {

    /**
     * Action run when the user accepts; UpdateChecker passes one that starts the download or
     * installs the APK.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private static UpdateDialogManager instance;

    private UpdateDialogManager() {
    }

    public static synchronized UpdateDialogManager getInstance() {
        if (instance == null) {
            instance = new UpdateDialogManager();
        }
        return instance;
    }

    /**
     * Kept so a repeat call while one is showing returns instead of stacking a second dialog.
     */
    private InstallUpdateDialog silentDialog;
    private EnforcedUpdateDialog installDialog;
    /**
     * Holds the listener from the latest showDialog so confirmMobileDownload can reach it after
     * its own dialog.
     */
    private OnConfirmListener confirmListener;

    public void showDialog(boolean download, OnConfirmListener listener) {
        confirmListener = listener;
        Activity activity = ActivityStack.getTopActivity();
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityDestroyed())
            return;
        long nowTime = System.currentTimeMillis();
        long finishTime = SharedPrefs.getLong("today_first_show_time", 0L);
        // Uses elapsed 24-hour spans, not calendar days: shown at 23:00, the dialog is still
        // blocked at 22:59 the next day.
        boolean isNewDay = isNewDay(nowTime, finishTime);
        OptionalUpdateDialog.OptionalDialogBuilder builder = new OptionalUpdateDialog.OptionalDialogBuilder(activity);
        final OptionalUpdateDialog dialog = builder.create();
        builder.setVersion(UpdateChecker.getInstance().getVersionName());
        builder.setDescription(UpdateChecker.getInstance().getDescription());
        builder.setListener(new DialogListener() {
            @Override
            public void onClose() {
                EventReporter.report("1700002", "page", "", "", "", "close");
                // Closing the dialog still starts a pending download when on Wi-Fi; closing off
                // Wi-Fi does nothing.
                if (download && NetworkUtils.isWifiConnected(App.getContext())) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onClick() {
                EventReporter.report("1700002", "page", "", "", "", "click");
                // Download confirmations go through the mobile-network check first; install
                // confirmations run directly.
                if (download) confirmMobileDownload();
                else listener.onConfirm();
            }
        });

        // Automatic mode shows it only when 24 hours have passed and saves the time only when it
        // shows. Manual mode always shows it and leaves the timestamp alone.
        if (isNewDay && UpdateChecker.getInstance().getCheckMode() == 0) {
            dialog.show();
            EventReporter.report("1700002", "page", "", "", "", "show");
            SharedPrefs.putLong("today_first_show_time", nowTime);
            AppConfig.updateDialogShowing = true;
        } else if (UpdateChecker.getInstance().getCheckMode() == 1) {
            dialog.show();
            AppConfig.updateDialogShowing = true;
        }
        // Attached whether or not the dialog was shown, so any later dismissal clears the showing
        // flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppConfig.updateDialogShowing = false;
            }
        });
    }

    /**
     * 下载完成后处理
     */
    public void handleDownloaded(String path) {

        // Manual checks install at once, type 3 gets the once-daily dialog, and type 2 the
        // non-cancelable one. Any other automatic type does nothing here.
        if (UpdateChecker.getInstance().getCheckMode() == 1) {
            ApkInstallUtils.installApk(App.getContext(), path, App.getContext().getPackageName());
        } else if (UpdateChecker.getInstance().getUpdateType() == 3) {
            showSilentDialog(path);
        } else if (UpdateChecker.getInstance().getUpdateType() == 2) {
            showInstallDialog(path);
        }
    }

    /**
     * 新的一天
     */
    private boolean isNewDay(long nowTime, long finishTime) {
        // Integer division truncates: 30 hours gives 1 (new day) and 23 hours gives 0. With the
        // default stored time of 0, the first call always counts as new.
        int diffDay = (int) ((nowTime - finishTime) / (1000 * 60 * 60 * 24));
        return diffDay >= 1;
    }

    /**
     * 手动点击更新时，若为移动网络，则弹窗提示确认移动网络下载
     */
    private void confirmMobileDownload() {
        // Off Wi-Fi, the listener runs from the confirm dialog's onCancel callback, and onConfirm
        // does nothing.
        if (!NetworkUtils.isWifiConnected(App.getContext())) {
            Activity activity = ActivityStack.getTopActivity();
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityDestroyed())
                return;
            DialogHelper.showConfirm(activity, ResUtils.getString(R.string.mobile_network_tips), null, new DialogHelper.StringCallback() {
                @Override
                public void onCancel(String s) {
                    if (confirmListener != null) confirmListener.onConfirm();
                }

                @Override
                public void onConfirm(String s) {

                }
            }).show();
        } else {
            // On Wi-Fi it continues without asking.
            confirmListener.onConfirm();
        }
    }

    /**
     * 自动更新
     */
    private void showInstallDialog(final String path) {

        // Needs a non-empty path, a live top activity and an existing file before doing anything.
        if (TextUtils.isEmpty(path)) return;
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) return;
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityDestroyed())
            return;
        final File file = new File(path);
        if (!file.exists()) return;
        // A corrupt archive is deleted, so the next check's shouldDownload finds no file and
        // downloads it again.
        if (!UpdateFileHelper.isApkArchiveValid(App.getContext(), path)) {
            //本地文件已损坏需要删除
            file.delete();
            return;
        }

        if (installDialog != null && installDialog.isShowing()) {
            return;
        } else {
            EnforcedUpdateDialog.EnforcedDialogBuilder builder = new EnforcedUpdateDialog.EnforcedDialogBuilder(activity);
            installDialog = builder.create();
            builder.setVersion(UpdateChecker.getInstance().getVersionName());
            builder.setDescription(UpdateChecker.getInstance().getDescription());
            builder.setListener(new EnforcedUpdateDialog.EnforcedDialogBuilder.UpdateClickListener() {
                @Override
                public void onClick() {
                    EventReporter.report("1700002", "page", "", "", "", "click");
                    ApkInstallUtils.installApkFile(App.getContext(), file, App.getContext().getPackageName());
                }
            });
            // Back and outside touches can't close it, leaving the install button as the way
            // forward. Unlike the other dialogs, it is not limited to once a day.
            installDialog.setCancelable(false);
            installDialog.setCanceledOnTouchOutside(false);
            installDialog.show();
            AppConfig.updateDialogShowing = true;
            EventReporter.report("1700002", "page", "", "", "", "show");
            installDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppConfig.updateDialogShowing = false;
                }
            });
        }
    }

    /**
     * 下载完成后自动弹出更新弹窗
     */
    public void showSilentDialog(final String path) {

        // Same preconditions as showInstallDialog, except there is no archive validity check.
        if (TextUtils.isEmpty(path)) return;
        final File file = new File(path);
        if (!file.exists()) return;
        Activity activity = ActivityStack.getTopActivity();
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isActivityDestroyed())
            return;

        if (null != silentDialog && silentDialog.isShowing()) {
            return;
        } else {

            // A null top activity is skipped here, after the destroyed check above.
            if (activity != null) {
                InstallUpdateDialog.InstallDialogBuilder builder = new InstallUpdateDialog.InstallDialogBuilder(activity);
                silentDialog = builder.create();
                builder.setVersion(UpdateChecker.getInstance().getVersionName());
                builder.setDescription(UpdateChecker.getInstance().getDescription());
                builder.setListener(new DialogListener() {
                    @Override
                    public void onClose() {
                        EventReporter.report("1700002", "page", "", "", "", "close");
                    }

                    @Override
                    public void onClick() {
                        EventReporter.report("1700002", "page", "", "", "", "click");
                        ApkInstallUtils.installApkFile(App.getContext(), file, App.getContext().getPackageName());
                    }
                });

                // A separate key from showDialog's, so the optional and install dialogs each get
                // their own once-per-24-hours limit.
                long nowTime = System.currentTimeMillis();
                long finishTime = SharedPrefs.getLong("today_slient_show_time", 0L);
                //一天展示一次
                if (isNewDay(nowTime, finishTime)) {
                    // The time is saved before showing, so even a failed show uses up that day's
                    // slot. A dialog built but not shown is still stored, and since it isn't
                    // showing, the next call rebuilds it.
                    SharedPrefs.putLong("today_slient_show_time", nowTime);
                    silentDialog.setCancelable(false);
                    silentDialog.setCanceledOnTouchOutside(false);
                    silentDialog.show();
                    EventReporter.report("1700002", "page", "", "", "", "show");
                    AppConfig.updateDialogShowing = true;
                }
                silentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AppConfig.updateDialogShowing = false;
                    }
                });
            }
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialogs() {
        // Exceptions from dismiss are ignored. Only the two tracked install dialogs are closed;
        // the optional dialog from showDialog is not held in a field.
        if (installDialog != null && installDialog.isShowing()) {
            try {
                installDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (silentDialog != null && silentDialog.isShowing()) {
            try {
                silentDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
