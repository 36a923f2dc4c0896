/*
 * Pairs an integer result code with an OtaInfo payload; both are Serializable, so the pair
 * serializes as one object.
 */
package com.pelraria.business.update.bean;

import java.io.Serializable;

public class CheckInfo implements Serializable {

    private int code;

    private OtaInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OtaInfo getData() {
        return data;
    }

    public void setData(OtaInfo data) {
        this.data = data;
    }

}
