/*
 * Names the cache subdirectory used for HTTP responses.
 */
package com.pelraria.lib.common.utils;

import com.pelraria.business.App;

import java.io.File;

public class StorageUtils {

    /**
     * The HTTP cache directory.
     */
    public static File getCacheDir() {
        // Only builds the path; the directory is not created here.
        return new File(App.getContext().getCacheDir(), "http");
    }
}
