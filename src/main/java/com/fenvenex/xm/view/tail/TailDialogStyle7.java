/*
 * Builds the style-7 tail dialog, loading the first tracker image as a drawable so a landscape
 * picture can be stretched to screen width. After that stretch, the gradient view appears and the
 * background block moves up to overlap the image's lower 45 dp. The root stops reacting to taps
 * and the download view reports clicks to the base dialog.
 */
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

public class TailDialogStyle7 extends BaseTailDialog {

    /**
     * Found in setupExtraViews and made visible only after a landscape image has been stretched.
     */
    private View gradientView;

    public TailDialogStyle7(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style7;
    }

    @Override
    protected void setupExtraViews() {
        // Must be looked up before loadImage runs, because the load callback reads gradientView.
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        // Unlike the simpler styles, the null and key checks share one condition, so the click
        // setup below still runs when there is no image.
        if (tracker != null && DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            loadImage(tracker.getUrl(), endImage);
        }

        // Removes any click handler on the root, so taps on the dialog body do nothing.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);

        // Routes download taps to the base dialog's onClick, since this class passes itself as the
        // listener.
        downloadView.setOnClickListener(this);
    }

    /**
     * Sets the drawable first, then resizes only landscape images and shifts the gradient and
     * background to match.
     */
    private void loadImage(String url, final ImageView imageView) {
        ImageLoader.getInstance().loadDrawable(activity, url, new ImageCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                imageView.setImageDrawable(drawable);

                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();
                // Only landscape images are stretched to the screen width
                if (imgHeight >= imgWidth) {
                    return;
                }

                // Catches drawables without an intrinsic size, for example width 100 and height
                // -1, which pass the check above.
                if (imgHeight <= 0 || imgWidth <= 0) {
                    return;
                }
                int displayWidth = DelegatingEnvironment.getInstance().getScreenWidth(activity);
                // Keeps the aspect ratio: a 1200x600 image on a 1080 px wide screen gets
                // 600*1080/1200 = 540 px height.
                int displayHeight = imgHeight * displayWidth / imgWidth;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;

                imageView.setLayoutParams(layoutParams);
                gradientView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                // Pulls the background block up to overlap the image's lower 45 dp; at 540 px
                // height and 45 dp = 135 px, the margin is 405 px.
                bgLayoutParams.topMargin = displayHeight - DelegatingEnvironment.getInstance().dpToPx(activity, 45.0F);
                // A subject of 0 drops the centering rule, so the top margin decides the position.
                bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                bgLayout.setLayoutParams(bgLayoutParams);
            }

            // A failed load is ignored and the layout keeps its default sizes.
            @Override
            public void onFailed(Exception ex) {
            }
        });
    }
}
