/*
 * Gives the tests one shared local HTTP server and a fresh SDK state for each test. The server is
 * created on the first start and kept for later tests. Each start then empties answers and
 * requests, resets singletons and statics by reflection and runs the setup again, so every test
 * must call start before anything else. waitFor and requested are how tests watch background work:
 * they check the recorded request lines while pumping the main looper.
 */
package com.fenvenex.xm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.shadow.branch.appinfo.AppInfoProvider;
import android.shadow.branch.config.OkHttpStack;
import android.shadow.branch.image.GlideImageLoader;
import android.shadow.branch.player.WidgetFactory;

import com.fenvenex.shadow.ShadowEnv;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.branch.source.reward.SourceRegistry;
import com.fenvenex.shadow.impl.DeviceGeoInfo;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.video.DefaultVideoPlayerFactory;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the SDK for a test the way the app does (environment, then AdManager.init), with every
 * endpoint on a server on this machine. Answers are set per path; each request is recorded as
 * "path?query body".
 */
final class XmEnv {
    /**
     * Keyed by path without the query; a path with no entry is answered with "ok".
     */
    static final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * One line per request in arrival order: the URI with its query, a space, the body, then a
     * space and the Range header when one was sent.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Static and never stopped in this class, so its port stays the same for the whole run and
     * URLs built earlier still reach it.
     */
    private static HttpServer server;

    /**
     * Throws NullPointerException if called before start has created the server.
     */
    static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static Application start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which url reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                String path = exchange.getRequestURI().getPath();
                String range = exchange.getRequestHeaders().getFirst("Range");
                requests.add(exchange.getRequestURI() + " " + body + (range != null ? " " + range : ""));
                byte[] answer = answers.containsKey(path) ? answers.get(path) : "ok".getBytes();
                // The regex keeps the first number before the dash, so "bytes=0-204799" gives 0
                // and "bytes=4096-" gives 4096, and the answer is sent from that offset.
                int from = range != null ? Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")) : 0;
                // A non-zero start gives 206 with the remaining length, for example 51200 bytes
                // from 4096 gives 47104; a start of 0 gives 200 with the whole answer even when
                // the range asked for less.
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, answer.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    // answers under /slow/ trickle out, as a large download would
                    for (int i = from; i < answer.length; i += 4096) {
                        out.write(answer, i, Math.min(4096, answer.length - i));
                        out.flush();
                        if (path.startsWith("/slow/")) {
                            sleep(60);
                        }
                    }
                }
            });
            server.start();
        }
        // Cleared on every start, after the server exists, so answers and request lines never
        // carry over from one test to the next.
        answers.clear();
        requests.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The singletons are nulled before init so that init and getInstance build new ones, and
        // the initialized flag is reset so DelegatingEnvironment.init runs again.
        clear(DelegatingEnvironment.class, "instance", null);
        clear(DelegatingEnvironment.class, "initialized", false);
        clear(ImageLoader.class, "instance", null);
        clear(AdManager.class, "instance", null);
        clear(app.util.StorageUtils.class, "storagePath", null);
        DelegatingEnvironment.init(app, new DeviceGeoInfo(app), new AppInfoProvider(), URLS, false,
                new GlideImageLoader(), new OkHttpStack());
        // AdManager is built here with the application; tests later call getInstance(null) and
        // rely on this instance already existing.
        AdManager.getInstance(app).init(new AdConfig.AdConfigBuilder().withNativeAd(new DefaultVideoPlayerFactory()).build());
        // Runs after init, so the download manager the tests use is a new one.
        resetHolder();
        return app;
    }

    /**
     * Then the mediation with these slot plans, and the own-server sources registered, as
     * ShadowInitializer does (the environment above stays).
     */
    static void startMediation(ProviderFactory plans) throws Exception {
        // Only the material registry is reset here; the environment from start stays, so start
        // must have run first.
        clear(MaterialRegistry.class, "instance", null);
        clear(MaterialRegistry.class, "initialized", false);
        MediationManager.init(new MediationConfig.Builder().setApplication(RuntimeEnvironment.getApplication())
                .setDownloader(new GlideImageLoader()).setImageLoader(new AppInfoProvider()).setEventListener(plans)
                .setStrategy(new OkHttpStack()).setTracker(URLS).build());
        SourceRegistry.registerLoaders(MediationManager.getInstance(),
                new AdConfig.AdConfigBuilder().withNativeAd(new WidgetFactory()).build());
    }

    private static void resetHolder() throws Exception {
        // The static holder's INSTANCE is replaced with a DownloadManager built through its
        // private constructor, so each test gets a new one.
        Field field = Class.forName("com.fenvenex.xm.download.DownloadManager$InstanceHolder").getDeclaredField("INSTANCE");
        field.setAccessible(true);
        java.lang.reflect.Constructor<DownloadManager> c = DownloadManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        field.set(null, c.newInstance());
    }

    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        // Works only on static fields, since null is passed as the target, and the field is looked
        // up on owner itself, not on its superclasses.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (background tasks finish meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds with a 25 ms sleep each, about five seconds, before failing with every
        // recorded request in the message.
        for (int i = 0; i < 200; i++) {
            // The condition is checked after each idle because callbacks posted to the main looper
            // run only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out; requests: " + requests);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it, so the server thread can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Prefix match against the whole recorded line, so callers pass the path with as much of the
     * query as they need to pin down.
     */
    static boolean requested(String prefix) {
        for (String request : requests) {
            if (request.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the SDK's endpoint set from url, so every endpoint resolves to the local server.
     */
    private static final UrlProvider URLS = ShadowEnv.urls(XmEnv::url);

    private XmEnv() {
    }
}
