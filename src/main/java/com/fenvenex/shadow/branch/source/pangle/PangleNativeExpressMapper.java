package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class PangleNativeExpressMapper {
    private static Field adHolderField;
    private static Field titleField;
    private static Field descriptionField;
    private static Field extraField;
    private static Field extraTwoField;
    private static Field innerHolderField;
    private static Field innerField;
    private static Field imageHolderField;
    private static Field imageAField;
    private static Field imageBField;
    private static Field imageCField;
    private static Field imageListHolderField;
    private static Field imageListItemField;

    public static AdData2 fromNativeExpressAd(TTNativeExpressAd nativeExpressAd) {
        AdData2 adData = new PangleAdData();

        int imageMode = nativeExpressAd.getImageMode();
        // Only modes 15 and 5 give code 2. Mode 50, which gives 2 in the feed mapper, gives 1
        // here.
        adData.setCode(imageMode == 15 || imageMode == 5 ? 2 : 1);

        // SDK-internal fields, read by reflection
        try {
            // Handles are resolved from the first ad's class. Any null from findField throws, and
            // the empty catch returns what was set so far; the code is always set by then.
            if (adHolderField == null) {
                adHolderField = findField(nativeExpressAd, "c");
                adHolderField.setAccessible(true);
            }

            Object adHolder = adHolderField.get(nativeExpressAd);

            if (titleField == null) {
                titleField = findField(adHolder, "e");
                titleField.setAccessible(true);
            }

            adData.setName((String) titleField.get(adHolder));

            if (descriptionField == null) {
                descriptionField = findField(adHolder, "l");
                descriptionField.setAccessible(true);
            }

            adData.setIcon((String) descriptionField.get(adHolder));

            if (extraField == null) {
                extraField = findField(adHolder, "m");
                extraField.setAccessible(true);
            }

            adData.setUrl((String) extraField.get(adHolder));

            if (extraTwoField == null) {
                extraTwoField = findField(adHolder, "o");
                extraTwoField.setAccessible(true);
            }

            adData.setDesc((String) extraTwoField.get(adHolder));

            if (innerHolderField == null) {
                // This uses the same field name as the outer holder but a separate cache, since it
                // is looked up on adHolder's class.
                innerHolderField = findField(adHolder, "c");
                innerHolderField.setAccessible(true);
            }

            // Not null-checked; a null here ends mapping before the image fields.
            Object innerHolder = innerHolderField.get(adHolder);

            if (innerField == null) {
                innerField = findField(innerHolder, "a");
                innerField.setAccessible(true);
            }

            adData.setPackageName((String) innerField.get(innerHolder));

            if (imageHolderField == null) {
                imageHolderField = findField(adHolder, "p");
                imageHolderField.setAccessible(true);
            }

            Object imageHolder = imageHolderField.get(adHolder);
            // A null image holder skips category, version and size, but mapping continues to the
            // image list.
            if (imageHolder != null) {
                if (imageAField == null) {
                    imageAField = findField(imageHolder, "a");
                    imageAField.setAccessible(true);
                }

                adData.setCategory((String) imageAField.get(imageHolder));

                if (imageBField == null) {
                    imageBField = findField(imageHolder, "b");
                    imageBField.setAccessible(true);
                }

                adData.setVersion((String) imageBField.get(imageHolder));

                if (imageCField == null) {
                    imageCField = findField(imageHolder, "c");
                    imageCField.setAccessible(true);
                }

                adData.setSize((String) imageCField.get(imageHolder));
            }

            if (imageListHolderField == null) {
                imageListHolderField = findField(adHolder, "h");
                imageListHolderField.setAccessible(true);
            }

            List imageList = (List) imageListHolderField.get(adHolder);
            // Only the first image is used, wrapped in a one-element JSON array such as ["u1"].
            if (imageList != null && !imageList.isEmpty()) {
                Object firstImage = imageList.get(0);

                if (imageListItemField == null) {
                    imageListItemField = findField(firstImage, "a");
                    imageListItemField.setAccessible(true);
                }

                String firstImageUrl = (String) imageListItemField.get(firstImage);
                JSONArray imageArray = new JSONArray();
                imageArray.put(firstImageUrl);

                adData.setMd5(imageArray.toString());
            }
        } catch (Exception e) {

        }

        return adData;
    }

    // walks up the class hierarchy until the declared field is found
    public static Field findField(Object deliver, String fieldName) {
        // Returns null when the field is absent or when deliver is null; fields on Object are not
        // searched.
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
