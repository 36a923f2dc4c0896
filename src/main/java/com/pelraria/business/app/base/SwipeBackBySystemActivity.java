/*
 * FragmentActivity base class that wraps the content layout in a SwipeBackLayout. The wrapper has
 * an empty view at index 0 and the content at index 1. Dragging the content right past a third of
 * the slide range finishes the activity with a slide-out animation. Subclasses return false from
 * isSwipeBackEnabled to use the plain layout.
 */
package com.pelraria.business.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.pelraria.business.R;

import java.lang.reflect.Field;

/**
 * 继承FragmentActivity的支持滑动返回的Activity
 */
public class SwipeBackBySystemActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, SwipeBackLayout.SwipeListener {

    @Override
    public void setContentView(int layoutResID) {
        if (isSwipeBackEnabled()) {
            // Inflated with a null parent, so layout params on the XML root are not applied; the
            // view is then placed inside the sliding layout.
            View rootView = LayoutInflater.from(this).inflate(layoutResID, null);
            View swipeBackView = wrapWithSwipeBack(rootView);
            super.setContentView(swipeBackView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    private View wrapWithSwipeBack(View view) {
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setListener(this);

        //通过反射将SlidingPaneLayout的私有字段置为0
        try {
            // If the field named "l" cannot be found or set, the exception is printed and the
            // layout is still built without that change.
            Field mMinFlingVelocity = SlidingPaneLayout.class.getDeclaredField("l");
            mMinFlingVelocity.setAccessible(true);
            mMinFlingVelocity.set(swipeBackLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeBackLayout.setPanelSlideListener(this);
        // A transparent fade color means no tint is drawn over the panes while sliding.
        swipeBackLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        View mShadowView = new View(this);
        mShadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view goes first, so the content at index 1 is the pane that slides over it.
        swipeBackLayout.addView(mShadowView, 0);

        // Gives the content a solid background so it stays opaque while it slides over the empty
        // view.
        view.setBackgroundColor(getResources().getColor(R.color.main_background));
        swipeBackLayout.addView(view, 1);

        return swipeBackLayout;
    }

    @Override
    public boolean isSwipeDisabled() {
        // Telling SwipeBackLayout that swiping is never disabled keeps its interception active.
        return false;
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // The enter animation of 0 plays nothing for the screen underneath; the closing activity
        // leaves with slide_out_right.
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelSlide(View view, float v) {
        // Example: an offset of 0.4 is past the one-third mark, so the activity finishes without
        // waiting for the pane to fully open.
        if (v > 0.33333334f) {
            onPanelOpened(view);
        }
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isSwipeAllowed() {
        return true;
    }
}
