// Stand-in for the Facebook share SDK's com.facebook.share.widget.ShareDialog. There is no
// Facebook service here: the picture goes to the system share sheet (the Facebook app when it is
// installed) through the app's FileProvider, and the sheet's result is reported as the share's
// result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.File;
import java.io.FileOutputStream;

public class ShareDialog {

    private static final int REQUEST_CODE = 0xface;
    private static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Success comes with no post id whenever the started activity answers
                    // RESULT_OK, so it is the share target's answer rather than Facebook's
                    // confirmation of a post.
                    callback.onSuccess(new Sharer.Result(null));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Takes a bitmap, where the real dialog's show takes share content; the picture is written as
     * a JPEG and sent to the Facebook app or, when that is missing, a system chooser.
     */
    public void show(Bitmap bitmap) {
        try {
            File file = new File(activity.getCacheDir(), "share.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(FACEBOOK_APP);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent.setPackage(null);
                intent = Intent.createChooser(intent, null);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e.getMessage()));
            }
        }
    }
}
