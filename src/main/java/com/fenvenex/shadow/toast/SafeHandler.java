/*
 * Handler wrapper whose dispatchMessage forwards each message to the wrapped handler and drops any
 * Exception that handler throws. A failing message therefore does not propagate to the looper.
 */
package com.fenvenex.shadow.toast;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {
    private Handler target;

    public SafeHandler(Handler handler) {
        this.target = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            target.dispatchMessage(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }
}
