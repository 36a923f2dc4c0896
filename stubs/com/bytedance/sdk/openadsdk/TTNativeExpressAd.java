// Stand-in for the Pangle SDK TTNativeExpressAd (template ad): render() answers a rendered
// placeholder view naming the code id; a tap on it is a click and its first attachment to a
// window the ad's show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final String codeId;
    private ExpressAdInteractionListener listener;
    private View expressView;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public int getImageMode() {
        // Fixed at 3 for every ad, unlike the real SDK.
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (expressView == null) {
            expressView = TTAdNative.placeholderView(context, codeId);
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            TTAdNative.onFirstAttach(expressView, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow(expressView, getInteractionType());
                    }
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always reports success with width and height 0, and onRenderFail is never
                    // called, while the real SDK passes the rendered size and can fail.
                    listener.onRenderSuccess(expressView, 0, 0);
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
