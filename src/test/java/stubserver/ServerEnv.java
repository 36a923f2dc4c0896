package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.request.LoginFlow;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The stand-in server up and the app logged in as a guest through its own login (the app starts as Robolectric creates it). */
public final class ServerEnv {
    public static void start() throws Exception {
        StubServer.start();
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        SharedPrefs.putBoolean("key_is_judged_visitor", false);
    }

    public static void login() throws Exception {
        start();
        new LoginFlow().checkVisitor();
        waitFor(AppSettings::isLoggedIn);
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
