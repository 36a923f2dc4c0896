package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class PangleFeedAdMapper {
    private static Field adHolderField;
    private static Field mediaField;
    private static Field titleSourceField;
    private static Field extraHolderField;
    private static Field extraAField;
    private static Field extraBField;
    private static Field extraCField;

    public static AdData2 fromFeedAd(TTFeedAd feedAd) {
        AdData2 adData = new PangleAdData();

        // Modes 15, 5 and 50 give code 2; any other mode gives 1.
        int imageMode = feedAd.getImageMode();
        adData.setCode(imageMode == 15 || imageMode == 5 || imageMode == 50 ? 2 : 1);

        // The public-API values are set before the reflection block, so they survive any
        // reflection failure.
        adData.setIcon(feedAd.getTitle());
        adData.setUrl(feedAd.getDescription());

        List<TTImage> imageList = feedAd.getImageList();
        // A null or empty list leaves md5 unset. Otherwise every image URL goes in, for example
        // ["u1","u2"].
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imageArray = new JSONArray();
            for (TTImage image : imageList) {
                imageArray.put(image.getImageUrl());
            }

            adData.setMd5(imageArray.toString());
        }

        TTImage icon = feedAd.getIcon();
        // Without an icon, the package name slot stays unset.
        if (icon != null) {
            adData.setPackageName(icon.getImageUrl());
        }

        // SDK-internal fields, read by reflection
        try {
            if (adHolderField == null) {
                // Cached from the first ad's class. A null from findField throws here, and the
                // empty catch returns adData holding only the public values.
                adHolderField = findField(feedAd, "h");
                adHolderField.setAccessible(true);
            }

            // adHolder is not null-checked; a null ends the block through the catch.
            Object adHolder = adHolderField.get(feedAd);

            if (titleSourceField == null) {
                titleSourceField = findField(adHolder, "d");
                titleSourceField.setAccessible(true);
            }

            adData.setName((String) titleSourceField.get(adHolder));

            if (mediaField == null) {
                mediaField = findField(adHolder, "m");
                mediaField.setAccessible(true);
            }

            adData.setDesc((String) mediaField.get(adHolder));

            // extra
            if (extraHolderField == null) {
                extraHolderField = findField(adHolder, "n");
                extraHolderField.setAccessible(true);
            }

            Object extraHolder = extraHolderField.get(adHolder);
            // A null extra holder skips category, version and size.
            if (extraHolder != null) {
                if (extraAField == null) {
                    extraAField = findField(extraHolder, "a");
                    extraAField.setAccessible(true);
                }

                adData.setCategory((String) extraAField.get(extraHolder));

                if (extraBField == null) {
                    extraBField = findField(extraHolder, "b");
                    extraBField.setAccessible(true);
                }

                adData.setVersion((String) extraBField.get(extraHolder));

                if (extraCField == null) {
                    extraCField = findField(extraHolder, "c");
                    extraCField.setAccessible(true);
                }

                adData.setSize((String) extraCField.get(extraHolder));
            }
        } catch (Exception e) {

        }

        return adData;
    }

    // walks up the class hierarchy until the declared field is found
    public static Field findField(Object deliver, String fieldName) {
        // Returns null when the field is absent or when deliver is null.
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
