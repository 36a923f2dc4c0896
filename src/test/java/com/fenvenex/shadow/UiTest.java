/*
 * Robolectric tests for activity tracking through AppInfo and DelegatingEnvironment, the app toast
 * both as a system toast and as a window when notifications are off, the media cell and touch
 * container, and the feed video view. Each test first calls ShadowEnv.start(null) to reset static
 * state and get the application, then drives activities or views directly and checks what
 * listeners, shadows or ShadowEnv.images recorded.
 */
package com.fenvenex.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.ForegroundListener;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.lifecycle.NoOpActivityListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.mediacell.MediaCellView;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.toast.ToastUtil;
import com.fenvenex.shadow.widget.VideoPlayerView;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.track.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Activity tracking, the app toast and the ad views. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {

    /**
     * setup() takes the activity through create, start and resume; pause, stop and destroy then
     * reverse it, and the event list checks the order of the callbacks and that each fires once.
     */
    @Test
    public void tracksActivitiesAndForeground() throws Exception {
        // A null listener is enough, as no ad is loaded here.
        ShadowEnv.start(null);
        List<String> events = new ArrayList<>();
        ForegroundListener foreground = new ForegroundListener() {
            public void onForeground(Activity activity) { events.add("foreground"); }
            public void onBackground(Activity activity) { events.add("background"); }
        };
        NoOpActivityListener lifecycle = new NoOpActivityListener() {
            @Override
            public void onDestroy(Activity activity) {
                events.add("destroy");
            }
        };
        // Foreground changes are registered through DelegatingEnvironment and the destroy callback
        // through AppInfo, so one run covers both paths.
        DelegatingEnvironment.getInstance().registerActivityListener(foreground);
        AppInfo.addActivityListener(lifecycle);
        // After setup the app must count as foreground and this activity as the top one.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppInfo.isAppForeground());
        assertSame(controller.get(), DelegatingEnvironment.getInstance().getTopActivity());
        // The expected list puts background before destroy, so the background report must come no
        // later than stop.
        controller.pause().stop().destroy();
        assertFalse(AppInfo.isAppForeground());
        assertEquals(java.util.Arrays.asList("foreground", "background", "destroy"), events);
    }

    /**
     * Idling the main looper runs any work show2 posted before the latest toast is read; the text
     * is found through the layout's msg id.
     */
    @Test
    public void toastShowsTheText() throws Exception {
        Application app = ShadowEnv.start(null);
        ToastUtil.show2(app, "hello", 0);
        ShadowLooper.idleMainLooper();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.msg);
        assertEquals("hello", text.getText().toString());
    }

    /**
     * With notifications disabled, the toast is expected as a view added to the activity's window
     * manager, not a system toast.
     */
    @Test
    public void withoutNotificationsTheToastIsAWindowOverTheScreenForItsTime() throws Exception {
        Application app = ShadowEnv.start(null);
        // Disables notifications through the shadow of the NotificationManager.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.show2(app, "hello", 0);
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl screen = Shadow.extract(activity.getWindowManager());
        List<View> windows = screen.getViews();
        // The toast is taken as the last view added to the window manager.
        View toast = windows.get(windows.size() - 1);
        assertEquals("hello", ((TextView) toast.findViewById(R.id.msg)).getText().toString());

        // A real 2.3 s wait covers the display time for duration argument 0; idling afterwards
        // runs the removal, after which the view must be gone.
        Thread.sleep(2300);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.getViews().contains(toast));
    }

    /**
     * Checks the large-image layout of the media cell and that the container passes touches to its
     * listener.
     */
    @Test
    public void mediaCellShowsLargeImageAndContainerReportsTouches() throws Exception {
        Application app = ShadowEnv.start(null);
        MediaCellView cell = new MediaCellView(app);
        // The material proxy answers only getItems, with one 600 by 300 item; every other call
        // returns null.
        DisplayableMaterial material = (DisplayableMaterial) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DisplayableMaterial.class}, (proxy, method, args) ->
                        "getItems".equals(method.getName())
                                ? Collections.singletonList(new MaterialItem("http://img/1.png", 600, 300)) : null);
        // Binding must make the large image view visible and hand its URL to the loader.
        cell.bind(1, new DisplayConfig(), material);
        View image = cell.findViewById(R.id.adv_iv_image_media_cell_large);
        assertEquals(View.VISIBLE, image.getVisibility());
        // ShadowEnv.images records the URL instead of fetching it, so exactly one URL is expected.
        assertEquals(Collections.singletonList("http://img/1.png"), ShadowEnv.images);

        List<MotionEvent> touches = new ArrayList<>();
        XMContainer container = new XMContainer(app);
        container.setXMOnTouchListener((view, event) -> touches.add(event));
        // A single ACTION_DOWN at (1, 1) with meta state 0; the listener must see it exactly once.
        container.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, touches.size());
    }

    /**
     * The video player is a proxy, so the test fires its prepared and completion callbacks itself.
     */
    @Test
    public void feedVideoPlaysAndLoops() throws Exception {
        ShadowEnv.start(null);
        Map<String, Object> listeners = new ConcurrentHashMap<>();
        List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View surface = new View(activity);
        // The proxy keeps every setOn... listener under its method name and counts start calls;
        // getView returns a plain View, getDuration 1000, and other int or boolean methods 0 or
        // false.
        VideoPlayer player = (VideoPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoPlayer.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("setOn")) {
                        listeners.put(name, args[0]);
                    } else if ("start".equals(name)) {
                        calls.add("start");
                    }
                    Class<?> type = method.getReturnType();
                    return "getView".equals(name) ? surface : "getDuration".equals(name) ? 1000
                            : type == int.class ? 0 : type == boolean.class ? false : null;
                });
        // Both static instance fields are cleared so AdManager.getInstance builds a new manager
        // for this activity, whose native-ad factory returns the proxy player.
        Field instance = com.fenvenex.xm.ad.ImageLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field manager = com.fenvenex.xm.AdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        com.fenvenex.xm.AdManager.getInstance(activity).init(new com.fenvenex.xm.AdConfig.AdConfigBuilder()
                .withNativeAd(context -> player).build());

        List<String> events = new ArrayList<>();
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setData("http://v/1.mp4", new EventDispatcher(new AdData(), new EventDispatcher.EventCallback() {
            public void onShown() { events.add("shown"); }
            public void onProgress(int progress) { }
            public void onFinish() { }
            public void onClose() { events.add("close"); }
            public void onSkip() { }
        }));
        // Attaching the view and idling the looper lets it create the player and register the
        // listeners read below.
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        ((VideoPlayer.PreparedListener) listeners.get("setOnPreparedListener")).onPrepared();
        ((VideoPlayer.CompletionListener) listeners.get("setOnCompletionListener")).onCompletion();
        // Prepared must report shown, and completion must report close and start playback again.
        assertEquals(java.util.Arrays.asList("shown", "close"), events);
        assertEquals(2, calls.size());
        // Two start calls and a loop count of 2 mean one play plus one replay after completion.
        assertEquals(2, view.getLoopTimes());
    }
}
