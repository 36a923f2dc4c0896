/*
 * Displays a message by adding a view directly to the WindowManager and removing it after a delay.
 * State shared across instances lives in static fields: the layout params, the dismissal handler,
 * the timer with its pending task, and currentToast. show either adds this instance's view or
 * retexts the toast already on screen and restarts its timer. The timer then messages the handler,
 * which calls cancel to remove the view and clear the shared state.
 */
package com.fenvenex.shadow.toast.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.res.R;
import com.fenvenex.shadow.toast.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

public class WindowToast {
    private WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private CharSequence text;
    private static Handler handler;
    private CustomToast toast;
    private static TimerTask timerTask;
    private static Timer timer;
    private View view;
    private Long duration = 2000L;
    /**
     * Non-null while a toast is displayed. The constructor and show both branch on it so that they
     * reuse the on-screen toast instead of adding another view.
     */
    private static CustomToast currentToast;

    private WindowToast(Context context, CharSequence text, int duration, int type) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.text = text;
        // Maps the Toast length constants to milliseconds: LENGTH_SHORT gives 2000, LENGTH_LONG
        // gives 3500, and any other value keeps the 2000 default.
        switch (duration) {
            case Toast.LENGTH_SHORT:
                this.duration = 2000L;
                break;
            case Toast.LENGTH_LONG:
                this.duration = 3500L;
                break;
        }

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Window type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, 24 and 25 use
            // TYPE_PHONE, and 23 or below use TYPE_TOAST.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        if (handler == null) {
            // Created on the constructing thread's looper and bound to the instance that created
            // it. Its cancel() therefore acts on that instance until cancel clears the handler.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    cancel();
                }
            };
        }
        if (currentToast == null) {
            toast = new CustomToast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            switch (type) {
                case 1:
                    view = inflater.inflate(R.layout.xm_layout_toast, null);
                    TextView tv = (TextView) view.findViewById(R.id.msg);
                    toast.setMessageView(tv);
                    break;
                default:
                    break;
            }
            toast.setText(text);
            toast.setView(view);
            // The view field is still null at this point, so this only stores the inflated view
            // for show() to add.
            replaceView(toast.getView());
        }
    }

    private void replaceView(View newView) {
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
            }
        }
        view = newView;
    }

    public void show() {
        if (timer == null) {
            timer = new Timer();
        }
        if (currentToast == null) {
            currentToast = toast;
            try {
                windowManager.addView(view, layoutParams);
            } catch (Throwable e) {
                //维持现状，不打印
            }
        } else {
            // A toast is already up, so its pending dismissal is dropped and the new text goes
            // into its message view. For example, a short toast at 0 ms followed by another at
            // 1500 ms is removed at 3500 ms.
            if (timerTask != null) {
                timerTask.cancel();
            }
            currentToast.setText(text);
        }
        // The task runs on the timer thread, so it only sends a message and leaves the view
        // removal to the handler's looper.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        timer.schedule(timerTask, duration);
    }

    public static WindowToast makeText(Context context, CharSequence text, int duration) {
        return new WindowToast(context, text, duration, 1);
    }

    public void cancel() {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        // Clearing handler makes the next constructor create a fresh one bound to that new
        // instance.
        toast = null;
        view = null;
        handler = null;
    }
}
