package com.pelraria.business.common.view.widget.cycleViewPager;

import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link com.pelraria.business.common.view.widget.cycleViewPager.RecyclingPagerAdapter} that loops its items:
 * the page count is five times the real count and positions wrap around, so with 3 items you can swipe through:</p>
 *
 * <pre>1 2 3 1 2 3 1 2 3 ...</pre>
 */
public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {

    // page count
    @Override
    public final int getCount() {
        // Five copies of the real items, e.g. 3 items give 15 pages.
        return getRealCount()*5;
    }

    /**
     * @return the real number of items,
     * getCount() multiplies this value by 5
     */
    public abstract int getRealCount();

    @Deprecated
    @Override
    protected View getViewForPosition(int position, View convertView,
                                      ViewGroup container) {
        // Wraps positions onto real items, e.g. position 7 with 3 items maps to 1. With
        // getRealCount() 0 the modulo throws ArithmeticException.
        return getView(position % getRealCount(),convertView,container);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container){
        return null;
    }

}
