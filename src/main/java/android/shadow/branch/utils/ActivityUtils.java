/*
 * Static helper with one lifecycle check; ShadowSdk.isActivityValid repeats the same three-part
 * test.
 */
package android.shadow.branch.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True while the activity can still show a dialog or an ad: not null, not finishing and not
     * destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
