/*
 * Builds an AdData2 record from a reward ad by casting it to RewardAdImpl and copying its BaseAd
 * fields. Unlike the native mappers, the code is always 2, URLs come from getTrackers, and
 * setStatus is filled from the cover URL. Exceptions are swallowed, so a partly filled record is
 * still returned.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.RewardAdImpl;

import java.util.List;

import org.json.JSONArray;

public class RewardInfoMapper {
    public static AdData2 fromRewardInfo(RewardAd info) {
        AdData2 infoData = new AdMaterialInfo();
        try {
            // A RewardAd that is not a RewardAdImpl throws here, and the record comes back empty.
            BaseAd info2 = ((RewardAdImpl) info).getAdData();
            // The code is fixed, whereas the native mappers choose between 1 and 2 from the play
            // status.
            infoData.setCode(2);
            infoData.setIcon(info2.getAdId());
            infoData.setUrl(info2.getPreviewUrl());
            List<ImageInfo> infoList = info2.getTrackers();
            // Tracker URLs are joined into a JSON array string; a null or empty list leaves setMd5
            // uncalled.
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
            infoData.setCategory(info2.isApk() ? info2.getTitle() : null);
            infoData.setVersion(info2.getDescription());
            infoData.setSize(info2.getIconUrl());
            infoData.setStatus(info2.getCoverUrl());
        } catch (Exception ignore) {
        }
        return infoData;
    }
}
