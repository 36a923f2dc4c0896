/*
 * Drives the JavaScript bridge that CommonH5Activity registers on its WebView under "_SHBridge",
 * calling postMessage by reflection as a page script would. Synchronous methods return their JSON
 * reply directly. Asynchronous ones first return code 1 and later evaluate
 * "javascript:SHBridge.handle(...)" on the WebView, which lastAnswer parses after running the main
 * looper. A new page is opened before each test. Tests that need server data use ServerEnv and
 * StubServer, which is stopped once after the class.
 */
package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.nativeh5.handler.RequestHelper;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.common.calendar.CalendarReminderTest;
import com.pelraria.common.receiver.CustomAppInstalledReceiver;
import com.songda.luckystep.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** The H5 page's JS bridge: calls by name, answered at once or later through SHBridge.handle. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private WebView webView;
    /**
     * Held as Object because it is reached only through reflection on its runtime class.
     */
    private Object bridge;

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class)
                .putExtra("url", "https://app.example/page");
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        // The bridge's WebView is the first child of webViewContainer.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
        bridge = shadowOf(webView).getJavascriptInterface("_SHBridge");
    }

    /** What the page's script does: window._SHBridge.postMessage(json). */
    private JSONObject post(String message) throws Exception {
        // The method is looked up on the runtime class. setAccessible lets it be invoked even when
        // that class is not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        // Every reply is parsed as JSON, so a call that returns anything else fails here.
        return new JSONObject((String) postMessage.invoke(bridge, message));
    }

    /** The last SHBridge.handle(...) call made on the page. */
    private JSONObject lastAnswer() throws Exception {
        // Runs posted main-thread work first, so any asynchronous answer has already been
        // evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:SHBridge.handle("));
        // Strips the prefix and the final ")" to leave the JSON argument, so
        // "javascript:SHBridge.handle({...})" gives "{...}".
        return new JSONObject(js.substring("javascript:SHBridge.handle(".length(), js.length() - 1));
    }

    @Test
    public void syncAndAsyncCallsAnswerThePage() throws Exception {
        // A synchronous set followed by a get under the key "score". Code 1 with data.result "12"
        // is the success shape.
        post("{\"method\":\"setCacheSync\",\"params\":{\"key\":\"score\",\"value\":\"12\"}}");
        JSONObject cached = post("{\"method\":\"getCacheSync\",\"params\":{\"key\":\"score\"}}");
        assertEquals(1, cached.getInt("code"));
        assertEquals("12", cached.getJSONObject("data").getString("result"));

        // The asynchronous call is accepted with code 1, and its result arrives through callback
        // "cb7". The list holds this app's own package, which is installed, and one that is not.
        JSONObject accepted = post("{\"method\":\"toGetAppInstallStatusAsync\",\"callback\":\"cb7\","
                + "\"params\":{\"package_list_and\":[\"com.songda.luckystep\",\"no.such.app\"]}}");
        assertEquals(1, accepted.getInt("code"));
        JSONObject answer = lastAnswer();
        assertEquals("cb7", answer.getString("callback"));
        JSONArray apps = answer.getJSONObject("data").getJSONArray("and");
        assertTrue(apps.getJSONObject(0).getBoolean("status"));
        assertFalse(apps.getJSONObject(1).getBoolean("status"));
    }

    @Test
    public void namesTheBridgeDoesNotOfferAreUndefined() throws Exception {
        // Code 2 is expected for all three names, including one that has an unknown prefix before
        // the dot.
        assertEquals(2, post("{\"method\":\"noSuchMethodSync\"}").getInt("code"));
        assertEquals(2, post("{\"method\":\"getUserPageId\"}").getInt("code"));
        assertEquals(2, post("{\"method\":\"nope.getInfoSync\"}").getInt("code"));
        // hasNativeMethod reads the name to look up from "target", not from params.
        JSONObject has = post("{\"method\":\"SHBridge.hasNativeMethod\",\"params\":{},\"target\":\"ad.videoAsync\"}");
        assertTrue(has.getJSONObject("data").getBoolean("have"));
    }

    @Test
    public void appInstalledFromThePageIsReportedToIt() throws Exception {
        // Registers "onDl" as the callback for "downloadingApp" events before the install is
        // requested.
        post("{\"method\":\"SHBridge.registerMethodAsync\",\"callback\":\"onDl\",\"params\":{\"msg\":\"downloadingApp\"}}");
        post("{\"method\":\"installAppV2Async\",\"callback\":\"x\","
                + "\"params\":{\"apkPath\":\"/sdcard/game.apk\",\"package_name\":\"com.example.game\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Registers the receiver by hand so that the PACKAGE_ADDED broadcast reaches it.
        CustomAppInstalledReceiver.register(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));

        JSONObject answer = lastAnswer();
        assertEquals("onDl", answer.getString("callback"));
        assertEquals("com.example.game", answer.getJSONObject("data").getString("pkgName"));
        assertEquals(5, answer.getJSONObject("data").getInt("status"));
    }

    /** The page's callback once SHBridge.handle has answered it. */
    private JSONObject answerTo(String callback) throws Exception {
        // String.valueOf turns a missing script into "null" so the check does not throw. The
        // callback name is matched inside quotes so that, for example, "cb" would not match
        // "cbTasks".
        ServerEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"" + callback + "\""));
        return lastAnswer();
    }

    @Test
    public void pageRequestToTheServerIsAnsweredWithItsData() throws Exception {
        // Signs in through ServerEnv before the page makes its request.
        ServerEnv.login();
        // the hosts a page may call come with the polled config
        ServerEnv.poll();
        // The inner params are a JSON string escaped twice, once for the Java literal and once
        // inside the outer JSON.
        post("{\"method\":\"nativeRequestAsync\",\"callback\":\"cbTasks\",\"params\":{"
                + "\"url\":\"https://api.stepapp.example/task/list\",\"params\":\"{\\\"lt\\\":\\\"__lt__\\\"}\"}}");
        // The server's whole reply comes back as data, so its own code and list sit one level
        // further down.
        JSONObject tasks = answerTo("cbTasks").getJSONObject("data");
        assertEquals("0", tasks.getString("code"));
        assertEquals("Walk 3000 steps", tasks.getJSONArray("data").getJSONObject(1).getString("title"));
    }

    @Test
    public void calendarReminderFromThePageWritesTheServersSignReminders() throws Exception {
        // Installs the fake calendar provider, which records inserted rows in tables keyed by
        // name.
        CalendarReminderTest.FakeCalendarProvider.setUp();
        // Grants both calendar permissions so the bridge can read and write events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        StubServer.start();
        ServerEnv.poll();
        // Type 1 is expected to write the sign reminders taken from the polled config.
        post("{\"method\":\"calendarReminderAsync\",\"callback\":\"cbCal\",\"params\":{\"type\":1}}");
        answerTo("cbCal");
        List<String> titles = new ArrayList<>();
        for (ContentValues event : CalendarReminderTest.FakeCalendarProvider.tables.get("events")) {
            titles.add(event.getAsString("title") + " " + event.getAsString("description"));
        }
        // Each event's title and description are joined by a space, in the order they were
        // inserted.
        assertEquals("[Daily check-in Check in today to keep your streak, Evening walk A short walk before dinner earns bubbles]",
                titles.toString());
        // One reminder row is expected for each of the two events.
        assertEquals(2, CalendarReminderTest.FakeCalendarProvider.tables.get("reminders").size());
    }

    @Test
    public void pageRequestsGoOnlyToAllowedHosts() {
        // The cases expect an allowed domain or its subdomains, matched at a dot boundary. So
        // api.portal.example passes, while evilportal.example and portal.example.evil.test are
        // refused.
        assertTrue(RequestHelper.isHostAllowed("https://app.example/api"));
        assertTrue(RequestHelper.isHostAllowed("https://api.portal.example/x"));
        assertFalse(RequestHelper.isHostAllowed("https://evilportal.example/x"));
        assertFalse(RequestHelper.isHostAllowed("https://portal.example.evil.test/x"));
        assertFalse(RequestHelper.isHostAllowed("https://pages.test/x"));
        // Domains stored under this prefs key, as a JSON array, extend the allowed hosts, so
        // pages.test passes once it is added.
        SharedPrefs.putString("polling_protocol_validates_domain", "[\"pages.test\"]");
        assertTrue(RequestHelper.isHostAllowed("https://pages.test/x"));
    }
}
