/*
 * A FrameLayout base for pager pages. Each page gets the same root id, and this class holds a
 * start time and the vertical scroll offset that subclasses update. It also stores the scroll
 * listener that subclasses notify and offers empty selected, deselected and destroy hooks for
 * subclasses to override.
 */
package com.pelraria.busniess.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import com.songda.luckystep.R;

public class PagerView extends FrameLayout {
    protected long startTime;
    protected int scrollOffsetY;
    protected PagerScrollListener scrollListener;

    public PagerView(Context context) {
        super(context);
        setupRootId();
    }

    private void setupRootId() {
        // Every page instance sets the same id, base_page_root.
        setId(R.id.base_page_root);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getScrolOffsetY() {
        return scrollOffsetY;
    }

    public void setOnPagerViewScrollListener(PagerScrollListener listener) {
        this.scrollListener = listener;
    }

    public void onPageSelected(boolean isFirst) {
    }

    public void onPageDeselected(boolean isFocus) {
    }

    public void onDestroy() {
    }

    /**
     * Receives the scroll offset summed by the subclass, which is 0 while the first list item is
     * visible.
     */
    public interface PagerScrollListener {
        void onScrolled(int offsetY);
    }
}
