/*
 * parseInt and toInt trim before parsing, so " 42 " gives 42, while null, empty text, "4.2" or a
 * value past the int range give the default; isEmpty only passes through to TextUtils.
 */
package com.pelraria.lib.common.b;

import android.text.TextUtils;

/**
 * Number parsing that never throws: null or garbage gives the default (0).
 */
public class NumberUtils {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
