/*
 * Singleton that keeps one notification for an APK download under a fixed id, so each progress
 * call replaces the previous one. startDownload records the URL and shows 0%. updateProgress then
 * shows a progress bar below 100 and, at 100 or more, a finished notice whose tap opens the
 * installer for the file UpdateFileHelper derives from that URL. startDownload must come first,
 * because the install intent is built from the stored URL.
 */
package com.pelraria.business.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelraria.business.App;
import com.pelraria.business.R;
import com.pelraria.business.file.FileProviderUtils;
import com.pelraria.business.update.check.UpdateFileHelper;

import java.io.File;

/**
 * The notification of an update download: its progress, then a tap that installs the APK.
 */
public class UpdateNotifier {

    private static final String CHANNEL_ID = "update_channel_id";
    private static final int NOTIFICATION_ID = 200;
    private static final UpdateNotifier instance = new UpdateNotifier();

    private String url;

    public static UpdateNotifier getInstance() {
        return instance;
    }

    public void startDownload(String url) {
        this.url = url;
        updateProgress(0);
    }

    public void updateProgress(int percent) {
        Context context = App.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating one again with the same id does not add a
        // second channel, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setOnlyAlertOnce(true);
        // For example, 40 shows a bar at 40 of 100 that cannot be swiped away, while 100 shows the
        // done icon and clears itself on tap.
        if (percent < 100) {
            builder.setContentText(context.getString(R.string.up_version_down_ing))
                    .setProgress(100, percent, false)
                    .setOngoing(true);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(context.getString(R.string.update_download_complete))
                    .setAutoCancel(true)
                    .setContentIntent(installIntent(context));
        }
        try {
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not allowed
            e.printStackTrace();
        }
    }

    private PendingIntent installIntent(Context context) {
        File apk = new File(UpdateFileHelper.getApkPath(url));
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(FileProviderUtils.getUriForFile(context, apk), "application/vnd.android.package-archive");
        // The read grant lets the installer open the file through the provider's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts the latest URI into an existing pending intent with the same
        // request code; FLAG_IMMUTABLE supplies the mutability flag newer Android requires.
        return PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
