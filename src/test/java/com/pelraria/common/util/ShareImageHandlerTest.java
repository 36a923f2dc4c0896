/*
 * Shares a small PNG, handed over as a base64 data URL, through ShareImageHandler and checks the
 * code the JS callback gets. The test waits for the share to start an activity for result. It then
 * plays back a successful result through FacebookShareManager with the same request code, and that
 * result drives the callback.
 */
package com.pelraria.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.common.notify.FacebookShareManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareImageHandlerTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new app directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void sharedPictureReportsCodeZeroWhenTheShareCompletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 text on one line, so the data URL has no line breaks.
        JSONObject data = new JSONObject().put("params", new JSONObject()
                .put("type", 1)
                .put("content", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        // A one-element array lets the anonymous callback store its result.
        final JSONObject[] result = new JSONObject[1];

        new ShareImageHandler().share(activity, data, new JsCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject r) {
                result[0] = r;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
        ShadowActivity shadow = shadowOf(activity);
        // Polls up to 100 times, 20 ms apart, about two seconds in all. Between sleeps it runs the
        // main looper's posted work, until the share has started an activity for result.
        for (int i = 0; i < 100 && shadow.peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertNotNull(share);

        // Without this result the callback is never called and result[0] stays null.
        FacebookShareManager.getInstance().handleActivityResult(share.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(0, result[0].getInt("code"));
    }
}
