/*
 * Loads a remote image URL into a SimpleDraweeView through ImageLoader and checks that a
 * controller was set, then checks isUrl on an http address and a file path.
 */
package com.pelraria.lib.common.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelraria.lib.common.image.config.FrescoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void frescoLoadsIntoDraweeView() {
        Context context = RuntimeEnvironment.getApplication();
        // Fresco is initialized once per process, so a test that ran earlier may already have done
        // it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context, FrescoConfig.getImagePipelineConfig(context));
        }
        SimpleDraweeView view = new SimpleDraweeView(context);
        ImageLoader.load("https://h5.stepapp.example/a.png", view);
        assertNotNull(view.getController());
        assertTrue(ImageLoader.isUrl("http://x") && !ImageLoader.isUrl("/sdcard/a.png"));
    }
}
