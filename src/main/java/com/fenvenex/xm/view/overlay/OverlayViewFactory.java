/*
 * Maps string codes to ad overlay views kept in two static tables, filled once when the class
 * loads. Each code maps to a single instance created at that time. Every caller asking for the
 * same code therefore gets the same object and shares any state it holds. Unknown codes, including
 * null, fall back to the entry under "1" of the table being read.
 */
package com.fenvenex.xm.view.overlay;

import com.fenvenex.xm.view.reward.overlay.TopCoverAdView;
import com.fenvenex.xm.view.reward.overlay.FullScreenAdView;
import com.fenvenex.xm.view.reward.overlay.PlainAdView;
import com.fenvenex.xm.view.reward.overlay.BannerAdView;
import com.fenvenex.xm.view.reward.overlay.InterstitialAdView;
import com.fenvenex.xm.view.reward.overlay.VideoAdView;
import com.fenvenex.xm.view.reward.overlay.SplashAdView;
import com.fenvenex.xm.view.reward.overlay.WideAdView;
import com.fenvenex.xm.view.reward.overlay.GridAdView;
import com.fenvenex.xm.view.reward.overlay.ListAdView;
import com.fenvenex.xm.view.reward.overlay.CardAdView;
import com.fenvenex.xm.view.reward.overlay.TileAdView;
import com.fenvenex.xm.view.reward.overlay.ShelfAdView;
import com.fenvenex.xm.view.reward.overlay.NativeAdView;
import com.fenvenex.xm.view.reward.overlay.EmbedAdView;
import com.fenvenex.xm.view.reward.overlay.ComboAdView;
import com.fenvenex.xm.view.reward.overlay.OverlayAdView;
import com.fenvenex.xm.view.reward.overlay.CornerAdView;
import com.fenvenex.xm.view.reward.overlay.PopupAdView;
import com.fenvenex.xm.view.reward.overlay.RatingAdView;

import java.util.HashMap;
import java.util.Map;

public class OverlayViewFactory {
    /**
     * Keys run "1" to "11" and "10001" to "10005"; a code such as "12" or "10006" is absent and
     * gets the fallback.
     */
    private static Map<String, AdOverlayView> styles = new HashMap<String, AdOverlayView>();

    static {
        styles.put("1", new WideAdView());
        styles.put("2", new GridAdView());
        styles.put("3", new ListAdView());
        styles.put("4", new CardAdView());
        styles.put("5", new TileAdView());
        styles.put("6", new ShelfAdView());
        styles.put("7", new NativeAdView());
        styles.put("8", new EmbedAdView());
        styles.put("9", new ComboAdView());
        styles.put("10", new TopCoverAdView());
        styles.put("11", new FullScreenAdView());

        styles.put("10001", new PlainAdView());
        styles.put("10002", new BannerAdView());
        styles.put("10003", new InterstitialAdView());
        styles.put("10004", new VideoAdView());
        styles.put("10005", new SplashAdView());
    }

    /**
     * Package-private, unlike styles, so other classes in this package can read or change it
     * directly.
     */
    static Map<String, AdOverlayView> templates = new HashMap<String, AdOverlayView>();

    static {
        templates.put("1", new OverlayAdView());
        templates.put("2", new CornerAdView());
        templates.put("3", new PopupAdView());
        templates.put("4", new RatingAdView());
    }

    public static AdOverlayView getTemplate(String code) {
        // Reads the styles table: getTemplate("10004") returns the VideoAdView instance, and
        // getTemplate("99") returns the WideAdView under "1".
        return styles.get(code) == null ? styles.get("1") : styles.get(code);
    }

    public static AdOverlayView getStyle(String code) {
        // Reads the templates table: getStyle("3") yields the PopupAdView, and any code outside
        // "1" to "4" yields the OverlayAdView.
        return templates.get(code) == null ? templates.get("1") : templates.get(code);
    }
}
