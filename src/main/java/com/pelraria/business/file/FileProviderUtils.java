/*
 * Turns an app file into a content URI through FileProvider with the authority package name +
 * ".fileprovider". That authority must match the provider declared in the manifest, and the file
 * must lie under one of its configured paths.
 */
package com.pelraria.business.file;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files, through its FileProvider.
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
