/*
 * Builds an AdData2 record (an AdMaterialInfo) from a TitleProvider by casting it to NativeAdImpl
 * and copying fields of its BaseAd into the record. The code is 2 when getPlayTime equals
 * AdStatus.STATUS_CLOSED and 1 otherwise, and the image URLs become one JSON array string.
 * Exceptions are swallowed, so a non-null, possibly partly filled record is always returned.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.xm.AdStatus;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.TitleProvider;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.NativeAdImpl;

import java.util.List;

import org.json.JSONArray;

public class NativeInfoMapper {
    public static AdData2 fromNativeInfo(TitleProvider info) {
        AdData2 infoData = new AdMaterialInfo();
        try {
            // A TitleProvider that is not a NativeAdImpl throws here, leaving the record empty.
            NativeAdImpl info2 = (NativeAdImpl) info;
            BaseAd intentAd = info2.getAdData();
            int status = intentAd.getPlayTime();
            if (status == AdStatus.STATUS_CLOSED || status == AdStatus.STATUS_CLOSED) {
                infoData.setCode(2);
            } else {
                infoData.setCode(1);
            }
            infoData.setIcon(intentAd.getAdId());
            infoData.setUrl(intentAd.getPreviewUrl());
            // Images are read through the cast object, so this step also depends on the cast
            // succeeding.
            List<ImageInfo> infoList = info2.getImages();
            // Skipped for a null or empty list. Example: URLs a and b give ["a","b"].
            if (infoList != null && !infoList.isEmpty()) {
                JSONArray array = new JSONArray();
                for (ImageInfo info3 : infoList) {
                    array.put(info3.getUrl());
                }
                infoData.setMd5(array.toString());
            }
            infoData.setPackageName(intentAd.getVideoUrl());
            infoData.setName(intentAd.getSlotId());
            infoData.setDesc(intentAd.getImageUrl());
            // The title is stored only for APK ads; otherwise category is set to null.
            infoData.setCategory(intentAd.isApk() ? intentAd.getTitle() : null);
            infoData.setVersion(intentAd.getDescription());
            infoData.setSize(intentAd.getIconUrl());
        } catch (Exception ignore) {
        }
        return infoData;
    }
}
