package com.fenvenex.xm.view.tail;

import android.app.Activity;

import com.fenvenex.res.R;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.widget.OverlayActionListener;

public class TailStyle13Dialog extends BaseTailDialog {
    public TailStyle13Dialog(Activity activity, BaseAd adInfo,
                             OverlayActionListener adListener) {
        super(activity, adInfo, adListener);
    }

    @Override
    protected void setupExtraViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style13;
    }
}
