/*
 * Screen width and status-bar fitting for views laid out under the status bar; fitStatusBar takes
 * the height from StatusBarUtils.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Pixels from the current display metrics, so the value follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screens draw under a translucent status bar: the view gets its height as top padding.
     */
    public static void fitStatusBar(Context context, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows: MATCH_PARENT and WRAP_CONTENT are negative, keep
        // their size and get only the padding. Example: 56px with a 24px bar becomes 80px, and the
        // top padding also grows by 24.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Each call adds the height again, so a view must be fitted only once.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitTitleBar(Activity activity, RelativeLayout titleBar) {
        fitStatusBar(activity, titleBar);
    }
}
