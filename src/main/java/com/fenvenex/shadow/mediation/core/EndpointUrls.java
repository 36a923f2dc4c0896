/*
 * Default UrlProvider that MediationEntry uses when the config supplies no tracker. Each getter
 * returns a fixed endpoint string, except getConfigUrl, which builds its string at call time from
 * the shared environment. getBackupUrl is the only getter that returns null.
 */
package com.fenvenex.shadow.mediation.core;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.UrlProvider;

public class EndpointUrls implements UrlProvider {
    @Override
    public String getConfigUrl() {
        // Picks the first template when the environment's isInitialized() is true and the second
        // otherwise, then replaces %s with the callback's app id. DelegatingEnvironment must
        // already be set up, or getInstance() has nothing to read from.
        return String.format(DelegatingEnvironment.getInstance().isInitialized() ? "https://sdk-link.adplatform.example/adlink-test/%s/url.json" : "https://sdk-link.adplatform.example/adlink/%s/url.json", DelegatingEnvironment.getInstance().getCallback().getAppId());
    }

    @Override
    public String getUserDataUrl() {
        return "https://urec-def.adplatform.example/querydata/query/getUserData";
    }

    @Override
    public String getAreaCodeUrl() {
        return "https://adctrlpre-def.adplatform.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String getUserSphereUrl() {
        return "https://advsdkreport-def.adplatform.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String getMaterialUrl() {
        return "https://sdkexport.adplatform.example/sdknative/appmaterial";
    }

    @Override
    public String getBackupUrl() {
        // No backup endpoint is provided, so callers get null and must handle that case.
        return null;
    }

    @Override
    public String getReportUrl() {
        // The report, new-request, return, show, click, trigger and final-play getters share one
        // host and path prefix. They differ only in the last path segment.
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getHbaseUrl() {
        return "https://sdkexporthbasejson-def.adplatform.example/infonative/hbaselink";
    }

    @Override
    public String getNewRequestUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String getShowUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdkclick";
    }

    @Override
    public String getAdDataUrl() {
        return "https://adctrlbsc-def.adplatform.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String getAppListUrl() {
        return "https://sdkexportapplist-def.adplatform.example/applist/applist.report";
    }

    @Override
    public String getTriggerUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdktrigger";
    }

    @Override
    public String getFinalPlayUrl() {
        return "https://advsdkreport-def.adplatform.example/apppubliclogs/sdkfinalplay";
    }
}
