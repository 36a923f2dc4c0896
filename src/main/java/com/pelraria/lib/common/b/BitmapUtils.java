/*
 * Decodes a Base64 string to bytes and then to a Bitmap; BitmapFactory yields null when the bytes
 * are not an image.
 */
package com.pelraria.lib.common.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图像帮助类
 */
public class BitmapUtils {

    /**
     * Bitmap解码
     */
    public static Bitmap decodeBitmap(String base64){
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }
}
