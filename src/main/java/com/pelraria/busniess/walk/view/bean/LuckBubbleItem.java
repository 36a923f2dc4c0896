/*
 * Holds a bubble's int width and height, a visibility flag and a TextBean title. These start as 0,
 * false and null until set.
 */
package com.pelraria.busniess.walk.view.bean;

public class LuckBubbleItem {

    private int width;
    private int height;
    private boolean visible;
    private TextBean title;

    public int getWidth() {
        return width;
    }

    /**
     * Unlike the other setters this one is named width, so callers write width(value).
     * JavaBeans-style property lookup sees width as read-only.
     */
    public void width(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public TextBean getTitle() {
        return title;
    }

    public void setTitle(TextBean title) {
        this.title = title;
    }
}
