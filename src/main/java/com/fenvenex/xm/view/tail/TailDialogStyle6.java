/*
 * Gives the base tail dialog the style-6 layout and, if the ad has a tracker image with a URL
 * accepted by the environment's key check, displays the first one in the inherited endImage view.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.widget.OverlayActionListener;

import java.util.List;

public class TailDialogStyle6 extends BaseTailDialog {

    public TailDialogStyle6(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style6;
    }

    @Override
    protected void setupExtraViews() {
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        // Reads only the first tracker; a null or empty list keeps tracker null and triggers the
        // early return.
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // Rejected URLs are never passed to ImageLoader, so endImage keeps its layout content.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            ImageLoader.getInstance().displayImage(activity, endImage, tracker.getUrl());
        }
    }
}
