/*
 * SlidingPaneLayout subclass that filters touch interception for the swipe-back gesture. It
 * records the x of each down event. While moving, it refuses to intercept in landscape or when the
 * listener disables swiping. When a touch began beyond the edge slop on a child that can scroll
 * horizontally in that direction, it gives the parent a cancelled copy so the pane does not start
 * dragging.
 */
package com.pelraria.business.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * 侧滑返回布局
 */
public class SwipeBackLayout extends SlidingPaneLayout {

    private SwipeListener listener;

    private float startX;
    private Context context;
    /**
     * Scaled edge slop from ViewConfiguration; a touch that starts at x at or below this counts as
     * an edge swipe and always reaches the normal drag logic.
     */
    private float edgeSlop;

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        edgeSlop = viewConfiguration.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A null listener leaves swiping allowed.
        if (listener != null && listener.isSwipeDisabled()) {
            return false;
        }

        try {

            int action = MotionEventCompat.getActionMasked(ev);

            if (action == MotionEvent.ACTION_DOWN) {
                startX = ev.getX();
            }

            if (action == MotionEvent.ACTION_MOVE) {

                // Checked on every move, so in landscape the layout never takes over a gesture and
                // children keep it.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return false;
                }

                float currentX = ev.getX();
                float currentY = ev.getY();

                float dx = currentX - startX;
                // The sign of dx gives the scroll direction to test. Example: down at 120, move at
                // 150.4, so dx is 30.4 and directionX is 30, which asks about dragging right.
                int directionX = Math.round(dx);
                int x = Math.round(currentX);
                int y = Math.round(currentY);

                //子View可横向滚动时，交给父类一个取消事件，使面板不开始拖动
                if (startX > edgeSlop) {
                    if (!isOpen()) {
                        // canScroll with checkV false tests only descendants under (x, y), not
                        // this layout itself.
                        if(canScroll(this, false, directionX, x, y)){
                            // A copy is changed to a cancel so the original event passed to
                            // children is left untouched.
                            MotionEvent obtain = MotionEvent.obtain(ev);
                            obtain.setAction(MotionEvent.ACTION_CANCEL);
                            return super.onInterceptTouchEvent(obtain);
                        }
                    }
                }

            }

            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Lets the host turn interception off; returning true makes every onInterceptTouchEvent return
     * false.
     */
    public interface SwipeListener {

        boolean isSwipeDisabled();

    }
}
