/*
 * Builds a PangleAdData record with code 2 for a reward video ad by reading private fields of the
 * SDK object through reflection. It first reads an inner object from the ad. It then reads strings
 * from that inner object, from a nested media object, and from optional image and video objects,
 * storing each string through a different AdData2 setter. Each Field is looked up once, made
 * accessible, and cached in a static, so later calls reuse it. Any exception stops the reading,
 * and the partly filled record is returned.
 */
package com.fenvenex.shadow.branch.source.pangle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;

/**
 * Reads ad metadata out of the SDK's internal reward video objects via reflection.
 */
public class RewardVideoAdConverter {
    /**
     * Static caches shared across all calls. Each stays null until its lookup succeeds, and is
     * then reused on later ads, which must therefore expose fields from the same classes.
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
    private static Field videoInfoField;
    private static Field videoUrlField;
    private static Field videoTitleField;
    private static Field videoCoverField;

    public static AdData2 toRewardVideoSource(TTRewardVideoAd videoAd) {
        AdData2 adData = new PangleAdData();
        // The code is set before any reflection, so even a record whose reading failed immediately
        // still carries code 2.
        adData.setCode(2);
        try {
            if (innerAdField == null) {
                // If the lookup returns null, setAccessible throws. The catch at the end absorbs
                // it, and the cache stays null, so the next call repeats the lookup.
                innerAdField = findDeclaredField(videoAd, "");
                innerAdField.setAccessible(true);
            }
            // Field.get on an instance field throws if the object is null, which also ends the
            // reading.
            Object rewardVideoAd2 = innerAdField.get(videoAd);
            if (titleField == null) {
                titleField = findDeclaredField(rewardVideoAd2, "");
                titleField.setAccessible(true);
            }
            // Values are cast to String. A non-String value throws ClassCastException, and the
            // setters after this point are skipped.
            adData.setName((String) titleField.get(rewardVideoAd2));
            if (descriptionField == null) {
                descriptionField = findDeclaredField(rewardVideoAd2, "");
                descriptionField.setAccessible(true);
            }
            adData.setIcon((String) descriptionField.get(rewardVideoAd2));
            if (sourceField == null) {
                sourceField = findDeclaredField(rewardVideoAd2, "");
                sourceField.setAccessible(true);
            }
            adData.setUrl((String) sourceField.get(rewardVideoAd2));
            if (appNameField == null) {
                appNameField = findDeclaredField(rewardVideoAd2, "");
                appNameField.setAccessible(true);
            }
            adData.setDesc((String) appNameField.get(rewardVideoAd2));
            if (mediaInfoField == null) {
                mediaInfoField = findDeclaredField(rewardVideoAd2, "");
                mediaInfoField.setAccessible(true);
            }
            // The media object is not null-checked. If it is null, reading stops here and the
            // image and video values are left unset.
            Object media = mediaInfoField.get(rewardVideoAd2);
            if (mediaUrlField == null) {
                mediaUrlField = findDeclaredField(media, "");
                mediaUrlField.setAccessible(true);
            }
            adData.setPackageName((String) mediaUrlField.get(media));
            if (imageInfoField == null) {
                imageInfoField = findDeclaredField(rewardVideoAd2, "");
                imageInfoField.setAccessible(true);
            }
            Object image = imageInfoField.get(rewardVideoAd2);
            // The image object is optional. When it is null, category, version and size stay
            // unset, but the video object is still read.
            if (image != null) {
                if (imageUrlField == null) {
                    imageUrlField = findDeclaredField(image, "");
                    imageUrlField.setAccessible(true);
                }
                adData.setCategory((String) imageUrlField.get(image));
                if (imageTitleField == null) {
                    imageTitleField = findDeclaredField(image, "");
                    imageTitleField.setAccessible(true);
                }
                adData.setVersion((String) imageTitleField.get(image));
                if (imageDescField == null) {
                    imageDescField = findDeclaredField(image, "");
                    imageDescField.setAccessible(true);
                }
                adData.setSize((String) imageDescField.get(image));
            }

            if (videoInfoField == null) {
                videoInfoField = findDeclaredField(rewardVideoAd2, "");
                videoInfoField.setAccessible(true);
            }
            Object videoInfo = videoInfoField.get(rewardVideoAd2);
            // The video object is optional as well. When it is null, md5, status and token stay
            // unset.
            if (videoInfo != null) {
                if (videoUrlField == null) {
                    videoUrlField = findDeclaredField(videoInfo, "");
                    videoUrlField.setAccessible(true);
                }
                adData.setMd5((String) videoUrlField.get(videoInfo));
                if (videoTitleField == null) {
                    videoTitleField = findDeclaredField(videoInfo, "");
                    videoTitleField.setAccessible(true);
                }
                adData.setStatus((String) videoTitleField.get(videoInfo));
                if (videoCoverField == null) {
                    videoCoverField = findDeclaredField(videoInfo, "");
                    videoCoverField.setAccessible(true);
                }
                adData.setToken((String) videoCoverField.get(videoInfo));
            }
        } catch (Exception e) {
        }

        // Returned whether or not reading finished; the caller cannot tell a partial record from a
        // complete one.
        return adData;
    }

    /**
     * Looks up a declared field on the object's class or any of its superclasses.
     */
    public static Field findDeclaredField(Object obj, String fieldName) {
        // Walks from the runtime class up the superclass chain, stopping before Object. The first
        // class that declares the name wins, so a subclass field hides a same-named superclass
        // field.
        try {
            Class<?> targetClass = obj.getClass();
            while (targetClass != Object.class) {
                try {
                    return targetClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    // A class that lacks the field moves the search to its superclass rather than
                    // failing.
                    targetClass = targetClass.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        // Null when no class in the chain declares the field. A null object also ends here,
        // because the getClass exception is caught above.
        return null;
    }
}
