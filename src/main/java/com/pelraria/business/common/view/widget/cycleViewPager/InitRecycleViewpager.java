/*
 * Banner container that inflates a layout holding an InfiniteViewPager and an ImageCountView, and
 * registers itself as the pager's page change listener. Each selected position goes to the dot
 * indicator, then back to the pager, then to an optional PageChangeListener. The auto-scroll
 * option is forwarded to the pager. When the judge flag and autoScrolling are both set, detaching
 * from the window stops the pager's auto scroll.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelraria.business.R;

/**
 *  无限轮播容器，包含InfiniteViewPager和圆点指示器
 */
public class InitRecycleViewpager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private InfiniteViewPager pager;
    private ImageCountView indicator;

    private PageChangeListener pageChangeListener;

    /**
     * Interval in milliseconds, 3000 by default.
     */
    private int autoScrollTime = 3000;

    private boolean autoScrolling = false;//是否自动播放
    private boolean attached;
    private boolean judgeOutsideWindow;//是否需要在onDetachedFromWindow的时候停止自动播放
    private Context context;

    public InitRecycleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 获取内部的InfiniteViewPager
     *
     * @return InfiniteViewPager对象
     */
    public InfiniteViewPager getInfinite_Pager() {
        return pager;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children to this LinearLayout, so the lookups below
        // search this view's own descendants. The casts require those ids to be these widget types
        // in the layout.
        inflater.inflate(R.layout.recycle_view_item, this, true);
        pager = (InfiniteViewPager) findViewById(R.id.infinite_Pager);
        indicator = (ImageCountView) findViewById(R.id.image_dian);
        // This registration makes onPageSelected below the single place where selections fan out.
        pager.addOnPageChangeListener(this);
    }

    /**
     * 暂停时是否重启时自动滚动
     */
    public void setNeedReAutoScroll(boolean needReAutoScroll) {
        pager.setNeedReAutoScroll(needReAutoScroll);
    }
    /**
     * 设置自动滚动时间
     *
     * @param autoscroollTime 滚动间隔
     */
    public void setAutoscroollTime(int autoscroollTime) {
        this.autoScrollTime = autoscroollTime;
    }


    /**
     * Needs layout params to exist, as after inflation or after being added to a parent. Otherwise
     * getLayoutParams returns null.
     */
    public void setBannerHeight(int bannerHeight) {
        getLayoutParams().height = bannerHeight;
        invalidate();
    }

    public void setCurrentPosition(int index) {
        if (pager != null) {
            pager.setCurrentItem(index);
        }
    }

    // 页面选中回调
    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            // The raw pager position is passed unchanged. ImageCountView ignores positions at or
            // beyond its dot count, so such a position leaves the dots as they were.
            indicator.setSelectOrder(position);
        }
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        if (pageChangeListener != null) {
            // The listener receives the same raw pager position, not a wrapped index.
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface PageChangeListener {
        void onPageSelected(int index);
    }

    public ImageCountView getIvDian() {
        return indicator;
    }

    /**
     * Replaces only the reference that onPageSelected uses. The inflated indicator stays in the
     * layout.
     */
    public void setIvDian(ImageCountView ivDian) {
        this.indicator = ivDian;
    }

    /**
     * 设置是否在onDetachedFromWindow的时候停止自动播放
     */
    public void setNeedJudgeOutSideWindow(boolean judge) {
        this.judgeOutsideWindow = judge;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto scroll is stopped only when both flags are true. The attached flag is cleared
        // before the base class handles the detach.
        if (judgeOutsideWindow && autoScrolling) {
            pager.stopAutoScroll();
        }
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }
}
