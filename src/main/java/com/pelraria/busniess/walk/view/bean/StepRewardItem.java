/*
 * Holds a reward item's width, height, float scale and count, all of which default to zero.
 */
package com.pelraria.busniess.walk.view.bean;

public class StepRewardItem {
    private int width;
    private int height;
    private float scale;
    private int count;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * scale has a setter but no getter here, so this class offers no way to read it back.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
