package com.fenvenex.shadow.branch.source.admob;

import com.google.android.gms.ads.c.l;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMobNativeAdMapper {
    private static Field adWrapperField;
    private static Field nativeAdField;
    private static Field adDataHolderField;
    private static Field jsonField;

    /**
     * Fills what it can. On any failure the stack trace is printed and the partly filled adData is
     * still returned.
     */
    public static AdData2 toNativeAd(l ad) {
        AdData2 adData = new AdMobAdData();

        try {
            // The code is 2 when ad.j().b() is true, otherwise 1.
            if (ad.j().b()) {
                adData.setCode(2);
            } else {
                adData.setCode(1);
            }

            adData.setIcon(ad.a());
            adData.setUrl(ad.c());

            List<com.google.android.gms.ads.c.d.b> images = ad.b();
            // A null or empty image list leaves md5 unset. Two images give a JSON array string
            // such as ["u1","u2"].
            if (images != null && !images.isEmpty()) {
                JSONArray imageArray = new JSONArray();
                for (com.google.android.gms.ads.c.d.b image : images) {
                    imageArray.put(image.b().toString());
                }

                adData.setMd5(imageArray.toString());
            }

            adData.setPackageName(ad.d().b().toString());

            // SDK-internal fields, read by reflection
            if (adWrapperField == null) {
                // Cached statically from the first ad's class, so later ads must share that
                // layout. If findField returns null, setAccessible throws, the cache stays null
                // and the next call retries.
                adWrapperField = findField(ad, "zzdfi");
                adWrapperField.setAccessible(true);
            }

            Object wrapper = adWrapperField.get(ad);

            if (nativeAdField == null) {
                nativeAdField = findField(wrapper, "zzgdt");
                nativeAdField.setAccessible(true);
            }

            Object nativeAd = nativeAdField.get(wrapper);

            if (adDataHolderField == null) {
                adDataHolderField = findField(nativeAd, "zzgbo");
                adDataHolderField.setAccessible(true);
            }

            Object adDataHolder = adDataHolderField.get(nativeAd);

            if (jsonField == null) {
                jsonField = findField(adDataHolder, "zzgam");
                jsonField.setAccessible(true);
            }

            JSONObject json = (JSONObject) jsonField.get(adDataHolder);
            if (json != null) {
                // The uuid is stored through setDesc and read back with getDesc.
                adData.setDesc(json.optString("uuid"));

                JSONObject actions = json.optJSONObject("tracking_urls_and_actions");
                if (actions != null) {
                    JSONArray clicks = actions.optJSONArray("click_actions");
                    if (clicks != null) {
                        // An empty click_actions array makes get(0) throw; the catch then ends
                        // mapping with the name unset.
                        adData.setName(((JSONObject) clicks.get(0)).optString("url"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adData;
    }

    // walks up the class hierarchy until the declared field is found
    public static Field findField(Object deliver, String fieldName) {
        // Returns null when no class below Object declares the field, or when deliver is null.
        try {
            Class sourceClass = deliver.getClass();
            while (sourceClass != Object.class) {
                try {
                    return sourceClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException nsfe) {
                    sourceClass = sourceClass.getSuperclass();
                }
            }
        } catch (Exception e) {

        }

        return null;
    }
}
