/*
 * Reads and writes strings in the private preferences file "xm_adv_log_sp". The file is opened
 * from the first caller's application context and cached in a static field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static SharedPreferences sPrefs;

    private static SharedPreferences getPrefs(Context context) {
        if(sPrefs == null) {
            sPrefs = context.getApplicationContext()
                    .getSharedPreferences("xm_adv_log_sp", Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    public static void putString3(Context ctx, String k, String v) {
        // apply writes to disk in the background, and a read right after still sees the value from
        // memory.
        getPrefs(ctx).edit().putString(k, v).apply();
    }

    public static String getString4(Context ctx, String k, String def) {
        return getPrefs(ctx).getString(k, def);
    }

}
