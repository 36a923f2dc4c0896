/*
 * Builds an AdData2 record from an express ad by casting it to ExpressAdImpl and copying its
 * BaseAd fields. The code is always 1, and the tracker URLs become one JSON array string.
 * Exceptions are swallowed, so a possibly partly filled, non-null record is returned.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ExpressAd;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.ExpressAdImpl;

import java.util.List;

import org.json.JSONArray;

public class ViewInfoMapper {
    public static AdData2 fromViewInfo(ExpressAd materialInfo) {
        AdData2 infoData = new AdMaterialInfo();
        try {
            // A non-ExpressAdImpl input throws here, and an empty record is returned.
            BaseAd info2 = ((ExpressAdImpl) materialInfo).getAdData();
            // Fixed at 1, while RewardInfoMapper always sets 2.
            infoData.setCode(1);
            infoData.setIcon(info2.getAdId());
            infoData.setUrl(info2.getPreviewUrl());
            List<ImageInfo> infoList = info2.getTrackers();
            // A null or empty tracker list leaves setMd5 uncalled. Example: URLs a and b give
            // ["a","b"].
            if (infoList != null && !infoList.isEmpty()) {
                JSONArray array = new JSONArray();
                for (ImageInfo info3 : infoList) {
                    array.put(info3.getUrl());
                }
                infoData.setMd5(array.toString());
            }
            infoData.setPackageName(info2.getVideoUrl());
            infoData.setName(info2.getSlotId());
            infoData.setDesc(info2.getImageUrl());
            // Category holds the title only for APK ads; otherwise null is set.
            infoData.setCategory(info2.isApk() ? info2.getTitle() : null);
            infoData.setVersion(info2.getDescription());
            infoData.setSize(info2.getIconUrl());
        } catch (Exception ignore) {
        }
        return infoData;
    }
}
