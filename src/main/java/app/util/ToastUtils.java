/*
 * Shows a toast from text or from a string resource by delegating to ToastUtil.show2, passing
 * durtion through unchanged.
 */
package app.util;

import android.content.Context;

import com.fenvenex.shadow.toast.ToastUtil;

public class ToastUtils {
    public static void showToastRes(Context context, int resid, int durtion) {
        // An unknown resource id throws Resources.NotFoundException here.
        showToast(context, context.getResources().getString(resid), durtion);
    }

    public static void showToast(Context context, String text, int durtion) {
        ToastUtil.show2(context, text, durtion);
    }
}
