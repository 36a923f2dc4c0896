/*
 * Wraps a single String value with a getter and setter; the value is null until set.
 */
package com.pelraria.busniess.walk.view.bean;

public class ValueBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
