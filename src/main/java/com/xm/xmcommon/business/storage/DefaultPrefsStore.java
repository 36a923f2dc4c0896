/*
 * Eagerly created singleton that gives PrefsStore the preferences name "xm_common_default_sp";
 * everything else is inherited.
 */
package com.xm.xmcommon.business.storage;

/**
 * Share-install data and its upload flag.
 */
public class DefaultPrefsStore extends PrefsStore {
    private static final DefaultPrefsStore instance = new DefaultPrefsStore();

    public static DefaultPrefsStore getInstance() {
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "xm_common_default_sp";
    }
}
