/*
 * Adapts an AdData2 config to the MaterialSource getters, with each getter reading one config
 * field. Subclasses therefore only supply what the config cannot. A null config is tolerated:
 * every config-backed string getter returns null and getAdType3 returns -1. getAdType2, getItems,
 * isReady and getKey return fixed defaults (0, null, false, null) that subclasses may override.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.WeakRef;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMaterial extends BaseMaterial implements MaterialSource {

    private static final Map<WeakRef<Activity>, WeakReference<FrameLayout>> containers = new HashMap<>();

    private AdData2 config;

    /**
     * The config is stored as given and may be null; nothing here checks it.
     */
    public AbstractMaterial(AdData2 config) {
        this.config = config;
    }

    /**
     * Getter names do not match the config fields they read: title comes from getIcon, description
     * from getUrl, icon URL from getPackageName, and so on. ConfigMaterial repeats exactly the
     * same mapping, so a change here usually needs the same change there.
     */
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
    public int getAdType2() {
        return 0;
    }

    @Override
    public List<MaterialItem> getItems() {
        return null;
    }

    /**
     * Always reports not ready, unlike ConfigMaterial, which checks the config's version.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getLandingUrl2() {
        return config == null ? null : config.getToken();
    }
}
