/*
 * Broadcasts app events to java.util.Observer subscribers. Each postEvent wraps a code, and
 * optionally a value, in a new Event. dispatchEvent then hands it to the main thread, where every
 * registered observer receives it as the update argument.
 */
package com.pelraria.business.app.event2;

import com.pelraria.business.app.event.Event;
import com.pelraria.lib.common.b.BackgroundThread;

import java.util.Observable;

/**
 * App 事件分发
 * 观察者通过实现 Observer 的 update(Observable o, Object arg)，在方法内写好相关逻辑
 */
public class AppEventManager extends Observable {

    private static AppEventManager instance;

    private AppEventManager() {}

    public static AppEventManager getInstance() {
        if (instance == null) {
            synchronized (AppEventManager.class) {
                if (instance == null) {
                    instance = new AppEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     *
     * @param code 事件码
     */
    public void postEvent(int code) {
        Event event = new Event();
        event.setCode(code);
        dispatchEvent(event);
    }

    /**
     * 发送带数据的事件
     *
     * @param code 事件码
     * @param o    事件数据
     */
    public void postEvent(int code, Object o) {
        Event event = new Event();
        event.setCode(code);
        event.setValue(o);
        dispatchEvent(event);
    }

    /**
     * 通知所有观察者
     */
    public void dispatchEvent(final Event event) {
        BackgroundThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Observable notifies only while the changed flag is set, and notifyObservers
                // clears it, so each event must set it again.
                setChanged();
                notifyObservers(event);
            }
        });
    }
}
