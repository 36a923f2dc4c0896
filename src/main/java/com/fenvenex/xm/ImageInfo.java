/*
 * Image URL with an optional pixel size, either built from a URL alone or parsed from a JSON
 * object.
 */
package com.fenvenex.xm;

import org.json.JSONObject;

public class ImageInfo {
    private int width;
    private int height;
    private String url;

    public ImageInfo(String url) {
        this.url = url;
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

    /**
     * Missing keys give an empty url and a width and height of 0, since optString and optInt
     * return defaults instead of throwing.
     */
    public static ImageInfo fromJson(JSONObject obj) {
        ImageInfo imageInfo = new ImageInfo(obj.optString("imageurl"));
        imageInfo.width = obj.optInt("imagewidth");
        imageInfo.height = obj.optInt("imageheight");
        return imageInfo;
    }

}
