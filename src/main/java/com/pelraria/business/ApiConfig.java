/*
 * Global holder of endpoint URLs, filled by init and then read as static fields from anywhere.
 * Some values are copied from UrlConfig; the rest are built from string resources with a scheme
 * chosen by the test flag. Every field is null before init runs. init must follow UrlConfig.init,
 * since it copies whatever UrlConfig holds at that moment.
 */
package com.pelraria.business;

import android.content.res.Resources;

import com.pelraria.business.app.config.UrlConfig;

/**
 * The URLs the requests and pages use. UrlConfig.init fills them for this run (production or
 * test), so they are null before it.
 */
public class ApiConfig {

    public static String CHECK_UPDATE;
    public static String LOGIN_URL;
    public static String VISITOR_URL;
    public static String THIRD_PARTY_LOGIN_URL;
    public static String REGISTER_URL;
    public static String CHECK_ACCOUNT_URL;
    public static String SYSTEM_MESSAGE_URL;
    public static String POLLING_URL;
    public static String REWARD_URL;
    /** walk page data */
    public static String stepDataUrl;
    /** timed upload of the current steps */
    public static String stepInfoUrl;
    public static String WALK_MATCH_INFO;
    public static String WALK_MATCH_APPLY;
    public static String WALK_MATCH_SUBMIT;
    public static String URL_HOME;
    public static String URL_SHOP;
    public static String URL_SERVICE_AGREEMENT;
    public static String URL_PRIVACY_POLICY;
    public static String SIGN_IN_URL;
    public static String DRINKING_URL;
    public static String ACHIEVEMENTS_URL;
    public static String INVITE_URL;
    /** task reward claim */
    public static String A;
    /** task list */
    public static String B;

    /**
     * Takes UrlConfig's values; the URLs UrlConfig has no field for are read here, with the same
     * scheme rule (https, or http://test- for the test set).
     */
    public static void init(Resources res, boolean isTest) {
        // These are plain copies: a later change in UrlConfig is not seen here until init runs
        // again.
        CHECK_UPDATE = UrlConfig.typeUpVersionUrl;
        LOGIN_URL = UrlConfig.loginUrl;
        POLLING_URL = UrlConfig.pollingUrl;
        REWARD_URL = UrlConfig.bonusUrl;
        stepDataUrl = UrlConfig.walkUrl;
        stepInfoUrl = UrlConfig.timerSyncStepUrl;
        B = UrlConfig.taskListUrl;
        URL_SHOP = UrlConfig.withdrawalUrl;
        URL_SERVICE_AGREEMENT = UrlConfig.serviceAgreementUrl;
        URL_PRIVACY_POLICY = UrlConfig.privacyPolicyUrl;
        SIGN_IN_URL = UrlConfig.signInUrl;
        DRINKING_URL = UrlConfig.drinkWaterUrl;
        ACHIEVEMENTS_URL = UrlConfig.achievementsUrl;
        INVITE_URL = UrlConfig.inviteFriendUrl;

        String scheme = isTest ? "http://test-" : "https://";
        VISITOR_URL = scheme + res.getString(R.string.visitor_url);
        THIRD_PARTY_LOGIN_URL = scheme + res.getString(R.string.third_party_login_url);
        REGISTER_URL = scheme + res.getString(R.string.register_url);
        CHECK_ACCOUNT_URL = scheme + res.getString(R.string.check_account_url);
        SYSTEM_MESSAGE_URL = scheme + res.getString(R.string.system_message_url);
        WALK_MATCH_INFO = scheme + res.getString(R.string.walk_match_info_url);
        WALK_MATCH_APPLY = scheme + res.getString(R.string.walk_match_apply_url);
        WALK_MATCH_SUBMIT = scheme + res.getString(R.string.walk_match_submit_url);
        A = scheme + res.getString(R.string.task_reward_url);
        // The home page is the one URL taken whole from a resource; a separate test resource
        // replaces the scheme prefix here.
        URL_HOME = res.getString(isTest ? R.string.home_h5_url_test : R.string.home_h5_url);
    }
}
