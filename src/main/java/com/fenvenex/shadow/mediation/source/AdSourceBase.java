/*
 * Base for native ad materials built on an AdData2 record. Each getter returns one field of that
 * record, or null (-1 for getAdType3) when the record is null. The mapping is fixed in code: for
 * instance, getTitle returns the record's getIcon and getIconUrl returns its getPackageName, so a
 * change on either side must keep these pairs in step.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.callback.AdData2;

import java.util.ArrayList;
import java.util.List;

public abstract class AdSourceBase extends BaseMaterial implements NativeMaterial {
    private AdData2 adData;

    public AdSourceBase(AdData2 data) {
        this.adData = data;
    }

    @Override
    public List<MaterialItem> getItems() {
        String md5 = adData != null ? adData.getMd5() : null;
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        MaterialItem item = new MaterialItem(md5);
        ArrayList<MaterialItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Override
    public String getTitle() {
        return adData != null ? adData.getIcon() : null; // title
    }

    @Override
    public String getDescription() {
        return adData != null ? adData.getUrl() : null; // desc
    }

    @Override
    public String getLandingUrl2() {
        return adData != null ? adData.getToken() : null;
    }

    @Override
    public String getActionUrl() {
        return adData != null ? adData.getName() : null;
    }

    @Override
    public String getLandingUrl() {
        return adData != null ? adData.getDesc() : null;
    }

    @Override
    public int getAdType3() {
        return adData != null ? adData.getStatus() : -1;
    }

    @Override
    public String getIconUrl() {
        return adData != null ? adData.getPackageName() : null; // icon
    }

    @Override
    public String getVideoUrl() {
        return adData != null ? adData.getSign() : null;
    }

    @Override
    public String getImageUrl() {
        return adData != null ? adData.getSize() : null;
    }

    @Override
    public String getPackageName() {
        return adData != null ? adData.getVersion() : null;
    }

    @Override
    public String getPermissionUrl() {
        return adData != null ? adData.getCategory() : null;
    }

    @Override
    public String getKey() {
        return null;
    }

}
