package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.busniess.login.request.LoginFlow;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.message.bean.SystemMessageBean;
import com.pelraria.busniess.message.request.SystemMessageRequest;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskDetailCallback;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.request.TaskListLoader;
import com.pelraria.busniess.taskcenter.request.TaskRewardClaimer;
import com.pelraria.busniess.taskcenter.view.TaskItemButtonView;
import com.pelraria.busniess.walk.manager.StepCounter;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walkmatch.api.WalkMatchApi;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The account jobs of the app's back end, through the app's own requests, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void guestLoginGivesTheDeviceAnAccountAndAFailedOneLeavesItToRetry() throws Exception {
        ServerEnv.start();
        StubServer.failNext("/user/visitor");
        new LoginFlow().checkVisitor();
        ServerEnv.settle();
        assertFalse(AppSettings.isLoggedIn());
        assertFalse(SharedPrefs.getBoolean("key_is_judged_visitor", false));

        ServerEnv.login();
        String accid = AppSettings.getAccid();
        assertFalse(accid.isEmpty());
        assertTrue(AccountManager.getInstance(RuntimeEnvironment.getApplication()).isDefaultPlatform());
        // the same device logs in to the same account
        ServerEnv.login();
        assertEquals(accid, AppSettings.getAccid());
    }

    @Test
    public void walkPageStepsAndClaimsAddCoinsToTheAccount() throws Exception {
        ServerEnv.login();
        walk(4200);
        assertEquals(4200, StepManager.getInstance().getCurrentStep());
        assertEquals(3, StepManager.getInstance().getBubbleList().size());
        int balance = CoinManager.getInstance().getBalance();

        assertEquals(Integer.valueOf(20), claim("1"));
        assertEquals(Integer.valueOf(20), claim("1d"));
        // 1000 and 3000 steps are reached: 10 + 20 coins
        assertEquals(Integer.valueOf(30), claim("5"));
        assertEquals(balance + 70, CoinManager.getInstance().getBalance());
        // a bubble is claimed once, and the sync answers the balance the server keeps
        assertEquals(null, claim("1"));
        String lastKey = SharedPrefs.getString("step_interface_lastkey", "");
        StepManager.getInstance().refresh();
        ServerEnv.waitFor(() -> !lastKey.equals(SharedPrefs.getString("step_interface_lastkey", "")));
        assertEquals(balance + 70, CoinManager.getInstance().getBalance());
    }

    @Test
    public void stepsBeyondADaysReachAreIllegalAndAFailedLoadIsAnError() throws Exception {
        ServerEnv.login();
        assertEquals("illegal", walk(500000));
        StubServer.failNext("/walk/data");
        assertEquals("error", walk(100));
    }

    @Test
    public void taskListShowsWhatIsDoneAndATaskIsClaimedOnce() throws Exception {
        ServerEnv.login();
        walk(3500);
        AtomicReference<List<TaskItemBean>> tasks = new AtomicReference<>();
        TaskListLoader.loadTaskList(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskItemBean> items) {
                tasks.set(items);
            }

            @Override
            public void onEmpty() {
            }
        });
        ServerEnv.waitFor(() -> tasks.get() != null);
        assertEquals(3, tasks.get().size());
        // a guest has not signed in; 3500 steps finish the walk task
        assertEquals(0, tasks.get().get(0).getStatus());
        assertEquals(1, tasks.get().get(1).getStatus());

        // "go" on the walk match task: a guest signs in first, then comes back to the match
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemButtonView go = new TaskItemButtonView(page, null);
        go.bindTask(tasks.get().get(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        go.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("login_from", 0));

        int balance = CoinManager.getInstance().getBalance();
        assertEquals("50", claimTask("2"));
        assertEquals(balance + 50, CoinManager.getInstance().getBalance());
        assertEquals("failed", claimTask("2"));
        assertEquals("failed", claimTask("1"));

        // a failed load shows no tasks
        StubServer.failNext("/task/list");
        AtomicReference<String> empty = new AtomicReference<>();
        TaskListLoader.loadTaskList(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskItemBean> items) {
                empty.set("loaded");
            }

            @Override
            public void onEmpty() {
                empty.set("empty");
            }
        });
        ServerEnv.waitFor(() -> empty.get() != null);
        assertEquals("empty", empty.get());
    }

    @Test
    public void messagesListTheAccountsCoinsAndNeedALogin() throws Exception {
        ServerEnv.login();
        walk(100);
        claim("2");
        List<SystemMessageBean> messages = messages();
        assertEquals("+30 coins (bubble)", messages.get(0).getContent());
        assertEquals("Welcome", messages.get(messages.size() - 1).getTitle());

        ServerEnv.start();
        assertEquals(null, messages());
    }

    @Test
    public void walkMatchSignsUpForTomorrowOnce() throws Exception {
        ServerEnv.login();
        walk(100);
        AtomicReference<String> answer = new AtomicReference<>();
        WalkMatchApi.fetchWalkMatch(1, callback(answer));
        ServerEnv.waitFor(() -> answer.get() != null);
        JSONObject match = new JSONObject(answer.get());
        assertEquals(3000, match.getInt("step_base_1"));
        assertEquals(100, match.getInt("step"));
        assertEquals(0, match.getInt("apply_tomorrow_1"));
        String tomorrow = match.getString("period_next");

        answer.set(null);
        WalkMatchApi.enlistWalkMatch(1, tomorrow, callback(answer));
        ServerEnv.waitFor(() -> answer.get() != null);
        assertEquals(10, new JSONObject(answer.get()).getInt("coin"));
        answer.set(null);
        WalkMatchApi.enlistWalkMatch(1, tomorrow, callback(answer));
        ServerEnv.waitFor(() -> answer.get() != null);
        assertEquals("error already registered", answer.get());
        // entering the 8000 match costs coins the new account does not have
        answer.set(null);
        WalkMatchApi.enlistWalkMatch(2, tomorrow, callback(answer));
        ServerEnv.waitFor(() -> answer.get() != null);
        assertEquals("error not enough coins", answer.get());
    }

    /** The step sensor reads the given count and the walk page loads its data; "illegal" if the server says so. */
    private static String walk(int steps) throws Exception {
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
        ServerEnv.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Coins of a claim through StepManager.requestReward (as a bubble or the step box asks), null if refused. */
    private static Integer claim(String type) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        StepManager.getInstance().requestReward(type, new StepManager.RewardListener() {
            @Override
            public void onRewardSuccess(int coinAmount) {
                result.set(coinAmount);
            }

            @Override
            public void onRewardFailed() {
                result.set("failed");
            }
        });
        ServerEnv.waitFor(() -> result.get() != null);
        return result.get() instanceof Integer ? (Integer) result.get() : null;
    }

    private static String claimTask(String id) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        TaskRewardClaimer.claimReward(id, new TaskDetailCallback() {
            @Override
            public void onSuccess(String taskId, String reward, int total, int num, int todayFood, int todayFoodAll) {
                result.set(reward);
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }
        });
        ServerEnv.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static List<SystemMessageBean> messages() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        new SystemMessageRequest().requestSystemMessages(new SystemMessageRequest.ResultListener() {
            @Override
            public void onSuccess(List<SystemMessageBean> list) {
                result.set(list);
            }

            @Override
            public void onFailure() {
                result.set("failed");
            }
        });
        ServerEnv.waitFor(() -> result.get() != null);
        return result.get() instanceof List ? (List<SystemMessageBean>) result.get() : null;
    }

    private static HttpCallback callback(AtomicReference<String> answer) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                answer.set(data);
            }

            @Override
            public void onFailure(String error) {
                answer.set("error " + error);
            }
        };
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
