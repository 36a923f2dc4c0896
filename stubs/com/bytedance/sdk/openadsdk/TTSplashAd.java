// Stand-in for the Pangle SDK TTSplashAd: the splash view is a placeholder naming the code id with
// a skip label; once attached to a window it reports the show, then the time-over after 3 s; a
// tap on it is a click, a tap on the label a skip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final long DURATION_MS = 3000;

    private final Context context;
    private final String codeId;
    private AdInteractionListener listener;
    private FrameLayout splashView;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView != null) {
            return splashView;
        }
        splashView = new FrameLayout(context);
        View creative = TTAdNative.placeholderView(context, codeId);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ended) {
                    // The type is always 3 here, while the real SDK reports the served ad's
                    // interaction type.
                    listener.onAdClicked(v, 3);
                }
            }
        });
        splashView.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ended) {
                    ended = true;
                    listener.onAdSkip();
                }
            }
        });
        splashView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TTAdNative.onFirstAttach(splashView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, 3);
                }
                splashView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !ended) {
                            ended = true;
                            listener.onAdTimeOver();
                        }
                    }
                }, DURATION_MS);
            }
        });
        return splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
