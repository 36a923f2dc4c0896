/*
 * Plain Serializable data holder for one banner entry: title, subtitle, image, jump target,
 * merchant id, on/off flag, place id and page type, each read and written through a matching
 * getter and setter with no logic between them. Java serialization can write an instance out,
 * since every field is an int, boolean or String.
 */
package com.pelraria.busniess.walk.view.bean;

import java.io.Serializable;

/**
 * 功能：banner
 */

public class Banner implements Serializable {
    /**
     * A String value, so a comparison against it needs equals rather than ==; TYPE_H5 below is an
     * int instead.
     */
    public static final String STYLE_NATIVE_AD = "101";

    public static final int TYPE_H5 = 1;

    /**
     * Unset fields keep Java defaults: 0 here, null for every String, and false for onoff.
     */
    private int localImgId;
    private String title; //标题
    private String img_url; //banner图
    private String open_style; //跳转类型
    private String mer_id;//商户id
    private String jump_url; // 跳转地址
    private String sub_title;//副标题
    /**
     * onoff is a primitive boolean, so "never set" and "set to false" cannot be told apart.
     */
    private boolean onoff;
    private String placeid;
    private String pagetype;

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLocalImgId() {
        return localImgId;
    }

    public void setLocalImgId(int localImgId) {
        this.localImgId = localImgId;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

}
