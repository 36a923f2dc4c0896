package com.fenvenex.shadow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;
import android.os.Looper;
import android.shadow.branch.config.OkHttpStack;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.advconfig.AdPollingConfig;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the mediation for a test as the app does (MediationManager.init with a host callback, the
 * ad-config fallback and the OkHttp stack), with every endpoint on a server on this machine.
 * Answers are set per path; requests are recorded as "path decoded-body".
 */
public final class ShadowEnv {
    /**
     * Reply bodies keyed by exact request path, without query; a path with no entry gets "ok". A
     * concurrent map, because the server thread reads it while the test thread writes it.
     */
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every request the server sees, in arrival order, stored as path, one space, then the
     * URL-decoded body; copy-on-write so a test can iterate it while the server thread appends.
     */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** URLs handed to the image loader. */
    public static final List<String> images = new CopyOnWriteArrayList<>();
    /**
     * Set on the first start and kept for the rest of the JVM; url reads its port, so url called
     * before any start throws a NullPointerException.
     */
    private static HttpServer server;

    /**
     * Returns the Robolectric application; plans becomes the event listener and may be null. The
     * static fields are reset before AppInfo.install and MediationManager.init, so those calls
     * begin from null instances and false initialized flags, not from the previous test's objects.
     */
    public static Application start(ProviderFactory plans) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which url reads back; backlog 0 means the
            // system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // One handler for every path: it reads the whole body, records it, then replies 200
            // with the answer for that path.
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until end of stream, so a body of any length is captured
                // whole before the reply.
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                String path = exchange.getRequestURI().getPath();
                // getPath drops the query and the body is decoded, so a POST to /report with body
                // k=a%20b is recorded as "/report k=a b".
                requests.add(path + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                // The content length comes from the encoded bytes, not the string length, so a
                // non-ASCII answer is still sent whole.
                byte[] answer = (answers.containsKey(path) ? answers.get(path) : "ok").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
        }
        // Cleared on every start, the first one too, so nothing recorded by one test is seen by
        // the next while the server is shared.
        answers.clear();
        requests.clear();
        images.clear();
        Application app = RuntimeEnvironment.getApplication();
        set(DelegatingEnvironment.class, "instance", null);
        set(DelegatingEnvironment.class, "initialized", false);
        set(MaterialRegistry.class, "instance", null);
        set(MaterialRegistry.class, "initialized", false);
        set(AdPollingConfig.class, "INSTANCE", null);
        set(AppInfo.class, "instance", null);
        // These counters and flags are static (set writes with a null target), so they would keep
        // the last test's activity state without this reset.
        for (String counter : new String[]{"visibleActivityCount", "startedActivityCount", "resumeCount"}) {
            set(AppInfo.class, counter, 0);
        }
        for (String flag : new String[]{"appForeground", "appBackground", "sceneForeground", "sceneBackground"}) {
            set(AppInfo.class, flag, false);
        }
        // Runs after the reset above, so it works from zero counts and false flags.
        AppInfo.install(app);
        // setTracker(URLS) points every endpoint at the local server, and HOST answers the host
        // callbacks with fixed values.
        MediationManager.init(new MediationConfig.Builder()
                .setApplication(app)
                .setImageLoader(HOST)
                .setDownloader(IMAGES)
                .setEventListener(plans)
                .setStrategy(new OkHttpStack())
                .setTracker(URLS)
                .setDebugEnabled(true)
                .build());
        // The poller keeps the environment it was built with, so it is rebuilt for each start.
        Constructor<AdPollingManager> c = AdPollingManager.class.getDeclaredConstructor();
        // setAccessible lets the constructor run even if it is not public; the new poller then
        // replaces the static INSTANCE in the nested InstanceHolder class.
        c.setAccessible(true);
        AdPollingManager poller = c.newInstance();
        set(Class.forName(AdPollingManager.class.getName() + "$InstanceHolder"), "INSTANCE", poller);
        // Registered only after the holder has the new poller, so lifecycle callbacks reach the
        // instance built for this start.
        poller.registerLifecycle();
        return app;
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds (background tasks
     * finish meanwhile).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds, each 20 ms of simulated looper time plus 20 ms of real sleep, so
        // about 6 s of wall time before it fails with the requests seen so far.
        for (int i = 0; i < 300; i++) {
            // Moves the Robolectric clock on so delayed main-thread posts run, which the real
            // sleep alone would not do; the sleep gives the server and worker threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out; requests: " + requests);
    }

    /**
     * Returns the first recorded request to exactly that path, or null; the trailing space keeps
     * "/show" from matching "/showx".
     */
    public static String request(String path) {
        for (String request : requests) {
            if (request.startsWith(path + " ")) {
                return request;
            }
        }
        return null;
    }

    /** Ad data whose string fields all read "v". */
    public static AdData2 adData() {
        // String methods return "v" and int methods 0; any other return type yields null.
        return (AdData2) Proxy.newProxyInstance(AdData2.class.getClassLoader(), new Class<?>[]{AdData2.class},
                (proxy, method, args) -> method.getReturnType() == String.class ? "v"
                        : method.getReturnType() == int.class ? 0 : null);
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Writes a static field whatever its access; the null target only works because every field
     * named here is static.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Host callback: app id "testapp", no filtering, no hold time. */
    static final Environment2 HOST = (Environment2) Proxy.newProxyInstance(Environment2.class.getClassLoader(),
            new Class<?>[]{Environment2.class}, (proxy, method, args) -> {
                // Methods not named below return the zero value for boolean, long and int return
                // types, and null for anything else.
                switch (method.getName()) {
                    case "getAppId": return "testapp";
                    case "isFilterEnabled": return true;
                    case "getHeaders": return Collections.emptyMap();
                    default:
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? (Object) false : type == long.class ? (Object) 0L
                                : type == int.class ? (Object) 0 : null;
                }
            });

    /**
     * Loads nothing: each call only records the URL in images for tests to check, and loadBitmap
     * never calls its callback.
     */
    static final ImageLoader IMAGES = new ImageLoader() {
        public void load(Context context, ImageView imageView, String url) { images.add(url); }
        public void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderRes) { images.add(url); }
        public void loadBitmap(Context context, String url, ImageCallback callback) { images.add(url); }
    };

    /**
     * Built at class load from a method reference, so the server port is read only when a getter
     * runs.
     */
    static final UrlProvider URLS = urls(ShadowEnv::url);

    /** The ad layer's endpoints as paths on a local test server ({@code url} maps a path to it). */
    public static UrlProvider urls(java.util.function.Function<String, String> url) {
        return new UrlProvider() {
            public String getConfigUrl() { return url.apply("/union"); }
            public String getUserDataUrl() { return url.apply("/userdata"); }
            public String getAreaCodeUrl() { return url.apply("/area"); }
            public String getUserSphereUrl() { return url.apply("/sphere"); }
            public String getMaterialUrl() { return url.apply("/dsp"); }
            public String getBackupUrl() { return url.apply("/backup"); }
            public String getReportUrl() { return url.apply("/report"); }
            public String getHbaseUrl() { return url.apply("/hbase"); }
            public String getNewRequestUrl() { return url.apply("/new"); }
            public String getReturnUrl() { return url.apply("/return"); }
            public String getShowUrl() { return url.apply("/show"); }
            public String getClickUrl() { return url.apply("/click"); }
            public String getAdDataUrl() { return url.apply("/addata"); }
            public String getAppListUrl() { return url.apply("/applist"); }
            public String getTriggerUrl() { return url.apply("/trigger"); }
            public String getFinalPlayUrl() { return url.apply("/finalplay"); }
        };
    }

    private ShadowEnv() {
    }
}
