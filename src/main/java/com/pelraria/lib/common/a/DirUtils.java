/*
 * A null-tolerant directory helper; a path that already exists is left untouched.
 */
package com.pelraria.lib.common.a;

import java.io.File;

public class DirUtils {

    /**
     * Creates the directory and its parents when missing.
     */
    public static void ensureDirectory(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
