/*
 * Drives the app's update flow through UpdateChecker against StubServer, whose "update" settings
 * decide which update type is offered. Dialogs show the offer, a download runs in the background,
 * and it ends in a notification or an install dialog. Each install intent is checked by reading
 * the package it actually delivers. setUp clears FileProvider's static cache and starts the server
 * before each test, and tearDown resets update_type to "1" because the settings object outlives a
 * test. The server is stopped once after the class, and ServerEnv.waitFor bridges the work that
 * finishes off the test thread.
 */
package com.pelraria.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelraria.business.R;
import com.pelraria.business.app.event2.ActivityStack;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.update.check.UpdateChecker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** The update job against the stand-in server: check, download of the offered package, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    /**
     * The Robolectric application whose shadows hold the started activities, notifications and
     * network state that the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new app directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access must be lifted before its static value can be read and
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The server is started for every test, but it is stopped only once, in stopServer.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the default type so a forced offer set by one test does not carry into the
        // next.
        StubServer.settings().getJSONObject("update").put("update_type", "1");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    /** The stand-in offers a forced update (type 2) and the phone is on Wi-Fi; tearDown offers type 1 again. */
    private void offerForcedUpdateOnWifi() throws Exception {
        // Type "2" is the forced offer that the forced tests expect.
        StubServer.settings().getJSONObject("update").put("update_type", "2");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to the app's ConnectivityManager. The forced path is
        // expected to check for it before it downloads without asking.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The package that an install intent hands to the installer, as the package manager reads it. */
    private PackageInfo installed(Intent install) throws Exception {
        // Fails early if the intent is not an install request.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The content URI is copied to a real file because getPackageArchiveInfo reads a file
        // path, not a stream.
        File copy = File.createTempFile("install", ".apk");
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Parsing the archive yields the package name and version, so the assertions check the
        // downloaded bytes and not only the intent.
        return app.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
    }

    @Test
    public void updateNowDownloadsTheNewVersionAndItsNotificationInstallsIt() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UpdateChecker.getInstance().startCheck(activity, 1);
        // Waits until the latest dialog has a btn_ok view, which marks the update offer rather
        // than some other dialog.
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);

        Dialog updateDialog = ShadowDialog.getLatestDialog();
        assertEquals("Smoother step counting", ((TextView) updateDialog.findViewById(R.id.tv_update_dsc)).getText().toString());
        updateDialog.findViewById(R.id.btn_ok).performClick();
        // on mobile data the app asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the downloading flag is cleared and the first notification carries a content
        // intent, which together mark a finished download.
        ServerEnv.waitFor(() -> !UpdateChecker.getInstance().downloading && !shadowOf(nm).getAllNotifications().isEmpty()
                && shadowOf(nm).getAllNotifications().get(0).contentIntent != null);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.update_download_complete), shadowOf(done).getContentText().toString());
        // Sending the notification's PendingIntent starts the install activity, which the
        // application shadow captures.
        done.contentIntent.send();
        PackageInfo apk = installed(shadowOf(app).getNextStartedActivity());
        // The app's own package name with version "1.0.1" shows that the offered package is the
        // one handed to the installer.
        assertEquals(app.getPackageName(), apk.packageName);
        assertEquals("1.0.1", apk.versionName);
    }

    @Test
    public void forcedUpdateDownloadsOnWifiThenAsksToInstall() throws Exception {
        offerForcedUpdateOnWifi();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Uses checkUpdate rather than startCheck. The forced path is expected to end in the
        // install dialog whose button is tv_update_button.
        UpdateChecker.getInstance().checkUpdate(activity);
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_button) != null);

        Dialog install = ShadowDialog.getLatestDialog();
        TextView installNow = install.findViewById(R.id.tv_update_button);
        assertEquals(app.getString(R.string.install_now), installNow.getText().toString());
        installNow.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("1.0.1", installed(intent).versionName);
    }

    @Test
    public void forcedUpdateFinishingAfterTheLastScreenClosedAsksNothing() throws Exception {
        offerForcedUpdateOnWifi();
        // Empties ActivityStack so that no screen is left once this test's own screen is
        // destroyed.
        while (ActivityStack.getTopActivity() != null) {
            ActivityStack.removeActivity(ActivityStack.getTopActivity());
        }
        // UpdateChecker is a singleton that keeps downloadState between tests. It is set to -1
        // before the check and later watched until it reaches 2.
        Field state = UpdateChecker.class.getDeclaredField("downloadState");
        state.setAccessible(true);
        state.set(UpdateChecker.getInstance(), -1);
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        UpdateChecker.getInstance().checkUpdate(screen.get());
        // Destroys the only screen while the download is still running, so no activity is left to
        // host an install dialog.
        screen.pause().stop().destroy();
        ServerEnv.waitFor(() -> (int) state.get(UpdateChecker.getInstance()) == 2);
        // No dialog may have appeared by the time the state reaches 2.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
