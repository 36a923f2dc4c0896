/*
 * Gives the base tail dialog the style-3 layout and fills the inherited endImage view with the
 * ad's first tracker image, provided that image's URL passes the environment's key check.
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

public class TailDialogStyle3 extends BaseTailDialog {

    public TailDialogStyle3(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style3;
    }

    @Override
    protected void setupExtraViews() {
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        // Only index 0 is read; with no trackers, tracker stays null and the next check ends the
        // method.
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // Loading waits on isValidKey, so an unaccepted URL leaves endImage unchanged from the
        // layout.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            ImageLoader.getInstance().displayImage(activity, endImage, tracker.getUrl());
        }
    }
}
