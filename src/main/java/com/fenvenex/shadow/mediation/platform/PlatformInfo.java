/*
 * Two lookup tables used through PlatformLookup. getVersion maps a platform name to a fixed
 * version string, and getSdkName maps an ads-type code to a platform name. getSdkName handles
 * exactly the codes that PlatformCodeMapper.parseInt can produce, and 9 of its 12 possible names
 * are keys of getVersion.
 */
package com.fenvenex.shadow.mediation.platform;

import android.text.TextUtils;

public class PlatformInfo implements PlatformLookup {
    @Override
    public String getVersion(String platform) {
        String version;
        // TextUtils.equals is null-safe, so a null name falls through to "unknown". Matching is
        // exact and case-sensitive.
        if (TextUtils.equals("hezan", platform)) {
            version = "1.0.0";
        } else if (TextUtils.equals("toutiaosdkhw", platform)) {
            version = "3.4.1.1";
        } else if (TextUtils.equals("gdtsdk", platform)) {
            version = "4.310.1180";
        } else if (TextUtils.equals("kuaishousdk", platform)) {
            version = "3.3.9";
        } else if (TextUtils.equals("juhesdk", platform)) {
            version = "81007_202101141844";
        } else if (TextUtils.equals("baidusdk", platform)) {
            version = "5.97";
        } else if (TextUtils.equals("mintegaral", platform)) {
            version = "10.9.02";
        } else if (TextUtils.equals("facebooksdk", platform)) {
            version = "6.2.0";
        } else if (TextUtils.equals("googlesdk", platform)) {
            version = "19.6.0";
        } else {
            version = "unknown";
        }
        return version;
    }

    @Override
    public String getSdkName(String platform, int adsType, int adsSubType, int isTagAd) {
        String sdkName;
        // Only adsType is read; platform, adsSubType and isTagAd do not affect the result. Codes
        // outside 1–4 and 6–12 get the fallback name, which, like two other names here, makes
        // getVersion return "unknown".
        if (adsType == 1) {
            sdkName = "hezan";
        } else if (adsType == 4) {
            sdkName = "unionapi";
        } else if (adsType == 2) {
            sdkName = "toutiaosdkhw";
        } else if (adsType == 3) {
            sdkName = "gdtsdk";
        } else if (adsType == 6) {
            sdkName = "kuaishousdk";
        } else if (adsType == 7) {
            sdkName = "juhesdk";
        } else if (adsType == 8) {
            sdkName = "baidusdk";
        } else if (adsType == 9) {
            sdkName = "mintegaral";
        } else if (adsType == 10) {
            sdkName = "cbxsdk";
        } else if (adsType == 11) {
            sdkName = "facebooksdk";
        } else if (adsType == 12) {
            sdkName = "googlesdk";
        } else {
            sdkName = "hdbottom";
        }
        return sdkName;
    }
}
