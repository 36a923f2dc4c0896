/*
 * Gives the base tail dialog the h-2 layout and, if the ad has any tracker image, displays the
 * first one in endImage once its URL passes the environment's key check.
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

public class TailDialogStyleH2 extends BaseTailDialog {

    public TailDialogStyleH2(Activity activity, BaseAd adInfo,
                             OverlayActionListener adEventListener) {
        super(activity, adInfo, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style_h_2;
    }

    @Override
    protected void setupExtraViews() {
        List<ImageInfo> trackers = adInfo.getTrackers();
        ImageInfo tracker = null;
        // A null or empty list leaves tracker null, which ends the method before any loading.
        if (trackers != null && !trackers.isEmpty()) {
            tracker = trackers.get(0);
        }
        if (tracker == null) {
            return;
        }
        // Only an accepted URL reaches ImageLoader; endImage otherwise keeps its layout content.
        if (DelegatingEnvironment.getInstance().isValidKey(tracker.getUrl())) {
            ImageLoader.getInstance().displayImage(activity, endImage, tracker.getUrl());
        }
    }
}
