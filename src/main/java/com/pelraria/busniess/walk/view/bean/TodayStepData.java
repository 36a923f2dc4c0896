/*
 * Three-string holder for a step summary: title, subtitle and detail, each with a plain getter and
 * setter and each null until set.
 */
package com.pelraria.busniess.walk.view.bean;

public class TodayStepData {

    private String title ;
    private String subtitle ;
    private String detail ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
