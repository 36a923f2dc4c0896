/*
 * Eagerly created singleton that gives PrefsStore its own preferences name, "xm_common_sdk_sp",
 * which differs from the name the default store uses.
 */
package com.xm.xmcommon.business.storage;

/**
 * The SDK's own state: install date, qid, first-open flag, device ids and the advertising id.
 */
public class PrefsStore2 extends PrefsStore {
    private static final PrefsStore2 instance = new PrefsStore2();

    public static PrefsStore2 getInstance() {
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "xm_common_sdk_sp";
    }
}
