/*
 * Keeps per-view-type pools of detached page views, keyed by the position each view last showed.
 * setViewTypeCount must be called first to create the pools. addScrapView stores a view, and
 * getScrapView takes one out, preferring an exact position match and otherwise handing back any
 * view of that type.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    /**
     * Alias for scrapViews[0], used directly when there is only one view type.
     */
    private SparseArray<View> currentScrapViews;
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    public void setViewTypeCount (int viewTypeCount) {
        // At least one pool is needed, so counts below 1 are rejected.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    View getScrapView (int position, int type) {
        // With a single type the type argument is ignored. With several types, an out-of-range
        // type returns null.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrapViews, position);
        } else if (type >= 0 && type < scrapViews.length) {
            return retrieveFromScrap(scrapViews[type], position);
        }
        return null;
    }

    void addScrapView (View scrap, int position, int type) {
        if (viewTypeCount == 1) {
            // put replaces any view already stored under the same position, so at most one view is
            // kept per position and type.
            currentScrapViews.put(position, scrap);
        } else {
            scrapViews[type].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clears the accessibility delegate so a recycled view does not carry its old delegate
            // into a new page.
            scrap.setAccessibilityDelegate(null);
        }
    }

    static View retrieveFromScrap (SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        // Looks for an exact position match first. Otherwise it removes and returns the entry with
        // the largest position key, because SparseArray keeps its keys sorted. With keys 2, 5 and
        // 9, position 5 returns the view stored at 5 and position 7 returns the view at 9. An
        // empty pool returns null.
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

}
