/*
 * Serializable data holder with seven String fields (act_id, img, popup_type, url, num, open_type
 * and mer_id) and plain getters and setters. There is no constructor that sets them, so each
 * starts as null until its setter runs.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

public class HomeDialogInfo implements Serializable {

    private String act_id;
    private String img;
    private String popup_type;
    private String url;
    /**
     * Kept as text like every other field, so a caller that needs a number must parse it and
     * handle null or non-numeric values.
     */
    private String num;
    private String open_type;
    private String mer_id;

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }
}
