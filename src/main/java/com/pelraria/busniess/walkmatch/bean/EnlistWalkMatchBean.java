/*
 * Result of an enlist request, built in WalkMatchPresenter by GsonUtils.fromJson from the reply's
 * data object. It carries three time strings and a coin count; fields the parse leaves unset stay
 * null or 0.
 */
package com.pelraria.busniess.walkmatch.bean;

import java.io.Serializable;

public class EnlistWalkMatchBean implements Serializable {

    private String tdy_time_str;
    private String tmr_time_str;
    private String dat_time_str;
    /**
     * coin is a primitive int, so an unset value reads as 0, the same as a real zero.
     */
    private int coin;

    public String getTdy_time_str() {
        return tdy_time_str;
    }

    public void setTdy_time_str(String tdy_time_str) {
        this.tdy_time_str = tdy_time_str;
    }

    public String getTmr_time_str() {
        return tmr_time_str;
    }

    public void setTmr_time_str(String tmr_time_str) {
        this.tmr_time_str = tmr_time_str;
    }

    public String getDat_time_str() {
        return dat_time_str;
    }

    public void setDat_time_str(String dat_time_str) {
        this.dat_time_str = dat_time_str;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
