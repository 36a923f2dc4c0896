/*
 * Builds the ongoing, low-priority notification a foreground service shows for the step counter.
 * It fills the notification with the step count, a derived distance and a coin count read from
 * SpStorage. buildNotification creates the channel once, gets the click target from
 * createClickIntent, and attaches a custom RemoteViews layout unless the device is excluded. The
 * layout choice is MIUI (cached in SpStorage), then vivo, then others. inForeground, set by the
 * caller, decides whether a click opens an activity or sends a broadcast.
 */
package com.pelraria.common.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelraria.business.App;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SpStorage;
import com.pelraria.common.receiver.CustomPushReceiver;
import com.pelraria.common.view.activity.EmptyLaunchActivity;
import com.pelraria.lib.common.b.NumberUtils;
import com.pelraria.lib.common.utils.RomUtils;
import com.songda.luckystep.R;

import java.math.BigDecimal;

public class StepNotification {
    private static StepNotification instance;
    /**
     * Read only in createClickIntent, so a change takes effect on the next buildNotification.
     */
    private boolean inForeground;
    private boolean isMiui;
    private NotificationManager notificationManager;
    private String notifyTitle;
    private final String deviceModel = "NX549J";
    private final String[] vivoModels ={"vivo Y31A", "vivo Y51", "vivo Y31", "vivo Y51e", "vivo Y51A", "vivo Y51t L", "vivo Y51n"};

    /**
     * Reads the title resource once; setNotifyTitle can replace it for later builds.
     */
    private StepNotification(Context context) {
        this.isMiui = detectMiui(context);
        this.notifyTitle = App.getInstance().getString(R.string.notify_make_money);
    }

    /**
     * The context from the first call is the one used for MIUI detection; contexts passed later
     * are ignored.
     */
    public static StepNotification getInstance(Context context) {
        if (instance == null) {
            instance = new StepNotification(context);
        }
        return instance;
    }

    /**
     * The body runs only while notificationManager is null, so the channel is created once per
     * instance. Below API O, only the manager is fetched. The channel has lights, vibration and
     * sound turned off.
     */
    public void createChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel channel = new NotificationChannel("custom_channel_id", "Custom Notifications", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0L});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public boolean isInForeground() {
        return this.inForeground;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void updateRemoteViews(Context context, NotificationCompat.Builder builder, Bitmap bitmap, String data, int stepCount) {
        RemoteViews remoteViews;
        int notifyCoins = SpStorage.getInt(context, "key_notify_coins");
        // A stored coin count of zero or less is shown as "?".
        String coinValue = notifyCoins > 0 ? String.valueOf(notifyCoins) : "?";
        if (this.isMiui) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_miui_style_small_layout);
        }else if(RomUtils.isVivo()){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_vivo_style_small_layout);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_other_style_small_layout);
        }
        // Distance is steps × 0.5 × 0.001, rounded to one decimal place; for example, 3000 steps
        // gives 1.5. A step count of zero or less shows 0.0.
        double trueTotalDistance = stepCount > 0 ? roundTo((((double) stepCount) * 0.5d) * 0.001d, 1) : 0.0d;
        remoteViews.setTextViewText(R.id.tv_mileage_count, String.valueOf(trueTotalDistance));
        remoteViews.setTextViewText(R.id.tv_notify_step, String.valueOf(stepCount));
        remoteViews.setTextViewText(R.id.tv_txt_coins, coinValue);
        builder.setContent(remoteViews);
    }

    public Notification buildNotification(Context context, Bitmap bitmap) {
        NotificationCompat.Builder builder;
        createChannel(context);
        Notification notification;
        PendingIntent pendingIntent;
        String data = SpStorage.getString(context, "key_step_notify_data");

        int stepCount = NumberUtils.parseInt(SpStorage.getString(context, "key_step_count"));

        String stepDesc = App.getInstance().getString(R.string.notify_step);
        // The singular label is used for counts of 0 or 1, and the plural above that.
        if (stepCount > 1) {
            stepDesc = App.getInstance().getString(R.string.notify_steps);
        }
            pendingIntent = createClickIntent(context, "action_stepcounter_notify_click", 0, data);
            builder = new NotificationCompat.Builder(context, "custom_channel_id");
            if (isCustomViewSupported()) {
                updateRemoteViews(context, builder, bitmap, data, stepCount);
            }
            // The content text is the count joined directly to the label, with no space added.
            // These standard fields show whenever the custom view was skipped.
            notification = builder.setOngoing(true).setFullScreenIntent(pendingIntent, false).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_LOW).setLights(0, 0, 0).setSmallIcon(R.drawable.icon_walk).setContentTitle((CharSequence) notifyTitle).setContentText(stepCount + stepDesc).setSound((Uri) null).build();

            // Assigning replaces every flag the builder set with just these two, which keeps the
            // notification ongoing and not clearable.
            int notificationFlags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notification.flags = notificationFlags;
            return notification;

    }

    public void startForeground(Context context, Service service, Bitmap bitmap) {
        // The notification is posted with id 100 as the service's foreground notification.
        service.startForeground(100, buildNotification(context, bitmap));
    }

    /**
     * Opens EmptyLaunchActivity only when inForeground is true on API 28 or higher; otherwise it
     * sends a broadcast to CustomPushReceiver. Both carry the send time and the stored data.
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
     */
    private PendingIntent createClickIntent(Context context, String action, int requestCode, String data) {
        PendingIntent pendingIntent;
        if (this.inForeground && Build.VERSION.SDK_INT >= 28) {
            Intent intent = new Intent(context, EmptyLaunchActivity.class);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            intent.addFlags(268435456);
            Bundle bundle = new Bundle();
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data", data);
            intent.putExtras(bundle);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data", data);
            intent.putExtras(bundle);
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    public void setNotifyTitle(String titleStr) {
        this.notifyTitle = titleStr;
    }

    /**
     * Returns 0.0 if rounding throws. new BigDecimal(double) starts from the double's exact binary
     * value before scaling.
     */
    private double roundTo(double value, int decimalPlaces) {
        double retValue = 0.0d;
        try {
            return new BigDecimal(value).setScale(decimalPlaces, 4).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return retValue;
        }
    }

    /**
     * False for the NX549J model and, only on OS version 5.1.1, for the listed vivo models. In
     * those cases no custom view is set.
     */
    private boolean isCustomViewSupported() {
        String model = AppSettings.getDeviceModel();
        //NX549J 机型不展示自定义通知栏
        if (deviceModel.equals(model)){
            return false;
        }
        // Android 5.1.1 的部分 vivo 机型不展示自定义通知栏
        if ("5.1.1".equals(AppSettings.getOsVersion())) {
            for (int i = 0; i < vivoModels.length; i++) {
                String vivoModel = vivoModels[i];
                if (vivoModel.equals(model)) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * The result is cached as "true" or "false" under isMIUISystem. RomUtils is consulted only
     * when nothing is stored, and its answer is then saved.
     */
    private boolean detectMiui(Context context) {
        String isMIUISystem = SpStorage.getString(context, "isMIUISystem");
        if (!TextUtils.isEmpty(isMIUISystem)) {
            return isMIUISystem.equals("true");
        }
        boolean result = RomUtils.isMiui();
        SpStorage.putString(context, "isMIUISystem", String.valueOf(result));
        return result;
    }
}
