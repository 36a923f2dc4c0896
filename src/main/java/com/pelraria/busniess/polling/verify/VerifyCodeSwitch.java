/*
 * Reads the verify-code flag stored by PollingConfigParser, which is false until one is saved.
 */
package com.pelraria.busniess.polling.verify;

import com.pelraria.business.common.storage.sp.SharedPrefs;

public class VerifyCodeSwitch {

    public static boolean isVerifyCodeEnabled() {
        return SharedPrefs.getBoolean("polling_verify_code_onff", false);
    }
}
