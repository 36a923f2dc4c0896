/*
 * Mutable record of a touch point and the size of the surface it landed on, in pixels.
 * XMRewardVideoActivity fills one on each ACTION_DOWN: start and end get the same point, and width
 * and height get the content view's size.
 */
package com.fenvenex.xm;

public class AdSize {
    private int startX;
    private int startY;
    private int height;
    private int width;
    private int endX;
    private int endY;

    public int getStartY() {
        return startY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getWidth() {
        return width;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getHeight() {
        return height;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }
}
