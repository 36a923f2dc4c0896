package com.pelraria.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.update.check.UpdateChecker;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new app directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    /** The package that an install intent hands to the installer, as the package manager reads it. */
    private PackageInfo installed(Intent install) throws Exception {
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        File copy = File.createTempFile("install", ".apk");
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return app.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
    }

    @Test
    public void updateNowDownloadsTheNewVersionAndItsNotificationInstallsIt() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UpdateChecker.getInstance().startCheck(activity, 1);
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);

        Dialog updateDialog = ShadowDialog.getLatestDialog();
        assertEquals("Smoother step counting", ((TextView) updateDialog.findViewById(R.id.tv_update_dsc)).getText().toString());
        updateDialog.findViewById(R.id.btn_ok).performClick();
        // on mobile data the app asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerEnv.waitFor(() -> !UpdateChecker.getInstance().downloading && !shadowOf(nm).getAllNotifications().isEmpty()
                && shadowOf(nm).getAllNotifications().get(0).contentIntent != null);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.update_download_complete), shadowOf(done).getContentText().toString());
        done.contentIntent.send();
        PackageInfo apk = installed(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getPackageName(), apk.packageName);
        assertEquals("1.0.1", apk.versionName);
    }

    @Test
    public void forcedUpdateDownloadsOnWifiThenAsksToInstall() throws Exception {
        JSONObject update = StubServer.settings().getJSONObject("update");
        update.put("update_type", "2");
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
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
        } finally {
            update.put("update_type", "1");
        }
    }
}
