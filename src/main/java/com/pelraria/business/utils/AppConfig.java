package com.pelraria.business.utils;

import com.pelraria.business.common.storage.sp.SharedPrefs;

public class AppConfig {

    /**
     *   是否已经展示过隐私策略  展示过为false   没展示为true
     */
    public static boolean isPrivacyPolicyShown() {
        // Defaults to true when the key has never been written.
        return SharedPrefs.getBoolean("key_show_bdd_privacy_policy", true);
    }

    /**
     * Whether an update dialog is showing; the home dialog is not shown while it is.
     */
      public  static boolean  updateDialogShowing=false;
}
