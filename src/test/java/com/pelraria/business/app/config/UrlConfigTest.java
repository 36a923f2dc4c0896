package com.pelraria.business.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    @Test
    public void initFillsApiConfigForProductionAndTest() {
        UrlConfig.init(RuntimeEnvironment.getApplication(), false);
        assertEquals(UrlConfig.typeUpVersionUrl, ApiConfig.CHECK_UPDATE);
        assertEquals(UrlConfig.walkUrl, ApiConfig.stepDataUrl);
        assertEquals(UrlConfig.timerSyncStepUrl, ApiConfig.stepInfoUrl);
        assertTrue(ApiConfig.CHECK_UPDATE.startsWith("https://"));
        assertTrue(ApiConfig.VISITOR_URL.startsWith("https://"));

        UrlConfig.init(RuntimeEnvironment.getApplication(), true);
        assertTrue(ApiConfig.LOGIN_URL.startsWith("http://test-"));
        assertTrue(ApiConfig.A.startsWith("http://test-"));
        assertEquals(UrlConfig.privacyPolicyUrl, ApiConfig.URL_PRIVACY_POLICY);
    }
}
