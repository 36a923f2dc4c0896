/*
 * Looks for an su binary at a fixed list of paths by checking only that the file exists; nothing
 * is run.
 */
package app.util;

import java.io.File;

public class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    /** True when an su binary is found. */
    public static boolean isRooted() {
        // Stops at the first path that exists. A path the app cannot see counts as absent.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
