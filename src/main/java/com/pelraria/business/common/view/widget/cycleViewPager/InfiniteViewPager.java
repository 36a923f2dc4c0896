/*
 * A plain ViewPager whose two auto-scroll methods are empty, so calling them in any order changes
 * nothing.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner pager. Nothing in the app starts its auto-scroll, so there is nothing to stop and
 * the restart-after-touch flag has nothing to restart.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedReAutoScroll(boolean needReAutoScroll) {
    }

    public void stopAutoScroll() {
    }
}
