/*
 * Checks that the three player libraries are regular files in the app's files/ijk directory and
 * records that directory's absolute path, or "" when any is missing. getLibraryPath returns ""
 * until checkVersion has run.
 */
package com.pelraria.business.ijk.loader;

import android.content.Context;

import java.io.File;

/**
 * Finds the video player's native libraries, kept in the app's "ijk" directory. Nothing here
 * fetches them; while they are absent the player is not ready.
 */
public class IjkLibraryLoader {

    private static final String[] LIBRARIES = {"libijkffmpeg.so", "libijksdl.so", "libijkplayer.so"};

    private static String libraryPath = "";

    /**
     * The directory holding the libraries, or "" when they are not all there.
     */
    public static String getLibraryPath() {
        return libraryPath;
    }

    public static void checkVersion(Context context) {
        File dir = new File(context.getFilesDir(), "ijk");
        for (String library : LIBRARIES) {
            // The first missing library clears the path and stops, so an earlier success is undone
            // if a file later disappears.
            if (!new File(dir, library).isFile()) {
                libraryPath = "";
                return;
            }
        }
        libraryPath = dir.getAbsolutePath();
    }
}
