/*
 * Mutable event with an int code and an untyped value, dispatched through AppEventManager.
 */
package com.pelraria.business.app.event;

/**
 * 事件
 */
public class Event {
    private int code;
    /**
     * For code 4 the shown senders put a Boolean here.
     */
    private Object value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
