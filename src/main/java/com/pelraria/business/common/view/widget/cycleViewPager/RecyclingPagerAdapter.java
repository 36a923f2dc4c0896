/*
 * PagerAdapter whose pages are plain Views. Destroyed pages are kept in a ViewRecycler and offered
 * back as convertView when a page is created again. instantiateItem asks the recycler for a scrap
 * view of the page's type, lets getViewForPosition build or rebind it, and adds it to the
 * container, while destroyItem removes the view and stores it. Because the view itself is returned
 * as the page key, isViewFromObject is a plain identity check.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter that reuses destroyed item views by view type.
 *
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter (ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // getViewTypeCount is called from the constructor, so a subclass override runs before the
        // subclass's own fields are initialised and must not depend on them. A result below 1
        // makes the recycler throw.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    // Creates the page, reusing a scrapped view of the same type when available
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        int viewType = getItemViewType(position);
        View convertView = null;
        // A view type of -1 takes a position out of recycling: no scrap view is looked up, and
        // destroyItem does not keep its view.
        if (viewType != -1) {
            convertView = recycler.getScrapView(position, viewType);
        }
        view = getViewForPosition(position, convertView, container);

        container.addView(view);

        return view;
    }

    // Removes the page and keeps its view for reuse
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Subclasses can override this hook to remap the position before getView is called.
     */
    protected View getViewForPosition(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container);
    }


    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }
}
