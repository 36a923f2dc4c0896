package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.songda.luckystep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;

import stubserver.ServerEnv;

/** A picture the H5 page hands to savePictureAsync is written into a new gallery entry, and the page is answered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePictureTest {

    @Test
    public void thePagesPictureLandsInTheGallery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class)
                .putExtra("url", "https://app.example/page");
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
        Object bridge = shadowOf(webView).getJavascriptInterface("_SHBridge");
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF805FFB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // what the page's script does: window._SHBridge.postMessage(json)
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"method\":\"savePictureAsync\",\"callback\":\"saved\",\"params\":{\"fileName\":\"card\","
                + "\"content\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}}");

        ContentResolver resolver = activity.getContentResolver();
        Uri entry = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        Bitmap inGallery = null;
        for (int i = 0; i < 100 && inGallery == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!shadowOf(resolver).getInsertStatements().isEmpty()) {
                try (InputStream in = resolver.openInputStream(entry)) {
                    inGallery = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException notYet) {
                    // the row is there, its file not yet
                }
            }
        }
        assertEquals("cardh5.png", shadowOf(resolver).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(4, inGallery.getWidth());
        assertEquals(0xFF805FFB, inGallery.getPixel(0, 0));
        // and the page hears that it is saved
        ServerEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"saved\""));
    }
}
