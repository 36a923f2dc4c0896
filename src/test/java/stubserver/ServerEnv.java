/*
 * Sets up and tears down the shared test environment. start brings up the stub server and logs the
 * account out; login then runs the app's guest check and starts the ad layer; stop puts back every
 * static field that startAds replaced. The helpers drive app features against this environment: a
 * reward video played to its end, a step count fed from a shadow sensor, and a forced config poll.
 * All waiting runs the main looper in short slices while answers arrive on other threads.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.shadow.branch.ShadowInitializer;
import android.view.ViewGroup;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.advconfig.AdPollingConfig;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.xm.AdManager;
import com.fenvenex.xm.activity.XMRewardVideoActivity;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.newvideo.view.VideoView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.request.LoginFlow;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.polling.PollingScheduler;
import com.pelraria.busniess.polling.QueueRequestPolling;
import com.pelraria.busniess.walk.manager.StepCounter;
import com.pelraria.busniess.walk.manager.StepManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stand-in server up and the app logged in as a guest through its own login, privacy agreed
 * and the ad layer started as after the start path (the app starts as Robolectric creates it).
 */
public final class ServerEnv {
    /** Process-wide state that a start here replaces, with what it held before (stop() puts it back). */
    private static final Map<Field, Object> replaced = new LinkedHashMap<>();

    /**
     * Logging out and clearing the flag mean each start begins logged out with the flag false.
     */
    public static void start() throws Exception {
        StubServer.start();
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        SharedPrefs.putBoolean("key_is_judged_visitor", false);
    }

    /**
     * The ad layer starts only once the guest login is done; waitFor throws if it never is.
     */
    public static void login() throws Exception {
        start();
        new LoginFlow().checkVisitor();
        waitFor(AppSettings::isLoggedIn);
        startAds();
    }

    /** Stops the server and puts back what the starts here replaced, for the tests that follow. */
    public static void stop() throws Exception {
        StubServer.stop();
        // Restores the fields in the order they were first replaced, then forgets them so the next
        // start records afresh.
        for (Map.Entry<Field, Object> field : replaced.entrySet()) {
            field.getKey().set(null, field.getValue());
        }
        replaced.clear();
    }

    /** The ad layer as the app starts it once the privacy terms are agreed, with nothing of an earlier test's start. */
    private static void startAds() throws Exception {
        // Every instance and flag is reset through replace, which records the old value for
        // stop().
        replace(ShadowInitializer.class, "started", false);
        replace(DelegatingEnvironment.class, "instance", null);
        replace(DelegatingEnvironment.class, "initialized", false);
        replace(MaterialRegistry.class, "instance", null);
        replace(MaterialRegistry.class, "initialized", false);
        replace(AppInfo.class, "instance", null);
        replace(AdPollingConfig.class, "INSTANCE", null);
        replace(ImageLoader.class, "instance", null);
        replace(AdManager.class, "instance", null);
        // Set before ShadowInitializer.init so that the init sees the flag false.
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
        // the slot plans are polled with this start's environment (the process-wide poller keeps the one it was built with)
        Constructor<AdPollingManager> c = AdPollingManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        // Built through the private constructor and placed in the holder's INSTANCE, so
        // getInstance hands out this poller until stop() restores the old one.
        AdPollingManager poller = c.newInstance();
        replace(Class.forName(AdPollingManager.class.getName() + "$InstanceHolder"), "INSTANCE", poller);
        poller.registerLifecycle();
        // The wait below ends once the poll's answer has filled AdPollingConfig's extras.
        poller.pollIfDue();
        waitFor(() -> AdPollingConfig.getInstance().getExtras() != null && AdPollingConfig.getInstance().getExtras().length() > 0);
        // and the day's link of the ad platform, which its ad requests carry
        waitFor(() -> String.valueOf(ImageLoader.getInstance().getParamStore().getHbaseJson()).contains("apptypeid"));
    }

    private static void replace(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // putIfAbsent keeps the value from before the first replace, so a field replaced twice in
        // one start is still restored to its original, not to the first replacement.
        replaced.putIfAbsent(field, field.get(null));
        field.set(null, value);
    }

    /** The reward video that the screen opened (the own ad server's) is watched to its end and closed. */
    public static void watchRewardVideo(Activity from) throws Exception {
        // Waits for the screen to start the video activity, then checks that it is
        // XMRewardVideoActivity.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent video = shadowOf(from).getNextStartedActivity();
        assertEquals(XMRewardVideoActivity.class.getName(), video.getComponent().getClassName());
        // Every media source reports a duration of 5000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        XMRewardVideoActivity page = Robolectric.buildActivity(XMRewardVideoActivity.class, video).setup().get();
        // The player's surface callback is invoked by hand with a 720 by 1280 texture.
        ViewGroup player = page.findViewById(R.id.xm_video_container);
        ((VideoView) player.getChildAt(0)).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Six seconds of looper time run past the end of the five-second video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The close button appears in the latest dialog; clicking it closes the video.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.xm_iv_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.xm_iv_close).performClick();
    }

    /**
     * The phone's step sensor reads the given count and the walk data is loaded with it (a fresh
     * step counter, as after a start); answers "ok", "illegal" or "error" as the app's callback does.
     */
    public static String walk(int steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Added only once, so later walks reuse the sensor already registered.
        if (sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        }
        // Nulling both singletons makes getInstance build fresh ones, as after a start.
        reset(StepCounter.class, "instance");
        reset(StepManager.class, "mStepManager");
        AtomicReference<String> result = new AtomicReference<>();
        // The load is started before the sensor event is delivered below; the callback's answer is
        // awaited after that event.
        StepManager.getInstance().loadStepData(context, new StepManager.StepDataCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError() {
                result.set("error");
            }

            @Override
            public void onIllegal() {
                result.set("illegal");
            }
        });
        // The step counter reports a running total, and the given count is sent as its single
        // value.
        StepCounter.getInstance().onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{steps}).build());
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The app comes back to the foreground a full polling interval later, and its config poll is answered. */
    public static void poll() throws Exception {
        // Emptied so the wait below sees only this poll's answer.
        QueueRequestPolling.latestResponse = "";
        Field lastUpdate = PollingScheduler.class.getDeclaredField("lastUpdateTime");
        lastUpdate.setAccessible(true);
        // The field is declared on PollingScheduler and set on the QueueRequestPolling instance; 0
        // makes the last update look a full interval old.
        lastUpdate.set(QueueRequestPolling.getInstance(), 0L);
        PollingLifecycle.callback.onForeground(null);
        waitFor(() -> !QueueRequestPolling.latestResponse.isEmpty());
        // what the parser hands on to the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 250 rounds, each of 20 ms looper time and a 20 ms sleep, about five seconds
        // of real time, before the AssertionError.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets answers that are not awaited arrive. */
    public static void settle() throws Exception {
        // Runs 25 rounds of the same step, about half a second, with no condition to end early.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private ServerEnv() {
    }
}
