/*
 * Switches how an activity's window reacts when the soft keyboard opens.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class KeyboardUtils {

    /**
     * resize: the window shrinks above the keyboard; otherwise it is panned.
     */
    public static void setKeyboardAdjust(Activity activity, boolean resize) {
        // The chosen value replaces the window's whole soft input mode, so any state flag set on
        // it earlier is dropped.
        activity.getWindow().setSoftInputMode(resize
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
