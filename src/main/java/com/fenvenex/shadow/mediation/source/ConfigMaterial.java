/*
 * Exposes an AdData2 config as material. The text and URL getters read the same config fields as
 * AbstractMaterial. The config's md5 field is decoded as a JSON array of item URLs, and the
 * material counts as ready once the config has a version. It reports ad type 3, needs no activity
 * and has no key.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.ArrayList;
import java.util.List;

import com.fenvenex.shadow.mediation.callback.AdData2;

import org.json.JSONArray;

public class ConfigMaterial extends BaseMaterial {

    private AdData2 config;

    public ConfigMaterial(AdData2 config) {
        this.config = config;
    }

    /**
     * Each array element becomes one MaterialItem holding only a URL, with width, height and type
     * left at 0; for example, an md5 of ["a","b"] gives two items. A null config, a null md5 or
     * any parse failure yields null rather than an empty list, so callers must null-check the
     * result.
     */
    @Override
    public List<MaterialItem> getItems() {
        try {
            if (config == null) {
                return null;
            }
            String md5 = config.getMd5();
            if (md5 == null) {
                return null;
            }
            JSONArray json = new JSONArray(md5);
            int length = json.length();
            List<MaterialItem> items = new ArrayList<>(length);
            for (int k = 0; k < length; k++) {
                MaterialItem item = new MaterialItem(json.optString(k));
                items.add(item);
            }
            return items;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the version field, which getPackageName also returns; the md5
        // items are not checked.
        return config != null && config.getVersion() != null;
    }

    @Override
    public int getAdType2() {
        return 3;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean needsActivity() {
        return false;
    }

    @Override
    public String getTitle() {
        return config == null ? null : config.getIcon();
    }

    @Override
    public String getDescription() {
        return config == null ? null : config.getUrl();
    }

    @Override
    public String getIconUrl() {
        return config == null ? null : config.getPackageName();
    }

    @Override
    public String getImageUrl() {
        return config == null ? null : config.getSize();
    }

    @Override
    public String getVideoUrl() {
        return config == null ? null : config.getSign();
    }

    @Override
    public int getAdType3() {
        return config == null ? -1 : config.getStatus();
    }

    @Override
    public String getLandingUrl() {
        return config == null ? null : config.getDesc();
    }

    @Override
    public String getActionUrl() {
        return config == null ? null : config.getName();
    }

    @Override
    public String getPackageName() {
        return config == null ? null : config.getVersion();
    }

    @Override
    public String getPermissionUrl() {
        return config == null ? null : config.getCategory();
    }

    @Override
    public String getLandingUrl2() {
        return config == null ? null : config.getToken();
    }
}
