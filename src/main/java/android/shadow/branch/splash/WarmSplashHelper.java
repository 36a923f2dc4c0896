/*
 * ForegroundTracker drives the callback: onBackground arms a flag, and the next onForeground
 * consumes it and calls show. show covers the returning activity's window with a full-size splash
 * view and builds a SplashController whose end removes that view again.
 */
package android.shadow.branch.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.business.app.base.ForegroundTracker;

/**
 * Warm start: when the app comes back from the background, a splash ad (same slot and frequency
 * rules as the cold start) is laid over the screen that returns, and removed when it ends. The
 * first foreground of the process is the cold start, which the launcher screen handles.
 */
public class WarmSplashHelper {

    /**
     * ForegroundTracker holds callbacks weakly, so this field keeps the instance alive.
     */
    public static ForegroundTracker.ForegroundCallback callback = new ForegroundTracker.ForegroundCallback() {
        // Starts false, so the first onForeground of the process returns early. Only a foreground
        // that follows an onBackground shows the splash.
        private boolean wasInBackground;

        @Override
        public void onForeground(Activity activity) {
            if (!wasInBackground) {
                return;
            }
            wasInBackground = false;
            show(activity);
        }

        @Override
        public void onBackground(Activity activity) {
            wasInBackground = true;
        }
    };

    private static void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // One-element holder, so the listener, which is built before the view exists, can reach
        // the view assigned below.
        final View[] splashView = new View[1];
        SplashController controller = new SplashController(activity, new SplashController.SplashListener() {
            @Override
            public void onSplashReady() {
            }

            @Override
            public void onSplashFinished() {
                decor.removeView(splashView[0]);
            }

            @Override
            public boolean isAdShowing() {
                return false;
            }
        }, 1);
        splashView[0] = controller.inflateView();
        decor.addView(splashView[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Started only after the view is attached. Even when no ad is allowed, finish is posted,
        // so the removal runs on a later main-loop turn, after addView. This controller never gets
        // onPause, so its end is never deferred.
        controller.start();
    }
}
