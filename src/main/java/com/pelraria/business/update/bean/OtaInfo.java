/*
 * Holds an update's type, version name, description, download URL and size, all as strings. The
 * version, description and URL accessors read and write update2v, des and url, and update_type has
 * a getter only.
 */
package com.pelraria.business.update.bean;

import java.io.Serializable;

public class OtaInfo implements Serializable {

    private String update_type;

    private String update2v;

    private String des;

    private String url;

    private String size;

    public String getUpdate_type() {
        return update_type;
    }


    public String getVersionName() {
        return update2v;
    }

    public void setVersionName(String update2v) {
        this.update2v = update2v;
    }

    public String getDescription() {
        return des;
    }

    public void setDescription(String des) {
        this.des = des;
    }

    public String getDownloadUrl() {
        return url;
    }

    public void setDownloadUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * No field backs the title or the image URL, so both getters always return an empty string.
     */
    public String getTitle() {

        return "";
    }

    public String getImgUrl() {

        return "";
    }
}
