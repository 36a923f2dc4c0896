/*
 * Gives the base tail dialog the style-5 layout and adds nothing of its own, so endImage gets no
 * tracker image.
 */
package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;

public class TailDialogStyle5 extends BaseTailDialog {

    public TailDialogStyle5(Activity activity, BaseAd adInfo,
                            OverlayActionListener adEventListener) {
        // Unlike the other styles here, this passes true as the extra argument to the base
        // constructor; what that flag changes is decided in BaseTailDialog.
        super(activity, adInfo, true, adEventListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style5;
    }

    /**
     * Kept empty on purpose of the override contract: this style needs no extra view setup after
     * the base views are bound.
     */
    @Override
    protected void setupExtraViews() {

    }
}
