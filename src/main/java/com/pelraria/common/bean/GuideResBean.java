/*
 * Serializable holder that pairs one button bitmap resource with a list of guide bitmap resources.
 * The constructor sets both, and the setters can replace either later.
 */
package com.pelraria.common.bean;

import java.io.Serializable;
import java.util.List;

public class GuideResBean implements Serializable {

    private GuideBitmapRes btnBitmapRes;
    /**
     * Stored by reference and not copied. Nothing checks it for null.
     */
    private List<GuideBitmapRes> bitmapResList;

    public GuideResBean(GuideBitmapRes btnBitmapRes, List<GuideBitmapRes> bitmapResList) {
        this.btnBitmapRes = btnBitmapRes;
        this.bitmapResList = bitmapResList;
    }

    public GuideBitmapRes getBtnBitmapRes() {
        return btnBitmapRes;
    }

    public void setBtnBitmapRes(GuideBitmapRes btnBitmapRes) {
        this.btnBitmapRes = btnBitmapRes;
    }

    public List<GuideBitmapRes> getBitmapResList() {
        // Returns the stored list itself, so changes made through it show up in this bean.
        return bitmapResList;
    }

    public void setBitmapResList(List<GuideBitmapRes> bitmapResList) {
        this.bitmapResList = bitmapResList;
    }
}
