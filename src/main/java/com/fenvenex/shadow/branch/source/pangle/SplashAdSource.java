/*
 * Loads one splash ad and drives a FullScreenListener through the result. request takes the image
 * size from the config or the screen and asks the SDK for one ad. On load it reports a
 * ConfigMaterial, asks the listener to show it in the container, maps the SDK's interaction events
 * onto listener calls and adds the splash view to the container. cancel sets a closed flag that
 * stops the later listener calls; the load and error reports still go out. Two flags make the
 * error report and the fallback close happen at most once per instance.
 */
package com.fenvenex.shadow.branch.source.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvenex.shadow.mediation.callback.FullScreenListener;
import com.fenvenex.shadow.mediation.callback.SplashAdRequest;
import com.fenvenex.shadow.mediation.source.AdConfig;
import com.fenvenex.shadow.mediation.source.ConfigMaterial;

public class SplashAdSource implements SplashAdRequest {

    private PangleAdManagerProvider adManager;

    /**
     * Set only by cancel and never cleared, so a cancelled instance stays cancelled.
     */
    private boolean closed;
    private boolean fallbackSent = false;
    private boolean errorSent = false;

    public SplashAdSource(PangleAdManagerProvider adManager) {
        this.adManager = adManager;
    }

    @Override
    public void cancel() {
        closed = true;
    }

    @Override
    public void request(final Activity context, final AdConfig config,
                        final ViewGroup container, final FullScreenListener listener) {
        TTAdNative ttAdNative = adManager.getAdManager().createAdNative(context.getApplicationContext());
        final int w;
        final int h;
        // The config is used only if both sides are positive. Otherwise width is the screen width
        // in pixels and height is 1.5 times it, so a 1080 pixel wide screen gives 1080 by 1620.
        if (config.gRenderWidth > 0 && config.gRenderHeight > 0) {
            w = config.gRenderWidth;
            h = config.gRenderHeight;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            w = displayMetrics.widthPixels;
            h = (int) (w * 1.5f);
        }
        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        String codeId = config.tagId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(w, h)
                .build();
        //step3:调用loadSplashAd方法请求广告数据
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // errorSent lets only the first of onError and onTimeout reach onAdError.
                // fallbackSent lets only the first failure before cancel send onAdClosed, so the
                // listener sees at most one of each.
                if (!errorSent) {
                    errorSent = true;
                    if (listener != null) {
                        listener.onAdError(i, s);
                    }
                }
                if (closed) {
                    return;
                }
                if (fallbackSent) {
                    return;
                }
                fallbackSent = true;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onTimeout() {
                if (!errorSent) {
                    errorSent = true;
                    if (listener != null) {
                        // A timeout takes the same path as an error, reported with code -3.
                        listener.onAdError(-3, "timeout");
                    }
                }
                if (closed) {
                    return;
                }
                if (fallbackSent) {
                    return;
                }
                fallbackSent = true;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                ConfigMaterial material = null;
                // With a null listener no material is built and nothing is shown, though the
                // splash view is still added to the container if not cancelled.
                if (listener != null) {
                    material = new ConfigMaterial(SplashAdConverter.toSplashSource(ttSplashAd));
                    listener.onAdLoaded(material);
                }
                if (closed) {
                    return;
                }
                if (listener != null) {
                    listener.showInContainer(container, material);
                }
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        // After cancel each event is dropped. Otherwise a click is forwarded as
                        // onAdReady, a skip as onAdShown and the end of the countdown as
                        // onAdClicked.
                        if (closed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAdReady();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                    }

                    @Override
                    public void onAdSkip() {
                        if (closed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (closed) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                });
                // The splash view goes into the same container given to showInContainer, after the
                // interaction listener is set.
                container.addView(ttSplashAd.getSplashView());
            }

        });
    }

}
