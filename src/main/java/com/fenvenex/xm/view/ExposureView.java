/*
 * Invisible zero-size view that reports to an ExposureCallback when it enters or leaves a window,
 * including temporary detaches. It also forwards window focus changes and can remove click
 * listeners from a supplied list of views.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExposureView extends View {
    /**
     * True while not shown; getAndSet turns repeated attach or detach signals into alternating
     * onShow and onHide calls, starting with onShow.
     */
    private final AtomicBoolean attached = new AtomicBoolean(true);

    private ExposureCallback callback;
    private List<View> clickViews;

    public ExposureView(Context context, View source) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    private void show() {
        if (attached.getAndSet(false)) {
            if (callback != null) {
                callback.onShow();
            }
        }
    }

    private void hide() {
        if (!attached.getAndSet(true)) {
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    public void clearClickListeners() {
        // Only the listeners are cleared; the list itself is kept, and a null or empty list does
        // nothing.
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        show();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        hide();
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // Forwarded on every focus change, unlike show and hide, which are deduplicated.
        if (callback != null) {
            callback.onWindowFocusChanged2(focused);
        }
    }

    public void setCallback(ExposureCallback callback) {
        this.callback = callback;
    }

    public void setClickViewList(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    public interface ExposureCallback {
        void onShow();

        void onWindowFocusChanged2(boolean focused);

        void onHide();
    }
}
