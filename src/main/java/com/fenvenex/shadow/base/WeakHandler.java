/*
 * A Handler that holds its MessageListener only weakly, so queued messages do not keep the
 * listener reachable; once the listener is collected, messages are silently dropped.
 */
package com.fenvenex.shadow.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler，防止内存泄漏
 */
public class WeakHandler extends Handler {
    WeakReference<MessageListener> listener;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Binds to the calling thread's Looper through Handler's no-argument constructor, which throws
     * if that thread has none.
     */
    public WeakHandler(MessageListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener messageListener = listener.get();
        if (messageListener == null || msg == null) {
            return;
        }
        messageListener.onMessage(msg);
    }
}
