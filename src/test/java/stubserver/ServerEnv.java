package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.shadow.branch.ShadowInitializer;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.request.LoginFlow;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.polling.PollingScheduler;
import com.pelraria.busniess.polling.QueueRequestPolling;
import com.pelraria.busniess.walk.manager.StepCounter;
import com.pelraria.busniess.walk.manager.StepManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stand-in server up and the app logged in as a guest through its own login, privacy agreed
 * and the ad layer started as after the start path (the app starts as Robolectric creates it).
 */
public final class ServerEnv {
    public static void start() throws Exception {
        StubServer.start();
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        SharedPrefs.putBoolean("key_is_judged_visitor", false);
    }

    public static void login() throws Exception {
        start();
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
        new LoginFlow().checkVisitor();
        waitFor(AppSettings::isLoggedIn);
    }

    /**
     * The phone's step sensor reads the given count and the walk data is loaded with it (a fresh
     * step counter, as after a start); answers "ok", "illegal" or "error" as the app's callback does.
     */
    public static String walk(int steps) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        }
        reset(StepCounter.class, "instance");
        reset(StepManager.class, "mStepManager");
        AtomicReference<String> result = new AtomicReference<>();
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
        StepCounter.getInstance().onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{steps}).build());
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** The app comes back to the foreground a full polling interval later, and its config poll is answered. */
    public static void poll() throws Exception {
        QueueRequestPolling.latestResponse = "";
        Field lastUpdate = PollingScheduler.class.getDeclaredField("lastUpdateTime");
        lastUpdate.setAccessible(true);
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
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private ServerEnv() {
    }
}
