/*
 * Read-only holder for one system message: it has no setters, so only Gson's reflection fills the
 * fields, and a key missing from the JSON leaves its getter returning null.
 */
package com.pelraria.busniess.message.bean;

/**
 * One system message, parsed by Gson; gowhere is the open style of its target page and url the
 * page it opens.
 */
public class SystemMessageBean {
    private String title;
    private String content;
    private String crt;
    private String gowhere;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCrt() {
        return crt;
    }

    public String getGowhere() {
        return gowhere;
    }

    public String getUrl() {
        return url;
    }
}
