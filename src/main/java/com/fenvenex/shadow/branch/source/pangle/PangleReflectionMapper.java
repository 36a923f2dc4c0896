package com.fenvenex.shadow.branch.source.pangle;

import com.fenvenex.shadow.mediation.callback.AdData2;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Field handles are static and resolved from the first object seen. Every later object must share
 * that class layout, or the cached handle reads the wrong class.
 */
public class PangleReflectionMapper {
    private static Field clickUrlField;
    private static Field titleField;
    private static Field descriptionField;
    private static Field uuidField;
    private static Field extraHolderField;
    private static Field extraValueField;
    private static Field imageHolderField;
    private static Field imageUrlField;
    private static Field imageSecondField;
    private static Field imageThirdField;
    private static Field imageListField;
    private static Field imageListItemField;
    private static Field videoHolderField;
    private static Field videoUrlField;
    private static Field videoCoverField;

    // copies the SDK-internal fields, read by reflection, into adData2
    protected static void fillAdData(Object adData, AdData2 adData2) {
        // A missing field makes findField return null and setAccessible throw. The empty catch
        // then stops silently, keeping only the values set before that step, and the null cache
        // entry is retried on the next call.
        try {
            if (clickUrlField == null) {
                clickUrlField = findField(adData, "d");
                clickUrlField.setAccessible(true);
            }

            adData2.setName((String) clickUrlField.get(adData));

            if (titleField == null) {
                titleField = findField(adData, "i");
                titleField.setAccessible(true);
            }

            adData2.setIcon((String) titleField.get(adData));

            if (descriptionField == null) {
                descriptionField = findField(adData, "j");
                descriptionField.setAccessible(true);
            }

            adData2.setUrl((String) descriptionField.get(adData));

            if (uuidField == null) {
                uuidField = findField(adData, "l");
                uuidField.setAccessible(true);
            }

            adData2.setDesc((String) uuidField.get(adData));

            if (extraHolderField == null) {
                extraHolderField = findField(adData, "b");
                extraHolderField.setAccessible(true);
            }

            // There is no null check on extraHolder; a null here ends mapping through the catch,
            // so the image and video fields stay unset.
            Object extraHolder = extraHolderField.get(adData);
            if (extraValueField == null) {
                extraValueField = findField(extraHolder, "a");
                extraValueField.setAccessible(true);
            }

            adData2.setPackageName((String) extraValueField.get(extraHolder));

            if (imageHolderField == null) {
                imageHolderField = findField(adData, "m");
                imageHolderField.setAccessible(true);
            }

            Object imageHolder = imageHolderField.get(adData);
            // A null image holder skips its three strings, but mapping continues.
            if (imageHolder != null) {
                if (imageUrlField == null) {
                    imageUrlField = findField(imageHolder, "a");
                    imageUrlField.setAccessible(true);
                }

                adData2.setCategory((String) imageUrlField.get(imageHolder));

                if (imageSecondField == null) {
                    imageSecondField = findField(imageHolder, "b");
                    imageSecondField.setAccessible(true);
                }

                adData2.setVersion((String) imageSecondField.get(imageHolder));

                if (imageThirdField == null) {
                    imageThirdField = findField(imageHolder, "c");
                    imageThirdField.setAccessible(true);
                }

                adData2.setSize((String) imageThirdField.get(imageHolder));
            }

            if (imageListField == null) {
                imageListField = findField(adData, "e");
                imageListField.setAccessible(true);
            }

            ArrayList imageList = (ArrayList) imageListField.get(adData);
            // Only the first image's string is kept, and it is stored as is rather than as a JSON
            // array.
            if (imageList != null && imageList.size() > 0) {
                Object firstImage = imageList.get(0);

                if (imageListItemField == null) {
                    imageListItemField = findField(firstImage, "a");
                    imageListItemField.setAccessible(true);
                }

                adData2.setMd5((String) imageListItemField.get(firstImage));
            }

            if (videoHolderField == null) {
                videoHolderField = findField(adData, "v");
                videoHolderField.setAccessible(true);
            }

            Object videoHolder = videoHolderField.get(adData);
            // A null video holder leaves token and status unset.
            if (videoHolder != null) {
                if (videoCoverField == null) {
                    videoCoverField = findField(videoHolder, "f");
                    videoCoverField.setAccessible(true);
                }

                // "f" goes to setToken and is read back with getSign; "g" goes to setStatus and is
                // read back with getToken.
                adData2.setToken((String) videoCoverField.get(videoHolder));

                if (videoUrlField == null) {
                    videoUrlField = findField(videoHolder, "g");
                    videoUrlField.setAccessible(true);
                }

                adData2.setStatus((String) videoUrlField.get(videoHolder));
            }
        } catch (Exception e) {

        }
    }

    // walks up the class hierarchy until the declared field is found
    protected static Field findField(Object deliver, String fieldName) {
        // Fields declared on Object itself are never searched. A null deliver throws inside the
        // try and yields null.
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
