package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.ImageCallback;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.widget.OverlayActionListener;

import java.util.List;

public class TailStyle11Dialog extends BaseTailDialog {
    private View gradientView;
    private View bottomView;

    public TailStyle11Dialog(Activity activity, BaseAd adInfo, OverlayActionListener adListener) {
        super(activity, adInfo, adListener);
    }

    @Override
    protected void setupExtraViews() {
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = trackers != null && !trackers.isEmpty() ? trackers.get(0) : null;
        if (tracker != null && DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            loadCover(tracker.getUrl(), endImage);
        }

        downloadView.setOnClickListener(this);
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        bgLayout.setOnClickListener(this);

        bottomView = container.findViewById(R.id.xm_bottom_view);
        bottomView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style11;
    }

    private void loadCover(String url, final ImageView imageView) {
        ImageLoader.getInstance().loadDrawable(activity, url, new ImageCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                imageView.setImageDrawable(drawable);
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight >= intrinsicWidth) return;
                if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                    int screenWidth = DelegatingEnvironment.getInstance().getScreenWidth(activity);
                    int adjustHeight = screenWidth * intrinsicHeight / intrinsicWidth;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = adjustHeight;
                    imageView.setLayoutParams(layoutParams);
                    gradientView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                    layoutParams2.topMargin = adjustHeight - DelegatingEnvironment.getInstance().dpToPx(activity, 45.0F);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    bgLayout.setLayoutParams(layoutParams2);
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }
}
