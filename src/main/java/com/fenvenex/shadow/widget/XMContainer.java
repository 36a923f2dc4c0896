/*
 * A LinearLayout that lets one outside listener observe each touch event that reaches it before
 * the normal dispatch to its children.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class XMContainer extends LinearLayout {


    private TouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public XMContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Process a touch-screen event.
     *
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The listener sees every event, including ones a child later consumes; onTouch
            // returns nothing, so it cannot stop dispatch, which always continues through super.
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setXMOnTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public interface TouchListener {
        void onTouch(View view, MotionEvent event);
    }
}
