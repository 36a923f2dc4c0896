/*
 * Saves a base64 image sent from an H5 page into the system gallery and reports the outcome
 * through a JsCallback. The constructor reads content and fileName from the "params" object.
 * saveToGallery then saves directly on Android Q and later, or first requests
 * WRITE_EXTERNAL_STORAGE on older versions. saveBitmapAsync passes the decode and save to
 * ThreadUtils.execute, removing any data-URI prefix before decoding.
 */
package com.pelraria.busniess.nativeh5.handler;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionManager;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.lib.common.b.BitmapUtils;
import com.pelraria.lib.common.b.FileUtils;
import com.pelraria.lib.common.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * 将 H5 传入的 base64 图片保存到系统相册
 */
public class ImageSaver {
    private String content;
    private String fileName;
    private JsCallback callback;
    private Activity activity;

    /**
     * If "params" is absent, optJSONObject returns null and the next line throws, which is caught
     * here; content and fileName stay null, so a later save reports " content is null".
     */
    public ImageSaver(Activity activity, JSONObject object, JsCallback callback) {
        this.callback = callback;
        this.activity = activity;
        try {
            JSONObject params = object.optJSONObject("params");
            content = params.optString("content");
            fileName = params.optString("fileName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按照约定，将图片保存到系统相册中
     */
    public void saveToGallery() {
        //判断系统版本是否是Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapAsync();
            return;
        }
        //低于Android Q动态请求权限
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                saveBitmapAsync();
            }

            @Override
            public void onDenied() {}
        });
    }

    /**
     * 异步将bitmap保存到相册中
     */
    private void saveBitmapAsync() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                //将base64字符串转化为bitmap
                String base64String = stripBase64Header(content);
                if (!TextUtils.isEmpty(base64String)) {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(base64String);
                    String fName;
                    // The name is fileName plus "h5.png", so "poster" becomes "posterh5.png"; an
                    // empty or missing name falls back to the current millisecond timestamp plus
                    // "h5.png".
                    if (!TextUtils.isEmpty(fileName)) {
                        fName = fileName + "h5" + ".png";
                    } else {
                        fName = System.currentTimeMillis() + "h5" + ".png";
                    }
                    //保存到图库中
                    boolean saved = FileUtils.saveImageToGallery(activity, bitmap, fName);
                    // The callback may be null, so each result path checks it before reporting.
                    if (callback != null) {
                        if (saved) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(" save failed");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(" content is null");
                    }
                }
            }
        });
    }

    private String stripBase64Header(String base64String) {
        if (!TextUtils.isEmpty(base64String) && base64String.contains("base64,")) {
            // Adding 7, the length of "base64,", skips the marker at its first occurrence, so
            // "data:image/png;base64,iVBOR" yields "iVBOR".
            return base64String.substring(base64String.indexOf("base64,") + 7);
        }
        return base64String;
    }
}
