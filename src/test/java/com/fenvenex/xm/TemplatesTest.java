/*
 * Renders, against one ad, every portrait template and landscape style listed here, and checks
 * that each fills its cover and opens its own end-card dialog. show places a container and a video
 * frame under one root and runs the overlay through render, attachTo, the countdown and progress,
 * then loadTemplate. It returns the dialog so that the next call can prove a new one was shown.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.view.overlay.AdOverlayView;
import com.fenvenex.xm.view.overlay.OverlayListener;
import com.fenvenex.xm.view.overlay.OverlayViewFactory;
import com.fenvenex.xm.widget.OverlayActionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @Test
    public void everyCoverAndEndCardInflatesFromItsLayout() throws Exception {
        XmEnv.start();
        // The item gets score and download count fields besides AdLoadTest's values; the text
        // checks below read only the name and the description.
        AdData ad = AdData.fromJson(new JSONObject(AdLoadTest.item(",\"score\":4.5,\"downloadnum\":120")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Portrait codes go through getTemplate and landscape codes through getStyle, so codes "1"
        // to "4" are tried in both.
        String[] portrait = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "10001", "10002", "10003", "10004", "10005"};
        String[] landscape = {"1", "2", "3", "4"};
        Dialog last = null;
        for (String code : portrait) {
            last = show(activity, OverlayViewFactory.getTemplate(code), ad, last);
        }
        for (String code : landscape) {
            last = show(activity, OverlayViewFactory.getStyle(code), ad, last);
        }
    }

    private Dialog show(Activity activity, AdOverlayView overlay, AdData ad, Dialog previous) {
        // Both views are children of one root, so render and attachTo each get a view already
        // placed in a hierarchy.
        RelativeLayout root = new RelativeLayout(activity);
        RelativeLayout container = new RelativeLayout(activity);
        FrameLayout video = new FrameLayout(activity);
        root.addView(container);
        root.addView(video);
        overlay.render(activity, container, ad, new OverlayListener() {
            public void onAdClick(AdSize adSize) { }
            public void onVoiceChanged(boolean on) { }
            public void onCloseClick(boolean closable) { }
        });
        overlay.attachTo(video);
        overlay.showCountdown(30, 30);
        overlay.updateProgress(20);
        assertEquals("Walk more", ((android.widget.TextView) container.findViewById(R.id.xm_tv_name)).getText().toString());
        overlay.loadTemplate(activity, ad, new OverlayActionListener() {
            public void onClose() { }
            public void onTouch(AdSize adSize) { }
        });
        Dialog tail = ShadowDialog.getLatestDialog();
        // Comparing with the previous dialog proves this template opened a new dialog rather than
        // leaving the last one as the latest.
        assertNotSame(previous, tail);
        assertTrue(tail.isShowing());
        assertEquals("Step app", ((android.widget.TextView) tail.findViewById(R.id.xm_tv_desc)).getText().toString());
        // Closes each end card before the next template opens its own.
        tail.dismiss();
        return tail;
    }
}
