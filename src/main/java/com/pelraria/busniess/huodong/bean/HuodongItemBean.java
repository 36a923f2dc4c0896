/*
 * Row model for a multi-type list: keyType picks the kind of row and banner carries the data of
 * banner rows. A new bean has keyType 0, the top-bar kind, until it is set.
 */
package com.pelraria.busniess.huodong.bean;

import com.pelraria.busniess.walk.view.bean.Banner;

/**
 * One row of the activity page: keyType 0 is the top bar, 1 a banner.
 */
public class HuodongItemBean {
    private int keyType;
    private Banner banner;

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
