/*
 * Holds one picture's src; with no setter only Gson fills it, and it stays null when the key is
 * absent.
 */
package com.pelraria.busniess.news.newsstream.bean;

import java.io.Serializable;

/**
 * One picture of a news item, filled by Gson.
 */
public class Image implements Serializable {
    private String src;

    public String getSrc() {
        return src;
    }
}
