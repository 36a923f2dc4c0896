/*
 * Gives the base tail dialog its style-2 layout and, when the ad carries at least one tracker
 * image, shows the first one in the inherited endImage view once its URL passes the environment's
 * key check.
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

public class TailDialogStyle2 extends BaseTailDialog {

    public TailDialogStyle2(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style2;
    }

    @Override
    protected void setupExtraViews() {
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        // Only the first tracker is used; a null or empty list leaves tracker null, so the method
        // returns without touching endImage.
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // A URL that fails isValidKey is skipped, and endImage keeps whatever the layout gave it.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            ImageLoader.getInstance().displayImage(activity, endImage, tracker.getUrl());
        }
    }
}
