package com.pelraria.business.common.storage.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.pelraria.business.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void putStoresByTypeSoTypedGettersReadItBack() {
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        SharedPrefs.put("install_time", 1234L);
        SharedPrefs.put("show_count", 3);
        SharedPrefs.put("install_package", "com.example.app");

        assertFalse(AppConfig.isPrivacyPolicyShown());
        assertEquals(1234L, SharedPrefs.getLong("install_time", 0));
        assertEquals(Integer.valueOf(3), SharedPrefs.get("show_count", 0));
        assertEquals("com.example.app", SharedPrefs.getString("install_package", ""));
        assertEquals(Long.valueOf(9L), SharedPrefs.get("missing", 9L));
    }

    @Test
    public void spStorageSharesTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        SpStorage.putInt(context, "key_notify_coins", 45);
        SharedPrefs.putString("key_step_count", "321");

        assertEquals(45, SharedPrefs.getInt("key_notify_coins", 0));
        assertEquals("321", SpStorage.getString(context, "key_step_count"));
    }
}
