/*
 * Process-wide singleton holding three listener lists (Marker observers, Action state callbacks
 * and DoneListener callbacks) plus a single ScreenListener slot. Each adder ignores a null
 * argument. The lists are CopyOnWriteArrayList, so callers can iterate them while other threads
 * add entries without ConcurrentModificationException. The getters return the live lists rather
 * than copies, so changes made through them reach the registry.
 */
package com.xm.xmcommon.registry;

import com.xm.xmcommon.api.Action;
import com.xm.xmcommon.api.DoneListener;
import com.xm.xmcommon.api.Marker;
import com.xm.xmcommon.business.moke.ScreenListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局监听注册表
 * 存放各种监听器列表
 */
public class ListenerRegistry {
    private static ListenerRegistry instance;

    // 观察者列表
    private CopyOnWriteArrayList<Marker> observers = new CopyOnWriteArrayList<>();

    // 状态回调列表
    private CopyOnWriteArrayList<Action> stateCallbacks = new CopyOnWriteArrayList<>();

    // 完成回调列表
    private CopyOnWriteArrayList<DoneListener> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Single slot: setMockConfig replaces any earlier value, and passing null clears it.
     */
    private ScreenListener mockConfig;

    private ListenerRegistry() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two racing threads from each building one.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 添加观察者
     */
    public void addObserver(Marker observer) {
        if (observer == null) {
            return;
        }
        // There is no duplicate check, so adding the same observer twice registers it twice.
        observers.add(observer);
    }

    public List<Action> getStateCallbacks() {
        return stateCallbacks;
    }

    /**
     * 添加状态回调
     */
    public void addStateCallback(Action stateCallback) {
        if (stateCallback == null) {
            return;
        }
        stateCallbacks.add(stateCallback);
    }

    public List<DoneListener> getCallbacks() {
        return callbacks;
    }

    /**
     * 添加完成回调
     */
    public void addCallback(DoneListener callback) {
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }

    public void setMockConfig(ScreenListener mockConfig) {
        this.mockConfig = mockConfig;
    }

    public ScreenListener getMockConfig() {
        return mockConfig;
    }
}
