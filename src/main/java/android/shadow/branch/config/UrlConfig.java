/*
 * Provides the endpoint addresses the mediation layer uses for configuration, ad data and event
 * reports. Most report endpoints share one host and one path prefix, with a path per event type.
 * Several getters return null, so no address is supplied for those.
 */
package android.shadow.branch.config;

import com.pelraria.business.app.info.AppSettings;
import com.fenvenex.shadow.base.UrlProvider;

public class UrlConfig implements UrlProvider {

    @Override
    public String getConfigUrl() {
        // The config address is per device: AppSettings.getDeviceId() fills the %s in the path,
        // and a null id would appear as the text "null".
        return String.format("https://sdk-link.appvendor.example/adlink/%s/url.json", AppSettings.getDeviceId());
    }

    @Override
    public String getUserDataUrl() {
        return null;
    }

    @Override
    public String getAreaCodeUrl() {
        return null;
    }

    @Override
    public String getUserSphereUrl() {
        return null;
    }

    @Override
    public String getMaterialUrl() {
        return null;
    }

    @Override
    public String getBackupUrl() {
        return null;
    }

    @Override
    public String getReportUrl() {
        // The new-request, return, show, click, trigger and final-play getters use this same host
        // and path prefix.
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getHbaseUrl() {
        return null;
    }

    @Override
    public String getNewRequestUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String getShowUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdkclick";
    }

    @Override
    public String getAdDataUrl() {
        return "https://cloud.appvendor.example/adv/index";
    }

    @Override
    public String getAppListUrl() {
        return null;
    }

    @Override
    public String getTriggerUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdktrigger";
    }

    @Override
    public String getFinalPlayUrl() {
        return "https://advsdkreport-bdd.appvendor.example/apppubliclogs/sdkfinalplay";
    }
}
