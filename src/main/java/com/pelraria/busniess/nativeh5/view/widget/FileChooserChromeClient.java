/*
 * Serves HTML file inputs for a WebView. It first asks for camera and storage permission, then
 * opens a system chooser that offers image picking plus every camera app, with the camera told to
 * write to a file URI made in advance. onShowFileChooser stores the WebView's callback. The
 * hosting Activity must pass its activity results to onChooserResult, which sends URIs back and
 * clears the callback. Request code 1 links the launch to its result, and a denied permission
 * answers the callback with null.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelraria.business.file.FileProviderUtils;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionManager;
import com.pelraria.business.utils.ResUtils;
import com.songda.luckystep.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserChromeClient extends WebChromeClient {

    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;

    private Activity activity;
    /**
     * Set anew on every granted request; it is what gets returned when a successful result carries
     * no data, as happens after a camera capture.
     */
    private Uri photoUri;


    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is kept until onChooserResult or the denial path answers it. Returning true
        // tells the WebView that this class will deliver the result.
        filePathCallbackArray = filePathCallback;
        openChooser();

        return true;
    }


    public void onChooserResult(int requestCode, int resultCode, Intent data) {
        // With nothing pending, stray or repeated results are ignored.
        if (filePathCallback == null && filePathCallbackArray == null) return;
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // The array callback is served first; the single-Uri branch falls back to photoUri when
        // the result has no URI.
        if(filePathCallbackArray != null){
            handleChooserResult(requestCode, resultCode, data);
        }else if (filePathCallback != null) {
            if (result == null) {
                filePathCallback.onReceiveValue(photoUri);
                filePathCallback = null;
            }else {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }

    }

    private void openChooser() {
        String[] required = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(activity, required, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The folder is named after a string resource and sits under the public Pictures
                // directory.
                String appFolder = ResUtils.getString(R.string.default_qid);
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appFolder);
                if (!folder.exists()) folder.mkdirs();

                // A millisecond timestamp makes the file name unique for each request, in the form
                // IMG_<millis>.jpg.
                File toFile = new File(folder + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                photoUri = FileProviderUtils.getUriForFile(activity, toFile);
                List<Intent> cameraIntentList = new ArrayList<>();

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each camera activity found gets its own explicit intent, with the "output" extra
                // set to photoUri. "output" is the key MediaStore.EXTRA_OUTPUT stands for.
                List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(captureIntent, 0);
                for (ResolveInfo res : resolveInfoList) {
                    String packageName = res.activityInfo.packageName;
                    Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(packageName);
                    intent.putExtra("output", photoUri);
                    cameraIntentList.add(intent);
                }
                Intent selectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                selectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                selectionIntent.setType("image/*");

                // Gallery picking is the main intent, and the camera intents are added as extra
                // initial choices in the same chooser.
                Intent chooserIntent = Intent.createChooser(selectionIntent, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntentList.toArray(new Parcelable[0]));
                // Request code 1 must match the check in handleChooserResult, or the result is
                // dropped.
                startChooserActivity(chooserIntent, 1);
            }

            @Override
            public void onDenied() {
                // Both callbacks are answered with null so the page does not wait on a chooser
                // that never opened.
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                    filePathCallbackArray = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    private void startChooserActivity(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Resolution order on RESULT_OK: no data gives photoUri; ClipData fills one URI per item; a
     * non-null data string then replaces that with one URI. Any other result code gives null. For
     * example, a pick of 3 items that also carries a data string returns only that single URI.
     */
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (null == filePathCallbackArray) return;
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{photoUri};
                } else {
                    String dataString = data.getDataString();

                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            if (results != null) {
                filePathCallbackArray.onReceiveValue(results);
                filePathCallbackArray = null;
            } else {
                // Reached when OK data held neither ClipData nor a data string, in which case
                // photoUri is returned, or on cancel, in which case null is sent.
                filePathCallbackArray.onReceiveValue(resultCode == Activity.RESULT_OK ? new Uri[]{photoUri} : null);
                filePathCallbackArray = null;
            }
        }
    }

}
