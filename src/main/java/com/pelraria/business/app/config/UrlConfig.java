package com.pelraria.business.app.config;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.R;

public class UrlConfig {

    public static String withdrawalUrl;

    public static String inviteFriendUrl;

    public static String inputCodeUrl;

    public static String serviceAgreementUrl;

    public static String privacyPolicyUrl;

    public static String signInUrl;

    public static String drinkWaterUrl;

    public static String achievementsUrl;

    public static String contactUsUrl;

    public static String walkMatchRecordUrl;

    public static String walkMatchRuleUrl;

    public static String loginUrl;

    public static String walkUrl;

    public static String timerSyncStepUrl;

    public static String bonusUrl;

    public static String typeUpVersionUrl;

    public static String pollingUrl;

    /**
     * 不由 init 赋值
     */
    public static String reservedUrl;

    /**
     * 我的任务列表
     */
    public static String taskListUrl;

    /**
     * Scratch buffer shared by both prefix helpers; each helper clears it first so a result holds
     * only one URL. toString copies the text, so strings already returned do not change later.
     */
    private static StringBuffer urlBuffer = new StringBuffer();

    /**
     * Production resources are always read, even in test mode, so both sets of strings must exist.
     */
    public static void init(Context context, boolean isTest) {
        Resources resources = context.getResources();
        loadProductionUrls(resources);
        //测试环境覆盖线上地址
        if (isTest) {
            loadTestUrls(resources);
        }
        ApiConfig.init(resources, isTest);
    }

    private static void loadProductionUrls(Resources resources) {
        withdrawalUrl = resources.getString(R.string.withdrawal_h5_url);
        inviteFriendUrl = resources.getString(R.string.invite_friend_h5_url);
        inputCodeUrl = resources.getString(R.string.input_code_h5_url);
        serviceAgreementUrl = resources.getString(R.string.service_agreement_h5_url);
        privacyPolicyUrl = resources.getString(R.string.privacy_policy_h5_url);
        signInUrl = resources.getString(R.string.sign_in_h5_url);
        drinkWaterUrl = resources.getString(R.string.drink_water_h5_url);
        achievementsUrl = resources.getString(R.string.achievements_h5_url);
        contactUsUrl = resources.getString(R.string.contact_us_h5_url);
        walkMatchRecordUrl = resources.getString(R.string.walk_match_record_h5_url);
        walkMatchRuleUrl = resources.getString(R.string.walk_match_rule_h5_url);

        loginUrl = toHttpsUrl(resources.getString(R.string.login_url));
        walkUrl = toHttpsUrl(resources.getString(R.string.walk_url));
        timerSyncStepUrl = toHttpsUrl(resources.getString(R.string.timer_sync_step_url));
        bonusUrl = toHttpsUrl(resources.getString(R.string.bonus_url));
        typeUpVersionUrl = toHttpsUrl(resources.getString(R.string.type_up_version_url));
        pollingUrl = toHttpsUrl(resources.getString(R.string.polling_url));
        taskListUrl = toHttpsUrl(resources.getString(R.string.task_list_url));
    }

    private static void loadTestUrls(Resources resources) {
        withdrawalUrl = resources.getString(R.string.withdrawal_h5_url_test);
        inviteFriendUrl = resources.getString(R.string.invite_friend_h5_url_test);
        inputCodeUrl = resources.getString(R.string.input_code_h5_url_test);
        serviceAgreementUrl = resources.getString(R.string.service_agreement_h5_url_test);
        privacyPolicyUrl = resources.getString(R.string.privacy_policy_h5_url_test);
        signInUrl = resources.getString(R.string.sign_in_h5_url_test);
        drinkWaterUrl = resources.getString(R.string.drink_water_h5_url_test);
        achievementsUrl = resources.getString(R.string.achievements_h5_url_test);
        contactUsUrl = resources.getString(R.string.contact_us_h5_url_test);
        walkMatchRecordUrl = resources.getString(R.string.walk_match_record_h5_url_test);
        walkMatchRuleUrl = resources.getString(R.string.walk_match_rule_h5_url_test);

        loginUrl = toTestUrl(resources.getString(R.string.login_url_test));
        walkUrl = toTestUrl(resources.getString(R.string.walk_url_test));
        timerSyncStepUrl = toTestUrl(resources.getString(R.string.timer_sync_step_url_test));
        pollingUrl = toTestUrl(resources.getString(R.string.polling_url_test));
        bonusUrl = toTestUrl(resources.getString(R.string.bonus_url_test));
        typeUpVersionUrl = toTestUrl(resources.getString(R.string.type_up_version_url_test));
        taskListUrl = toTestUrl(resources.getString(R.string.task_list_url_test));
    }

    private static String toTestUrl(String url) {
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("http://test-")
                .append(url);
        return urlBuffer.toString();
    }

    private static String toHttpsUrl(String url){
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("https://")
                .append(url);
        return urlBuffer.toString();
    }

}
