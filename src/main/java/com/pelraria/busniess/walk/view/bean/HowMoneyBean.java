/*
 * Serializable data holder for one task entry: a title, an image, a jump target given by
 * open_style and jump_url, three applet fields, and type, ori and ori_id. Every field is a String
 * with a plain getter and setter, so any value, including null, passes through unchecked.
 */
package com.pelraria.busniess.walk.view.bean;

import java.io.Serializable;

public class HowMoneyBean implements Serializable {


    private String title;//任务标题
    private String open_style;
    private String jump_url;
    /**
     * The three applet fields are set independently. Nothing here ties applet_url, applet_id and
     * applet_appid together, or requires them when open_style is filled.
     */
    private String applet_url;
    private String applet_id;
    private String applet_appid;
    private String img_url;
    /**
     * type is free text here and is not checked against any fixed set of values.
     */
    private String type;
    private String ori;
    private String ori_id;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public String getOri_id() {
        return ori_id;
    }

    public void setOri_id(String ori_id) {
        this.ori_id = ori_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpen_style() {
        return open_style;
    }

    public void setOpen_style(String open_style) {
        this.open_style = open_style;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getApplet_appid() {
        return applet_appid;
    }

    public void setApplet_appid(String applet_appid) {
        this.applet_appid = applet_appid;
    }

    public String getApplet_id() {
        return applet_id;
    }

    public void setApplet_id(String applet_id) {
        this.applet_id = applet_id;
    }

    public String getApplet_url() {
        return applet_url;
    }

    public void setApplet_url(String applet_url) {
        this.applet_url = applet_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
