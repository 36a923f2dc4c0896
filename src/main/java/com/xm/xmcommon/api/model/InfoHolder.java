/*
 * Plain mutable holder for five strings (name, url, token, title and content), each read and
 * written through its own getter and setter with no checks, so any of them may be null until set.
 */
package com.xm.xmcommon.api.model;

public class InfoHolder {
    private String name;
    private String url;
    private String token;
    private String title;
    private String content;

    /**
     * The no-argument constructor leaves every field null, and callers fill them in through the
     * setters.
     */
    public InfoHolder() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
