/*
 * Shows toasts on the application context from any thread. Calls on the main thread show at once;
 * calls from other threads are posted to a main-looper handler. Null or empty text shows nothing.
 */
package com.pelraria.business.common.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelraria.business.App;

/**
 * Toasts on the application context, from any thread.
 */
public class ToastHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showResId(int resId) {
        showText(App.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showResId(resId);
    }

    public static void showWithDuration(int resId, int durationMs) {
        // Durations above 2000 ms choose LENGTH_LONG and all others LENGTH_SHORT; 3000 gives long,
        // 2000 gives short.
        showText(App.getContext().getString(resId), durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void showText(final String text, final int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        // A toast has to be made on a looper thread, so background callers are moved to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getContext(), text, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getContext(), text, duration).show();
                }
            });
        }
    }
}
