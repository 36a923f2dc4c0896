package com.pelraria.busniess.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.view.TaskItemButtonView;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerEnv;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    private static List<TaskItemBean> loadTasks() throws Exception {
        final AtomicReference<List<TaskItemBean>> tasks = new AtomicReference<>();
        TaskCenterManager.getInstance().loadTasks(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskItemBean> list) {
                tasks.set(list);
            }

            @Override
            public void onEmpty() {
                tasks.set(new ArrayList<TaskItemBean>());
            }
        });
        ServerEnv.waitFor(() -> tasks.get() != null);
        return tasks.get();
    }

    @Test
    public void taskListPutsClaimableFirstAndDropsFinishedChecks() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tasks", exchange -> {
            byte[] bytes = ("{\"code\":\"0\",\"data\":["
                    + "{\"id\":\"2\",\"title\":\"Done\",\"type\":\"2\",\"status\":2},"
                    + "{\"id\":\"3\",\"title\":\"Go\",\"type\":\"2\",\"status\":0},"
                    + "{\"id\":\"4\",\"title\":\"Checked\",\"type\":\"1\",\"status\":2},"
                    + "{\"id\":\"5\",\"title\":\"Claim\",\"type\":\"2\",\"status\":1}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            ApiConfig.B = "http://127.0.0.1:" + server.getAddress().getPort() + "/tasks";
            Map<Integer, LoginInfo> logins = new HashMap<>();
            logins.put(24, new LoginInfo());
            AccountInfo account = new AccountInfo(logins, 24);
            account.setOnLine(true);
            AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, null);
            List<String> order = new ArrayList<>();
            for (TaskItemBean task : loadTasks()) {
                order.add(task.getId());
            }
            assertEquals("[5, 3, 2]", order.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDoneTaskIsClaimedForItsCoinsAndThenShowsAsDone() throws Exception {
        ServerEnv.login();
        ServerEnv.walk(3500);
        TaskItemBean walkTask = loadTasks().get(0);
        assertEquals("Walk 3000 steps", walkTask.getTitle());
        int balance = CoinManager.getInstance().getBalance();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemButtonView button = new TaskItemButtonView(activity, null);
        button.bindTask(walkTask);
        TextView label = button.findViewById(R.id.tv_do_task);
        assertEquals(activity.getString(R.string.task_btn_claim), label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        ServerEnv.waitFor(() -> walkTask.getStatus() == 2);
        assertEquals(balance + 50, CoinManager.getInstance().getBalance());
        assertEquals(activity.getString(R.string.task_btn_got), label.getText().toString());
    }

    @Test
    public void aTaskInItsCooldownCountsDownTheTimeLeftThenOffersGo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemButtonView button = new TaskItemButtonView(activity, null);
        activity.setContentView(button);
        TaskItemBean task = new TaskItemBean();
        task.setStatus(4);
        task.setLastTaskTime(System.currentTimeMillis() + 2_500);
        button.bindTask(task);
        TextView label = button.findViewById(R.id.tv_do_task);
        assertEquals("00:02", label.getText().toString());
        // the deadline is on the wall clock
        Thread.sleep(1_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", label.getText().toString());
        Thread.sleep(1_500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.task_btn_go), label.getText().toString());
    }

    @Test
    public void aClaimOnACommaDecimalPhoneAddsItsCoinsToo() throws Exception {
        ServerEnv.stop();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            aDoneTaskIsClaimedForItsCoinsAndThenShowsAsDone();
        } finally {
            Locale.setDefault(locale);
            ServerEnv.stop();
        }
    }
}
