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
import org.junit.Before;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {
    private final Map<String, String> answers = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answers.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiConfig.B = base + "/tasks";
        ApiConfig.A = base + "/claim";

        Map<Integer, LoginInfo> logins = new HashMap<>();
        logins.put(24, new LoginInfo());
        AccountInfo account = new AccountInfo(logins, 24);
        account.setOnLine(true);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void taskListPutsClaimableFirstAndDropsFinishedChecks() throws Exception {
        answers.put("/tasks", "{\"code\":\"0\",\"data\":["
                + "{\"id\":\"2\",\"title\":\"Done\",\"type\":\"2\",\"status\":2},"
                + "{\"id\":\"3\",\"title\":\"Go\",\"type\":\"2\",\"status\":0},"
                + "{\"id\":\"4\",\"title\":\"Checked\",\"type\":\"1\",\"status\":2},"
                + "{\"id\":\"5\",\"title\":\"Claim\",\"type\":\"2\",\"status\":1}]}");
        final List<String> order = new ArrayList<>();
        final boolean[] done = {false};
        TaskCenterManager.getInstance().loadTasks(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskItemBean> tasks) {
                for (TaskItemBean task : tasks) {
                    order.add(task.getId());
                }
                done[0] = true;
            }

            @Override
            public void onEmpty() {
                done[0] = true;
            }
        });
        waitFor(done);
        assertEquals("[5, 3, 2]", order.toString());
    }

    @Test
    public void claimingATaskAddsItsCoins() throws Exception {
        answers.put("/claim", "{\"code\":\"0\",\"data\":{\"bonus\":\"50\",\"total\":1,\"num\":1}}");
        CoinManager.getInstance().setBalance(0.02, 200);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemButtonView button = new TaskItemButtonView(activity, null);
        TaskItemBean task = new TaskItemBean();
        task.setId("1");
        task.setStatus(1);
        button.bindTask(task);
        TextView label = button.findViewById(R.id.tv_do_task);
        assertEquals(activity.getString(R.string.task_btn_claim), label.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        for (int i = 0; i < 100 && task.getStatus() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(250, CoinManager.getInstance().getBalance());
        assertEquals(2, task.getStatus());
        assertEquals(activity.getString(R.string.task_btn_got), label.getText().toString());
    }
}
