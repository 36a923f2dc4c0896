/*
 * Resolves strings and colors by resource id through the application context from
 * App.getContext().
 */
package com.pelraria.business.utils;

import com.pelraria.business.App;

public class ResUtils {

    public static String getString(int resId) {
        return App.getContext().getResources().getString(resId);
    }

    public static int getColor(int color) {
        return App.getContext().getResources().getColor(color);
    }
}
