/*
 * Shares a bitmap through the Facebook share dialog from one shared instance. Each shareBitmap
 * call creates a new CallbackManager and registers the caller's callback on it. The hosting
 * activity forwards its onActivityResult to handleActivityResult so the dialog's outcome reaches
 * that callback. After release, results are ignored until the next share.
 */
package com.pelraria.common.notify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares pictures to Facebook. The hosting activity hands its results in through
 * handleActivityResult and calls release when it closes.
 */
public class FacebookShareManager {

    private static final FacebookShareManager instance = new FacebookShareManager();

    private CallbackManager callbackManager;

    public static FacebookShareManager getInstance() {
        return instance;
    }

    public void shareBitmap(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        // Replaces any earlier manager, so only the latest share's callback receives results.
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(bitmap);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        callbackManager = null;
    }
}
