/*
 * The owner calls inflateView, places the returned view, calls start, and forwards its own
 * onPause, onResume and onDestroy. start hands the container found by inflateView to the loader,
 * so inflateView has to come first. Every ad callback ends in finish or in a posted onSplashReady,
 * and both run on the main looper, which is the only place the three flags are read or written.
 * finished makes the end one-shot, paused with finishPending holds the end back, and onDestroy
 * drops everything still queued.
 */
package android.shadow.branch.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.shadow.branch.AdLoader;
import android.shadow.branch.splash.frequency.SplashAdController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.callback.SplashCallback;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.songda.luckystep.R;

/**
 * Shows the splash ad of slot "open" in its own view, when the frequency rules allow one, and
 * always ends in SplashListener.onSplashFinished: after the ad, or at once without one. An end
 * that comes while the screen is paused (a click opened the ad's page) waits for onResume.
 */
public class SplashController {

    /**
     * Used both to pick the ad source and as the slot id of the request.
     */
    public static final String SLOT_ID = "open";

    private final Activity activity;
    private final SplashListener listener;
    /**
     * Main-looper handler. Posting through it moves every callback onto one thread, and onDestroy
     * clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by inflateView and null until then; start passes it on as is.
     */
    private ViewGroup adContainer;
    private boolean paused;
    /**
     * Set when an end arrived while paused, so that onResume retries it. It is never cleared;
     * later retries stop at the finished check.
     */
    private boolean finishPending;
    /**
     * Once true, the listener is never called again. Set by the first reported end or by
     * onDestroy.
     */
    private boolean finished;

    /**
     * type is 0 for a cold start (launcher screen) and 1 for a warm start over the current
     * screen; both run the same way.
     */
    public SplashController(Activity activity, SplashListener listener, int type) {
        this.activity = activity;
        this.listener = listener;
    }

    public View inflateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.shadow_splash_view, null);
        adContainer = view.findViewById(R.id.shadow_splash_container);
        return view;
    }

    public void start() {
        // Without the ad layer set up (setup is skipped outside the main process) there is no ad.
        if (MediationManager.getInstance() == null || !SplashAdController.shouldShow()) {
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.setSlotId(SLOT_ID);
        // The loader may call these off the main thread, so every branch defers its work to the
        // handler.
        AdLoader.getAdSource(SLOT_ID).loadSplash(activity, adContainer, params, new SplashCallback() {
            @Override
            public void onAdPresent() {
                // Posted, so any end queued earlier runs first; if that end already set finished,
                // ready is never reported.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            listener.onSplashReady();
                        }
                    }
                });
            }

            // Clicked: the ad's page may be opening; the splash ends once the screen is back.
            @Override
            public void onAdClosed() {
                finish();
            }

            // Skipped.
            @Override
            public void onAdShown() {
                finish();
            }

            // Time over.
            @Override
            public void onAdFinished() {
                finish();
            }

            @Override
            public void onNoAd() {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }
        });
    }

    /**
     * paused is cleared before finish is posted, so the retry is not deferred again unless onPause
     * comes back first. Example: a click opens the ad page (paused), the ad ends (pending), the
     * user returns (reported).
     */
    public void onResume() {
        paused = false;
        if (finishPending) {
            finish();
        }
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Ends without telling the listener and removes every queued runnable, so no ready or finished
     * call reaches a destroyed screen.
     */
    public void onDestroy() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports the end once, on the main thread; the ad callbacks may come from the loader thread.
     */
    private void finish() {
        // Several ends can arrive, for example onAdShown and then onTimeout. Each one posts, the
        // first sets finished and the rest return, so onSplashFinished runs at most once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                if (paused) {
                    finishPending = true;
                    return;
                }
                finished = true;
                listener.onSplashFinished();
            }
        });
    }

    public interface SplashListener {
        void onSplashReady();

        void onSplashFinished();

        boolean isAdShowing();
    }
}
