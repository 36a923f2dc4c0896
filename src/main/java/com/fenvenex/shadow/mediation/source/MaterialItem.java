/*
 * Holds one media item's URL and optional pixel size. The single-argument constructor leaves width
 * and height at 0, and type is never set here, so getType returns 0.
 */
package com.fenvenex.shadow.mediation.source;

public class MaterialItem {

    // url
    private String url;

    private int width;

    private int height;

    // 类型
    private int type;

    public MaterialItem(String url) {
        this.url = url;
    }

    public MaterialItem(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }
}
