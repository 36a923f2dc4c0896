/*
 * Builds the style-8 tail dialog, loading the first tracker image as a drawable so a landscape
 * picture can be stretched to screen width. After the stretch, a shadow cover is sized to match
 * the image exactly and shown over it, and the background block is pushed down to start right
 * below the image. Nothing is resized when the image is portrait, square or fails to load.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.ImageCallback;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.widget.OverlayActionListener;

import java.util.List;

public class TailDialogStyle8 extends BaseTailDialog {

    /**
     * Found in setupExtraViews and shown only after a landscape image sets its size.
     */
    private View shadowCover;

    public TailDialogStyle8(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style8;
    }

    @Override
    protected void setupExtraViews() {
        // Looked up before the tracker checks so the load callback can always use it.
        shadowCover = container.findViewById(R.id.xm_shadow_cover);
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // Only a URL accepted by isValidKey is loaded; otherwise the cover stays hidden and no
        // layout changes.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            loadImage(tracker.getUrl(), endImage);
        }
    }

    /**
     * Sets the drawable, then for landscape images resizes the image, the cover and the background
     * offset from one computed height.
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

                // Catches drawables without an intrinsic size, such as width 200 with height -1,
                // which pass the portrait check.
                if (imgHeight <= 0 || imgWidth <= 0) {
                    return;
                }
                int displayWidth = DelegatingEnvironment.getInstance().getScreenWidth(activity);
                // Aspect-preserving height: 900x450 on a 1080 px screen gives 450*1080/900 = 540
                // px.
                int displayHeight = imgHeight * displayWidth / imgWidth;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;

                imageView.setLayoutParams(layoutParams);

                // The cover takes exactly the image's new size so it lies over the image and
                // nothing else.
                ViewGroup.LayoutParams coverParam = shadowCover.getLayoutParams();
                coverParam.width = displayWidth;
                coverParam.height = displayHeight;
                shadowCover.setLayoutParams(coverParam);
                shadowCover.setVisibility(View.VISIBLE);
                // MarginLayoutParams works whatever the parent type is; a top margin equal to the
                // image height starts the background right under the image, e.g. at 540 px.
                ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                bgLayoutParams.topMargin = displayHeight;
                bgLayout.setLayoutParams(bgLayoutParams);
            }

            // Errors are swallowed; the dialog keeps the layout's default sizes.
            @Override
            public void onFailed(Exception ex) {
            }
        });
    }
}
