/*
 * Read-only text and id pair with no setters or constructor, so both stay null unless something
 * fills the fields directly.
 */
package com.pelraria.busniess.walk.view.bean;

public class TextBean {
    private String text;
    private String id;

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }
}
