/*
 * Carries the polling interval in seconds parsed from a response; it stays 0 when the key is
 * absent.
 */
package com.pelraria.busniess.polling.bean;

import java.io.Serializable;

public class PollingConfigInfo implements Serializable {

    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
