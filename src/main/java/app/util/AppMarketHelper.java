package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AppMarketHelper {
    /**
     * On failure, falls back to the first installed store from a fixed list, with an explicit
     * component. If none is found, nothing is opened.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed when context is not an Activity.
        intent.addFlags(268435456);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                String[] status = findMarketActivity(context);
                if (status != null) {
                    intent.setClassName(status[0], status[1]);
                    context.startActivity(intent);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // 32 is GET_RESOLVED_FILTER. Any activity in the package counts, not only a launcher
        // entry.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(new Intent().setPackage(packageName), 32);
        return apps != null && apps.size() >= 1;
    }

    /**
     * Returns {package, activity class}, or null when none of the listed packages is installed.
     * The order of the checks sets the priority, so the first match wins.
     */
    private static String[] findMarketActivity(Context context) {
        String[] status = new String[2];
        if (isAppInstalled(context, "com.qihoo.appstore")) {
            status[0] = "com.qihoo.appstore";
            status[1] = "com.qihoo.appstore.distribute.SearchDistributionActivity";
        } else if (isAppInstalled(context, "com.tencent.android.qqdownloader")) {
            status[0] = "com.tencent.android.qqdownloader";
            status[1] = "com.tencent.pangu.link.LinkProxyActivity";
        } else if (isAppInstalled(context, "com.pp.assistant")) {
            status[0] = "com.pp.assistant";
            status[1] = "com.pp.assistant.activity.MainActivity";
        } else if (isAppInstalled(context, "com.wandoujia.phoenix2")) {
            status[0] = "com.wandoujia.phoenix2";
            status[1] = "com.pp.assistant.activity.PPMainActivity";
        } else if (isAppInstalled(context, "com.UCMobile")) {
            status[0] = "com.UCMobile";
            status[1] = "com.pp.assistant.activity.PPMainActivity";
        } else if (isAppInstalled(context, "com.coolapk.market")) {
            status[0] = "com.coolapk.market";
            status[1] = "com.coolapk.market.activity.AppViewActivity";
        }
        if (!TextUtils.isEmpty(status[0])) {
            return status;
        }
        return null;
    }
}
