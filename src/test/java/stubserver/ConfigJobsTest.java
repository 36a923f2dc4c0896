package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.update.check.UpdateChecker;
import com.pelraria.busniess.init.SdkInitializer;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.polling.PollingScheduler;
import com.pelraria.busniess.polling.QueueRequestPolling;
import com.songda.luckystep.R;
import com.xm.xmcommon.business.config.ConfigSource;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.InstallState;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Polling, the update check and the start-up logs, through the app's own requests, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pollingTakesTheConfigOfTheServersSettingsAndKeepsItOnAnError() throws Exception {
        ServerEnv.start();
        StubServer.failNext("/app/polling");
        poll();
        assertEquals("", QueueRequestPolling.latestResponse);

        poll();
        ServerEnv.waitFor(() -> !QueueRequestPolling.latestResponse.isEmpty());
        assertEquals("stepapp.example", SharedPrefs.getString("polling_protocol_validates_domain", ""));
        assertTrue(QueueRequestPolling.latestResponse.contains("\"polling_interval\":600"));
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndAFailedCheckShowsNothing() throws Exception {
        ServerEnv.start();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        StubServer.failNext("/app/check-version");
        UpdateChecker.getInstance().startCheck(activity, 1);
        ServerEnv.settle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        UpdateChecker.getInstance().startCheck(activity, 1);
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_dsc) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Smoother step counting", ((TextView) dialog.findViewById(R.id.tv_update_dsc)).getText().toString());
        assertEquals("1.0.1", UpdateChecker.getInstance().getVersionName());
    }

    @Test
    public void startUpLogsReachTheLogHostsThatTheConfigNames() throws Exception {
        ServerEnv.start();
        ConfigSource.getInstance().load();
        // the config names the install log on the hosts of its own domain
        ServerEnv.waitFor(() -> "https://install-stepapp.example/apppubliclogs/install".equals(ConfigSource.getInstance().getInstallUrl()));
        // the SDK starts once per process; another test may have started it with other hosts
        Field started = InstallState.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        PrefsStore2.getInstance().putBoolean("key_install_reported", false);
        SdkInitializer.release();
        ServerEnv.waitFor(() -> StubServer.log.toString().contains("/apppubliclogs/open "));
        assertTrue(StubServer.log.toString().contains("/apppubliclogs/install "));
    }

    /** The app comes to the foreground after a full polling interval. */
    private static void poll() throws Exception {
        QueueRequestPolling.latestResponse = "";
        Field last = PollingScheduler.class.getDeclaredField("lastUpdateTime");
        last.setAccessible(true);
        last.set(QueueRequestPolling.getInstance(), 0L);
        PollingLifecycle.callback.onForeground(null);
        ServerEnv.settle();
    }
}
