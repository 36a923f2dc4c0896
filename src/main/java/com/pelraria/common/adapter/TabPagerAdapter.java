/*
 * A ViewPager adapter over a list of PagerView objects. Each view serves as both the page and its
 * key object, and it is added to or removed from the container as the pager asks.
 */
package com.pelraria.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.pelraria.busniess.main.view.pager.PagerView;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    /**
     * Public and held by reference. After changing it, call notifyDataSetChanged so the pager sees
     * the new count and pages.
     */
    public List<PagerView> views;

    public TabPagerAdapter(List<PagerView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instance is added each time, so it must not already have another parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and re-add every page, so a
        // replaced or reordered list is shown.
        return PagerAdapter.POSITION_NONE;
    }
}
