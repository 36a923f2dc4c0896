/*
 * Gives the base tail dialog the same layout resource as the style-2 dialog and puts the ad's
 * first tracker image into endImage when its URL passes the environment's key check.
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

public class TailDialogStyle2Alt extends BaseTailDialog {

    public TailDialogStyle2Alt(Activity activity, BaseAd adInfo,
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
        // A null or empty tracker list leaves tracker null; the early return below then skips
        // image loading entirely.
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // ImageLoader is called only for URLs accepted by isValidKey; otherwise endImage stays as
        // the layout defines it.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            ImageLoader.getInstance().displayImage(activity, endImage, tracker.getUrl());
        }
    }
}
