/*
 * Shares an image to Facebook for a JS bridge request. share() stores the request's type, image
 * url and base64 content in fields that later asynchronous callbacks read, so one instance serves
 * one request at a time. Content takes priority: it is decoded, written to an external file on a
 * background thread, and then shared on the main thread. Otherwise the image url is downloaded
 * through Glide. Outcomes are returned to the JsCallback as {"code": n}, with 0 for success and 1
 * for failure or cancel.
 */
package com.pelraria.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.common.notify.FacebookShareManager;
import com.pelraria.lib.common.b.BackgroundThread;
import com.pelraria.lib.common.b.BitmapUtils;
import com.pelraria.lib.common.b.FileUtils;
import com.pelraria.lib.common.b.NetworkUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.songda.luckystep.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles receiving, decoding, and sharing images via Facebook.
 */
public class ShareImageHandler {

    /**
     * Set true when a Glide load starts. Each Glide result acts only while the flag is true and
     * then clears it.
     */
    private boolean loading = false;
    private String imageUrl;
    private String content;
    /**
     * Only 1 leads to a Facebook share. Any other value stops in shareToFacebook without sending a
     * result code.
     */
    private int shareType;
    private Activity activity;
    private JsCallback callback;

    public interface ShareCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * optJSONObject returns null when "params" is absent; the resulting exception is caught and
     * printed, and no result code is sent.
     */
    public void share(Activity activity, JSONObject data, JsCallback jsCallback) {
        this.callback = jsCallback;
        this.activity = activity;
        try {
            JSONObject params = data.optJSONObject("params");
            shareType = params.optInt("type");
            imageUrl = params.optString("image");
            content = params.optString("content");
            dispatchShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If both content and image are empty, code 1 is reported at once.
     */
    private void dispatchShare() {
        if (!TextUtils.isEmpty(content)) {
            shareDecodedImage();
        } else if (!TextUtils.isEmpty(imageUrl)) {
            shareFromUrl();
        } else {
            sendResultCode(1);
        }
    }

    /**
     * The share waits for the file write to succeed, but it uses the in-memory bitmap, not the
     * saved file.
     */
    private void shareDecodedImage() {
        Bitmap bitmap = decodeImage(content);
        if (bitmap == null) {
            sendResultCode(1);
            ToastHelper.showResId(R.string.share_failure);
            return;
        }
        saveBitmapAsync(bitmap, activity, "lucky_step_invite", "lucky_step_invite_pic.jpg", new ShareCallback() {
            @Override
            public void onSuccess() {
                shareToFacebook(bitmap);
            }

            @Override
            public void onFailure() {
                sendResultCode(1);
                ToastHelper.showResId(R.string.share_fail);
            }
        });
    }

    private void shareFromUrl() {
        // When offline, only a toast is shown; the JS side receives no result code.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.show(activity.getString(R.string.network_error));
            return;
        }
        loadImage(activity, imageUrl);
    }

    /**
     * Glide's into() runs on the main thread via the main handler. CustomTarget(60, 60) asks Glide
     * for a 60 by 60 bitmap, so the shared image is that small.
     */
    private void loadImage(final Context context, final String url) {
        loading = true;
        BackgroundThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .into(new CustomTarget<Bitmap>(60, 60) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (loading) {
                                    shareToFacebook(resource);
                                }
                                loading = false;
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (loading) {
                                    sendResultCode(1);
                                }
                                loading = false;
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
            }
        });
    }

    private void shareToFacebook(Bitmap bitmap) {
        if (shareType == 1) {
            FacebookShareManager.getInstance().shareBitmap(activity, bitmap,
                    new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    ToastHelper.showResId(R.string.share_success);
                    sendResultCode(0);
                }

                @Override
                public void onCancel() {
                    ToastHelper.showResId(R.string.share_cancelled);
                    sendResultCode(1);
                }

                @Override
                public void onError(FacebookException error) {
                    ToastHelper.showResId(R.string.share_failure);
                    sendResultCode(1);
                }
            });
        }
    }

    /**
     * Compression and writing run through ThreadUtils.runInBackground. The outcome is posted back
     * to the main handler so the share and toasts run on the main thread.
     */
    private void saveBitmapAsync(final Bitmap bitmap, final Context context, final String dir,
                                 final String fileName, final ShareCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                writeBitmapToFile(bitmap, context, dir, fileName, callback);
            }
        });
    }

    private void writeBitmapToFile(Bitmap bitmap, Context context, String dir, String fileName,
                                   ShareCallback callback) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses at JPEG quality 100 and buffers the whole image in memory before the file is
        // opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File file = FileUtils.getExternalFile(context, dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes.toByteArray());
            if (callback != null) {
                BackgroundThread.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                BackgroundThread.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps only the text after the first "base64,", so "data:image/jpeg;base64,XYZ" becomes
     * "XYZ". Input without that marker is returned unchanged.
     */
    private String stripBase64Prefix(String input) {
        if (!TextUtils.isEmpty(input) && input.contains("base64,")) {
            return input.substring(input.indexOf("base64,") + "base64,".length());
        }
        return input;
    }

    /**
     * Returns null for empty data after stripping; otherwise returns BitmapUtils.decodeBitmap's
     * result, and the caller treats null as a failure.
     */
    public Bitmap decodeImage(String imageString) {
        String data = stripBase64Prefix(imageString);
        if (!TextUtils.isEmpty(data)) {
            return BitmapUtils.decodeBitmap(data);
        }
        return null;
    }

    /**
     * Success and failure both go through callback.onSuccess and differ only in the "code" value.
     * With no callback, nothing is sent.
     */
    private void sendResultCode(int code) {
        if (callback == null) {
            return;
        }
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("code", code);
            callback.onSuccess(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
