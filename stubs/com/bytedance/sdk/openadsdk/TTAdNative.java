// Stand-in for the Pangle SDK TTAdNative. No network: a request with a code id answers plain ads
// built from it (title and text naming the code id, a placeholder image), one without a code id
// answers "no fill" (20001); answers arrive on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_FILL = 20001;
    static final String PLACEHOLDER_IMAGE = "android.resource://android/" + android.R.drawable.ic_menu_gallery;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The placeholder creative of a stand-in ad: an image above a line naming the code id. */
    static View placeholderView(Context context, String codeId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(android.R.drawable.ic_menu_gallery);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setText("Pangle ad " + codeId);
        layout.addView(text);
        return layout;
    }

    /** Runs the action once, when the view is first attached to a window (at once if it is). */
    static void onFirstAttach(View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private boolean noFill(AdSlot slot, final CommonListener listener) {
        if (!TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, "no ad");
            }
        });
        return true;
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        // The splash listener's onTimeout is never called here, unlike the real SDK, which calls
        // it when loading runs past its time limit.
        final TTSplashAd ad = new TTSplashAd(context, slot.codeId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(slot.rewardAmount, slot.rewardName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                // Reports the video cached in the same step as the load, with nothing downloaded,
                // while the real SDK reports caching only after the video file has been fetched.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        final List<TTFeedAd> ads = new ArrayList<>();
        // Always answers exactly max(1, adCount) ads, so 3 for an adCount of 3, while the real SDK
        // may return fewer than requested.
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTFeedAd(context, slot.codeId, 3));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        final List<TTDrawFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTDrawFeedAd(context, slot.codeId));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /**
     * Banner and interaction requests get the same placeholder as native express ads here, unlike
     * the real SDK, which serves banner and interstitial creatives.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, final NativeExpressAdListener listener) {
        if (noFill(slot, listener)) {
            return;
        }
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new TTNativeExpressAd(context, slot.codeId));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends CommonListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface FeedAdListener extends CommonListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends CommonListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
