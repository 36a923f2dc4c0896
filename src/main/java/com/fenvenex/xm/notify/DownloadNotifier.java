/*
 * Shows one custom-layout notification per download URL. The notification is keyed in
 * NotificationManager by the URL's hashCode and tracked in states by the URL itself.
 * showNotification builds the first notification and its NotifyState. updateNotification rebuilds
 * the layout and posts it 500 ms later on the main handler, using the NotifyState as token.
 * updateProgress edits the existing views in place, and only when the progress value changed. Both
 * update methods create the notification through showNotification when no state exists, and cancel
 * it when getRetryCount returns 1 or 2; click and delete intents go to AppDownloadHandlerService
 * with the URL under "extra_raw_url".
 */
package com.fenvenex.xm.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.download.service.AppDownloadHandlerService;
import com.fenvenex.xm.download.DownloadTask;

import java.util.HashMap;

/**
 * Handles the updating of the Download Notifications.
 */
public class DownloadNotifier {
    /**
     * Application context, so the singleton holds no shorter-lived context.
     */
    private final Context context;
    private final NotificationManager notificationManager;
    private final String channelId;
    /**
     * Keyed by download URL; each entry holds the Notification object that later updates modify
     * and repost.
     */
    private final HashMap<String, NotifyState> states = new HashMap<>();

    /**
     * Created on the first getInstance() call; ImageLoader must already return a non-null context
     * then, since the constructor calls getApplicationContext on it.
     */
    private static class InstanceHolder {
        private static final DownloadNotifier INSTANCE = new DownloadNotifier(ImageLoader.getInstance().getContext());
    }

    public void showNotification(DownloadTask downloadTask) {
        // Tasks without a URL are ignored, because the URL is the key both here and in
        // NotificationManager.
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.getUrl())) {
            return;
        }
        NotifyState notifyState = states.get(downloadTask.getUrl());

        // A known URL is never rebuilt from scratch here; it goes through updateNotification with
        // the normal layout.
        if (notifyState != null) {
            updateNotification(downloadTask, false);
            return;
        }

        // This clock-based id is only the request code of the click and delete PendingIntents, so
        // each download keeps its own intents. The posted notification itself is keyed by the URL
        // hash.
        notifyState = new NotifyState();
        // 为每一个DOWNLOAD_TASK创建一个NOTIFICATION ID
        notifyState.notificationId = (int) System.currentTimeMillis();

        final Notification notification;
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, channelId)
                .setWhen(System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(context.getPackageName(), getLayoutId(false));

        // 1、标题
        contentView.setTextViewText(R.id.download_notification_title, downloadTask.getExtra());

        int smallIcon, resId = -1;
        // Only the values 2, 3, 4 and 5 choose an icon; any other value returns below without
        // posting or storing a state.
        switch (downloadTask.getRetryCount()) {
            case 3:
                smallIcon = android.R.drawable.stat_sys_download;
                resId = R.id.download_notification_progress;
                break;
            case 4:
                smallIcon = android.R.drawable.stat_sys_download;
                resId = R.id.download_notification_progress;
                break;
            case 2:
                smallIcon = android.R.drawable.stat_sys_download_done;
                resId = R.id.download_notification_progress;
                break;
            case 5:
                smallIcon = android.R.drawable.stat_sys_warning;
                resId = R.id.download_notification_progress;
                break;
            default:
                smallIcon = 0;
                break;
        }

        if (smallIcon == 0) {
            // 比较异常的状态
            return;
        }

        // 2、小图标、进度文字、暂停图标等
        if (resId > 0) {
            // For example, a value of 4 with progress 42 shows "42%", while 2, 3 and 5 show fixed
            // texts.
            if (downloadTask.getRetryCount() == 4) {  // 正在下载
                contentView.setTextViewText(resId, downloadTask.getProgress() + "%");
            } else if (downloadTask.getRetryCount() == 5) {  // 暂停
                contentView.setTextViewText(resId, "暂停");
            } else if (downloadTask.getRetryCount() == 3) {  // 即将下载
                contentView.setTextViewText(resId, "即将开始");
            } else if (downloadTask.getRetryCount() == 2) {  // 下载完成
                contentView.setTextViewText(resId, "立即安装");
            }
        }

        // 3、进度条
        contentView.setProgressBar(R.id.download_notification_progressbar, 100, downloadTask.getProgress(), false);

        // 4、点击回调
        notifyBuilder.setContentIntent(createContentIntent(downloadTask, notifyState.notificationId));
        notifyBuilder.setSmallIcon(smallIcon);

        // Lights are switched off and no sound is set, so progress reposts stay silent.
        notification = notifyBuilder.setLights(0, 0, 0).setSound((Uri) null).build();
        notification.contentView = contentView;

        // 5、通知消失的回调
        Intent intent = new Intent();
        intent.putExtra("extra_raw_url", downloadTask.getUrl());
        intent.setClass(context, AppDownloadHandlerService.class);
        intent.setAction("com.xm.dsp.AppDownloadDelete");
        // Uses the same request code as the click intent, but a different action, so the two
        // remain separate PendingIntents; dismissing the notification sends the delete action with
        // the URL to the service.
        notification.deleteIntent = PendingIntent.getService(context.getApplicationContext(), notifyState.notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notifyState.setNotification(notification);
        // The state is stored only after the notification is complete, so updates never see a
        // half-built entry.
        states.put(downloadTask.getUrl(), notifyState);

        // The URL hash is the id that the update and cancel calls recompute, so they reach this
        // same notification.
        notificationManager.notify(downloadTask.getUrl().hashCode(), notification);
    }

    private DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.channelId = "xm_download_notify";
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; the channel has low importance and no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "下载进度通知", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("通知栏");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static DownloadNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Rebuilds the notification of a single download.
     *
     * @param downloadTask The download to show
     * @param failed       Whether to use the pause layout
     */
    public void updateNotification(final DownloadTask downloadTask, boolean failed) {
        final String uniqueIdentifier = downloadTask.getUrl();
        if (TextUtils.isEmpty(uniqueIdentifier)) {
            return;
        }

        int status = downloadTask.getRetryCount();
        // The getRetryCount value is used as the status that decides between cancelling and
        // redrawing.
        NotifyState notifyState = states.get(uniqueIdentifier);

        if (notifyState == null) {
            // Values 1 and 2 never create a notification for an unknown URL.
            if (status == 2 || status == 1) {
                // do nothing
                return;
            } else {
                // showNotification does not call back here when the state is missing, so there is
                // no loop; a null state afterwards means the status had no icon.
                showNotification(downloadTask);
                notifyState = states.get(uniqueIdentifier);
                if (notifyState == null) {
                    return;
                }
            }
        }

        if (status == 2 || status == 1) {
            // Pending delayed posts for this download are removed before cancelling, so a repost
            // cannot bring the notification back up to 500 ms later.
            DelegatingEnvironment.getInstance().getMainHandler().removeCallbacksAndMessages(notifyState);
            notificationManager.cancel(uniqueIdentifier.hashCode());
            return;
        }

        final Notification notification = notifyState.getNotification();
        // The whole layout is replaced: failed chooses the pause layout, and the night-mode check
        // picks the dark variant.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), getLayoutId(failed));
        String progressStr = downloadTask.getProgress() + "%";
        contentView.setTextViewText(R.id.download_notification_title, downloadTask.getExtra()); // 标题同
        contentView.setTextViewText(R.id.download_notification_progress, progressStr);
        contentView.setProgressBar(R.id.download_notification_progressbar, 100, downloadTask.getProgress(), false);

        notification.contentView = contentView;
        notification.contentIntent = createContentIntent(downloadTask, notifyState.notificationId);

        // The NotifyState is the token that the cancel path passes to removeCallbacksAndMessages;
        // each call adds another delayed post of the same Notification object.
        DelegatingEnvironment.getInstance().getMainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(uniqueIdentifier.hashCode(), notification);
            }
        }, notifyState, SystemClock.uptimeMillis() + 500);
    }

    /**
     * Updates the progress shown in the notification of a single download.
     *
     * @param downloadTask The download to show
     */
    public void updateProgress(final DownloadTask downloadTask) {
        final String uniqueIdentifier = downloadTask.getUrl();
        if (TextUtils.isEmpty(uniqueIdentifier)) {
            return;
        }

        // Same create and cancel rules as updateNotification, but without the 500 ms delay.
        int status = downloadTask.getRetryCount();
        NotifyState notifyState = states.get(uniqueIdentifier);

        if (notifyState == null) {
            if (status == 2 || status == 1) {
                // do nothing
                return;
            } else {
                showNotification(downloadTask);
                notifyState = states.get(uniqueIdentifier);
                if (notifyState == null) {
                    return;
                }
            }
        }

        if (status == 2 || status == 1) {
            DelegatingEnvironment.getInstance().getMainHandler().removeCallbacksAndMessages(notifyState);
            notificationManager.cancel(uniqueIdentifier.hashCode());
            return;
        }

        final Notification notification = notifyState.getNotification();
        // NotifyState progress starts at 0 and showNotification does not set it, so a first update
        // with progress 0 posts nothing. Otherwise, for example, stored 40 and task 41 sets "41%"
        // and bar 41 on the existing views, reposts, and stores 41.
        if (notifyState.getProgress() != downloadTask.getProgress()) {
            RemoteViews contentView = notification.contentView;
            String progressStr = downloadTask.getProgress() + "%";
            contentView.setTextViewText(R.id.download_notification_progress, progressStr);
            contentView.setProgressBar(R.id.download_notification_progressbar, 100, downloadTask.getProgress(), false);

            notificationManager.notify(uniqueIdentifier.hashCode(), notification);
            notifyState.setProgress(downloadTask.getProgress());
        }
    }

    /**
     * 获取布局id
     */
    private int getLayoutId(boolean failed) {
        // The dark variants are chosen whenever isNightMode returns true, for both the
        // normal and the pause layout.
        return failed ?
                DelegatingEnvironment.getInstance().isNightMode(context) ? R.layout.xm_download_notification_layout_dark_pause
                        : R.layout.xm_download_notification_layout_pause
                : DelegatingEnvironment.getInstance().isNightMode(context) ? R.layout.xm_download_notification_layout_dark
                : R.layout.xm_download_notification_layout;
    }

    /**
     * Builds the click intent for the notification of a downloadTask
     */
    private PendingIntent createContentIntent(DownloadTask downloadTask, int notificationId) {
        // The action follows the current status, and the URL tells the service which download the
        // click refers to.
        Intent intent = new Intent(this.context, AppDownloadHandlerService.class);
        intent.setAction(getActionForState(downloadTask.getRetryCount()));
        intent.putExtra("extra_raw_url", downloadTask.getUrl());
        // Request code notificationId plus FLAG_UPDATE_CURRENT lets each rebuild replace the
        // extras of this download's existing click intent.
        return PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private String getActionForState(int statusCode) {
        // Any value other than 2 or 5, such as 3 or 4, maps to the pause action.
        switch (statusCode) {
            case 2:
                return "com.xm.dsp.AppDownloadInstall";
            case 5:
                return "com.xm.dsp.AppDownloadContinue";
            case 4:
            default:
                return "com.xm.dsp.AppDownloadPause";
        }

    }
}
