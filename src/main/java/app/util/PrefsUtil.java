/*
 * Typed get and put helpers over the private preferences file "xm_adv_lib_sp". The file is cached
 * statically after the first call, so only that first call's context matters.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsUtil {

    private static SharedPreferences sPrefs;

    private static SharedPreferences getPrefs(Context context) {
        if(sPrefs == null) {
            sPrefs = context.getApplicationContext()
                    .getSharedPreferences("xm_adv_lib_sp", Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    public static void putString2(Context ctx,String k,String v) {
        getPrefs(ctx).edit().putString(k, v).apply();
    }

    public static void putFloat2(Context ctx,String k,float v) {
        // apply writes to disk in the background; the in-memory value updates at once.
        getPrefs(ctx).edit().putFloat(k, v).apply();
    }

    public static void putLong3(Context ctx,String k,long v) {
        getPrefs(ctx).edit().putLong(k, v).apply();
    }

    public static String getString3(Context ctx,String k,String def) {
        return getPrefs(ctx).getString(k, def);
    }

    public static float getFloat2(Context ctx,String k,float def) {
        return getPrefs(ctx).getFloat(k, def);
    }

    public static long getLong3(Context ctx, String k, long def) {
        return getPrefs(ctx).getLong(k, def);
    }

    public static int getInt2(Context ctx, String k, int def) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getPrefs(ctx).getInt(k, def);
    }

    public static boolean contains2(Context ctx, String k) {
        // A null or empty key returns false without touching the file.
        return !TextUtils.isEmpty(k) && getPrefs(ctx).contains(k);
    }

}
