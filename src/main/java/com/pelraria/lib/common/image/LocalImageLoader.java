package com.pelraria.lib.common.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads a local image: a file path, or a URI Fresco reads (res://, asset://, file://).
 */
public class LocalImageLoader {

    public static void load(Context context, SimpleDraweeView view, String path) {
        if (path == null) {
            return;
        }
        if (path.contains("://")) {
            view.setImageURI(path);
        } else {
            view.setImageURI(Uri.fromFile(new File(path)));
        }
    }
}
