/*
 * Gives tests a fresh DelegatingEnvironment: a dynamic proxy answers every Environment2 call with
 * fixed values, reflection clears the environment's static instance and flag, and init runs again
 * with that host.
 */
package app;

import android.app.Application;
import android.shadow.branch.config.OkHttpStack;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Starts the ad layer's environment afresh for a test (its init runs once per process): a host
 * whose String values are "acc-1" and the okhttp stack.
 */
public class AppTestEnv {

    public static Application start() throws Exception {
        Environment2 host = (Environment2) Proxy.newProxyInstance(Environment2.class.getClassLoader(),
                new Class<?>[]{Environment2.class}, (proxy, method, args) -> {
                    // Answers by return type only: every String is "acc-1", boolean is false, long
                    // and int are zero, and any other type gets null.
                    Class<?> type = method.getReturnType();
                    return type == String.class ? "acc-1" : type == boolean.class ? false
                            : type == long.class ? 0L : type == int.class ? 0 : null;
                });
        // Both statics must be cleared, or init, which runs once per process, would keep the
        // previous test's environment.
        for (String name : new String[]{"instance", "initialized"}) {
            Field field = DelegatingEnvironment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("initialized") ? false : null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Only the context, the host and the okhttp stack are passed; the other arguments are null
        // or false.
        DelegatingEnvironment.init(app, null, host, null, false, null, new OkHttpStack());
        return app;
    }
}
