/*
 * First decodes only the image bounds, then picks a power-of-two sample size from them, decodes
 * the reduced bitmap, and writes it as JPEG to a cache file named after the source.
 */
package com.pelraria.business.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelraria.business.App;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picture for upload: at most 1280 px on its longer side, JPEG at quality 80, written
 * to the cache directory.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * Returns the compressed copy, or null when the file is no readable picture.
     */
    public static File compress(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only width and height; a file that is not a picture leaves them
        // non-positive, which the next check catches.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For example, 4000x3000 tries sample 1 (4000), then 2 (2000), then 4 (1000, not above
        // 1280), so sample 4 gives a 1000x750 bitmap.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The same source file name always maps to the same output, so a later call overwrites the
        // earlier copy.
        File out = new File(App.getContext().getCacheDir(), "upload_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both a successful write and a failure, so the bitmap is freed once the
            // JPEG exists.
            bitmap.recycle();
        }
    }
}
