/*
 * Static helpers used across the SDK: URL checks, package lookups, number parsing, badge images
 * and rounded outlines. Each method stands alone and keeps no state, and the image helpers go
 * through the shared ImageLoader.
 */
package com.fenvenex.xm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import app.util.AppMarketHelper;

import com.fenvenex.xm.ad.ImageLoader;

/**
 * Small checks and view helpers shared by the SDK's pages and downloads.
 */
public class Checker {

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A URL with a scheme that another app may handle, e.g. market:// or a deeplink.
     */
    public static boolean isExternalUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"javascript".equals(scheme) && !"about".equals(scheme)
                && !"file".equals(scheme) && !"data".equals(scheme);
    }

    public static boolean canResolve(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that accept the default category,
        // which startActivity requires.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * An app type id that is missing stands for a test build.
     */
    public static boolean isTestAppId(String appTypeId) {
        // Also matches the literal text "null", which is what a null reference becomes when turned
        // into a string.
        return TextUtils.isEmpty(appTypeId) || "null".equals(appTypeId);
    }

    public static boolean isInstalled(Context context, String packageName) {
        // An empty package name gives false without asking AppMarketHelper.
        return !TextUtils.isEmpty(packageName) && AppMarketHelper.isAppInstalled(context, packageName);
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Any lookup failure, such as a package that is not installed, gives null.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().loadImage(view.getContext(), view, url);
    }

    /**
     * 0 for text that is not a number.
     */
    public static float parseFloat(String value) {
        try {
            // Float.parseFloat throws for null as well, so null also gives 0.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows the ad badge image, or hides the view when the ad has none.
     */
    public static void showLabel(ImageView view, String labelUrl) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(labelUrl)) {
            // GONE rather than INVISIBLE, so the missing badge takes up no space.
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            loadImage(view, labelUrl);
        }
    }

    public static void bindLabel(ImageView view, String source) {
        showLabel(view, source);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Outline that rounds a view's corners by radiusDp.
     */
    public static ViewOutlineProvider create(final int radiusDp) {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Converts the radius from dp to pixels; 8 dp at a density of 2.0 gives 16 px. The
                // size is read on every outline call, so the outline follows later layout changes.
                float radius = radiusDp * view.getResources().getDisplayMetrics().density;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
    }
}
