package com.xm.xmcommon.api;

/**
 * AntiFraud runs each registered state callback once the first-open server id arrives.
 */
public interface Action {

    /**
     * run action while the event fired
     */
    void execute();
}
