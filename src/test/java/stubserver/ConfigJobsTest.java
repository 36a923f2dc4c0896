package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.update.check.UpdateChecker;
import com.pelraria.busniess.init.SdkInitializer;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.request.BaseLoginRequest;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.polling.PollingScheduler;
import com.pelraria.busniess.polling.QueueRequestPolling;
import com.pelraria.lib.common.b.GsonUtils;
import com.songda.luckystep.R;
import com.xm.xmcommon.business.config.ConfigSource;
import com.xm.xmcommon.business.device.TaskScheduler;
import com.xm.xmcommon.business.location.LocationHelper;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallInfo;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.util.BackgroundHandler;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Polling, the update check and the common SDK's jobs (start-up, action and online-time logs, the
 * city lookup, share-install upload), through the app's own requests, against the stand-in server.
 */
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
        PrefsStore2.getInstance().putBoolean("key_install_reported", false);
        startSdk();
        ServerEnv.waitFor(() -> logged("/apppubliclogs/open", "appqid=") && logged("/apppubliclogs/install", "appqid="));
    }

    @Test
    public void appEventsPageTimesAndOnlineTimeReachTheLogs() throws Exception {
        ServerEnv.start();
        startSdk();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServerEnv.settle();
        main.get().findViewById(R.id.rl_huodong_tab).performClick();
        // the activity page's show and the walk page's time on screen, gzip-compressed to the action log
        ServerEnv.waitFor(() -> logged("/apppubliclogs_act/activity2", "\"source\":\"1500001\"")
                && logged("/apppubliclogs_act/activity2", "\"source\":\"002\",\"network\":\"page\""));
        // while the app is in front its online time is logged every five minutes
        shadowOf(BackgroundHandler.getHandler().getLooper()).idleFor(Duration.ofMinutes(5));
        ServerEnv.waitFor(() -> logged("/apppubliclogs/ontime", "appqid="));
        main.pause().stop().destroy();
    }

    @Test
    public void thePhonesPlaceGivesTheCity() throws Exception {
        ServerEnv.start();
        startSdk();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager places = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.1);
        here.setLongitude(-75.2);
        shadowOf(places).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(places).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        PrefsStore2.getInstance().putString("key_city", "");
        LocationHelper.getInstance().requestLocation(Robolectric.buildActivity(Activity.class).setup().get());
        ServerEnv.waitFor(() -> "Springfield".equals(LocationHelper.getInstance().getCity()));
    }

    @Test
    public void anInvitedLoginUploadsTheShareInstallOnce() throws Exception {
        ServerEnv.start();
        startSdk();
        // install data from a share link, as InstallReporter keeps it
        ShareInstallManager.saveInfo(GsonUtils.fromJson("{\"qqid\":\"invite-qid\",\"installbatchid\":\"b7\"}", XMShareInstallInfo.class));
        LoginResponseInfo answer = GsonUtils.fromJson("{\"code\":\"0\",\"data\":{\"have_invited\":\"1\",\"login_token\":\"t1\","
                + "\"userinfo\":{\"accid\":\"77\",\"info\":[]}}}", LoginResponseInfo.class);
        Event event = new Event();
        event.setCode(8);
        new BaseLoginRequest().saveLoginInfo(RuntimeEnvironment.getApplication(), answer, 0, event);
        ServerEnv.waitFor(() -> logged("/apppubliclogs/shareinstall", "qqid=invite-qid"));
        ServerEnv.waitFor(() -> "invite-qid".equals(InstallState.getCleanQid()));
        new BaseLoginRequest().saveLoginInfo(RuntimeEnvironment.getApplication(), answer, 0, event);
        ServerEnv.settle();
        assertEquals(1, StubServer.log.stream().filter(entry -> entry.startsWith("/apppubliclogs/shareinstall ")).count());
    }

    /** The common SDK starts as after the privacy agreement (once per process: another test may have started it with other hosts). */
    private static void startSdk() throws Exception {
        StubServer.log.clear();
        set(InstallState.class, "started", null, false);
        set(TaskScheduler.class, "started", TaskScheduler.getInstance(), false);
        // the activity tracker is registered on the first Application of the process only
        set(ActivityTracker.class, "instance", null, null);
        set(ActivityTracker.class, "startedCount", null, 0);
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        SdkInitializer.release();
    }

    private static void set(Class<?> owner, String name, Object target, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static boolean logged(String path, String text) {
        for (String entry : StubServer.log) {
            if (entry.startsWith(path + " ") && entry.contains(text)) {
                return true;
            }
        }
        return false;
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
