/*
 * Builds a PangleAdData record with code 1 for a splash ad by reading private fields of the SDK
 * object through reflection. It reads an inner model, then strings from that model, a nested media
 * model, an optional image model, the first entry of an image list, and an optional extra model.
 * Each Field is resolved once, made accessible, and cached in a static shared by all calls. Any
 * exception is printed and stops the reading, and the partly filled record is returned.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Reads ad metadata out of the SDK's internal splash objects via reflection.
 */
public class SplashAdConverter {
    /**
     * Cached fields start null and are filled on first successful lookup, so every later splash ad
     * must come from classes with the same layout.
     */
    private static Field innerAdField;
    private static Field titleField;
    private static Field descriptionField;

    private static Field sourceField;
    private static Field appNameField;
    private static Field mediaInfoField;
    private static Field mediaUrlField;
    private static Field imageInfoField;
    private static Field imageUrlField;
    private static Field imageTitleField;
    private static Field imageDescField;
    private static Field imageListField;
    private static Field listImageUrlField;
    private static Field extraInfoField;
    private static Field extraUrlField;
    private static Field extraTitleField;

    public static AdData2 toSplashSource(TTSplashAd splashAd) {
        AdData2 adData = new PangleAdData();
        // Set before reflection starts, so a record from a failed read still reports code 1.
        adData.setCode(1);
        try {
            if (innerAdField == null) {
                innerAdField = findDeclaredField(splashAd, "");
                // A null lookup result makes setAccessible throw. The catch then ends the reading,
                // and the cache stays null, so the lookup is retried next time.
                innerAdField.setAccessible(true);
            }
            Object splashModel = innerAdField.get(splashAd);
            if (titleField == null) {
                titleField = findDeclaredField(splashModel, "");
                titleField.setAccessible(true);
            }
            // This name may be overwritten later by the extra model's value.
            adData.setName((String) titleField.get(splashModel));
            if (descriptionField == null) {
                descriptionField = findDeclaredField(splashModel, "");
                descriptionField.setAccessible(true);
            }
            adData.setIcon((String) descriptionField.get(splashModel));
            if (sourceField == null) {
                sourceField = findDeclaredField(splashModel, "");
                sourceField.setAccessible(true);
            }
            adData.setUrl((String) sourceField.get(splashModel));
            if (appNameField == null) {
                appNameField = findDeclaredField(splashModel, "");
                appNameField.setAccessible(true);
            }
            adData.setDesc((String) appNameField.get(splashModel));
            if (mediaInfoField == null) {
                mediaInfoField = findDeclaredField(splashModel, "");
                mediaInfoField.setAccessible(true);
            }
            // The media model is not null-checked. If it is null, reading stops here, and the
            // image, list and extra values stay unset.
            Object mediaInfoModel = mediaInfoField.get(splashModel);
            if (mediaUrlField == null) {
                mediaUrlField = findDeclaredField(mediaInfoModel, "");
                mediaUrlField.setAccessible(true);
            }
            adData.setPackageName((String) mediaUrlField.get(mediaInfoModel));
            if (imageInfoField == null) {
                imageInfoField = findDeclaredField(splashModel, "");
                imageInfoField.setAccessible(true);
            }
            Object imageInfoModel = imageInfoField.get(splashModel);
            // The image model is optional. When it is null, category, version and size are
            // skipped, and the list and extra model are still read.
            if (imageInfoModel != null) {
                if (imageUrlField == null) {
                    imageUrlField = findDeclaredField(imageInfoModel, "");
                    imageUrlField.setAccessible(true);
                }
                adData.setCategory((String) imageUrlField.get(imageInfoModel));
                if (imageTitleField == null) {
                    imageTitleField = findDeclaredField(imageInfoModel, "");
                    imageTitleField.setAccessible(true);
                }
                adData.setVersion((String) imageTitleField.get(imageInfoModel));
                if (imageDescField == null) {
                    imageDescField = findDeclaredField(imageInfoModel, "");
                    imageDescField.setAccessible(true);
                }
                adData.setSize((String) imageDescField.get(imageInfoModel));
            }

            if (imageListField == null) {
                imageListField = findDeclaredField(splashModel, "");
                imageListField.setAccessible(true);
            }
            // The value is cast to ArrayList. Any other list type throws ClassCastException and
            // ends the reading.
            ArrayList imageList = (ArrayList) imageListField.get(splashModel);
            // Only the first element is used. A list of three images sets md5 from index 0 alone,
            // and an empty or null list leaves md5 unset.
            if (imageList != null && imageList.size() > 0) {
                Object listImageInfoModel = imageList.get(0);
                if (listImageUrlField == null) {
                    listImageUrlField = findDeclaredField(listImageInfoModel, "");
                    listImageUrlField.setAccessible(true);
                }
                adData.setMd5((String) listImageUrlField.get(listImageInfoModel));
            }
            if (extraInfoField == null) {
                extraInfoField = findDeclaredField(splashModel, "");
                extraInfoField.setAccessible(true);
            }
            Object extraInfoModel = extraInfoField.get(splashModel);
            // The extra model is optional. When it is present, its values set status and call
            // setName a second time.
            if (extraInfoModel != null) {
                if (extraUrlField == null) {
                    extraUrlField = findDeclaredField(extraInfoModel, "");
                    extraUrlField.setAccessible(true);
                }
                adData.setStatus((String) extraUrlField.get(extraInfoModel));
                if (extraTitleField == null) {
                    extraTitleField = findDeclaredField(extraInfoModel, "");
                    extraTitleField.setAccessible(true);
                }
                // This second setName replaces the value read from titleField, so when the extra
                // model exists its value is the name that remains.
                adData.setName((String) extraTitleField.get(extraInfoModel));
            }
        } catch (Exception e) {
            // Unlike the reward video converter, failures are printed here rather than silently
            // ignored.
            e.printStackTrace();
        }
        // The record is returned even after a failure, holding whatever was set before the
        // exception.
        return adData;
    }

    /**
     * Looks up a declared field on the object's class or any of its superclasses.
     */
    protected static Field findDeclaredField(Object obj, String fieldName) {
        try {
            // Starts at the runtime class and climbs superclasses, excluding Object. The nearest
            // declaring class wins.
            Class<?> targetClass = obj.getClass();
            while (targetClass != Object.class) {
                try {
                    return targetClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    // A missing field moves the search one level up rather than ending it.
                    targetClass = targetClass.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        // Null when no class declares the field, or when obj is null and getClass throws inside
        // the outer try.
        return null;
    }
}
