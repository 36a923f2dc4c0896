/*
 * Tests two receivers that register themselves: one turns a connectivity change into an app event
 * with code 1, the other reports an added package to the H5 download manager's listeners. Each
 * keeps its registration in a static field named receiver, so the @Before step clears those fields
 * and register really registers with each test's new application. Broadcasts are sent on the
 * application and delivered by idling the main looper.
 */
package com.pelraria.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.busniess.nativeh5.download.DownloadListener2;
import com.pelraria.busniess.nativeh5.download.H5DownloadManager;
import com.pelraria.busniess.nativeh5.model.BridgeParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** Each receiver registers once per process; a test's application is new. */
    @Before
    public void forgetEarlierRegistrations() throws Exception {
        for (Class<?> type : new Class<?>[]{NetChangeReceiver.class, CustomAppInstalledReceiver.class}) {
            // getDeclaredField throws NoSuchFieldException if a class lacks the field, failing
            // set-up; set(null, null) works because the field is static.
            java.lang.reflect.Field receiver = type.getDeclaredField("receiver");
            receiver.setAccessible(true);
            receiver.set(null, null);
        }
    }

    @Test
    public void networkChangePostsEventOne() {
        final List<Integer> codes = new ArrayList<>();
        // Records the code of every Event posted while the observer is attached.
        Observer observer = (o, arg) -> codes.add(((Event) arg).getCode());
        AppEventManager.getInstance().addObserver(observer);
        NetChangeReceiver.register(RuntimeEnvironment.getApplication());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Removed before asserting so the observer does not outlive this test on the singleton
        // manager.
        AppEventManager.getInstance().deleteObserver(observer);
        // The last code is checked because other events may be posted before the connectivity one.
        assertEquals(1, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void installedPackageIsReportedToTheH5Downloads() {
        final List<String> installed = new ArrayList<>();
        H5DownloadManager.getInstance().addListener(new DownloadListener2() {
            @Override
            public void onDownloadStart(BridgeParams params) {
            }

            @Override
            public void onDownloadProgress(BridgeParams params) {
            }

            @Override
            public void onDownloadFailed(BridgeParams params) {
            }

            @Override
            public void onInstallStart(BridgeParams params) {
            }

            @Override
            public void onInstalled(BridgeParams params) {
                installed.add(params.getValue());
            }
        });
        // The package is passed to install before the receiver is registered and the broadcast
        // sent; the test then expects onInstalled for it.
        H5DownloadManager.getInstance().install(RuntimeEnvironment.getApplication(), "", "com.example.game");
        CustomAppInstalledReceiver.register(RuntimeEnvironment.getApplication());

        // The package name is the scheme-specific part of the data URI, and onInstalled is
        // expected with exactly that name.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[com.example.game]", installed.toString());
    }
}
