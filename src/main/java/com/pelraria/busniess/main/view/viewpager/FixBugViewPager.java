/*
 * A ViewPager that remembers the last disallow-intercept request. For touches with more than one
 * pointer, it lifts that request while dispatching and then sets it again, so the pager itself can
 * intercept multi-finger gestures that a child had blocked.
 */
package com.pelraria.busniess.main.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixBugViewPager extends ViewPager {
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, whether it came from a
     * child or from dispatchTouchEvent.
     */
    private boolean disallowIntercept = false;

    public FixBugViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Multi-pointer events are dispatched with interception allowed; the disallow flag is restored afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        // Single-pointer events, and multi-pointer events with no block active, are dispatched
        // unchanged. Setting the flag back calls the override, so the stored value and the request
        // passed up the parent chain both return to true.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            flag = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }
}
