/*
 * A progress bar that starts hidden and, as a RefreshHeader height listener, turns visible
 * whenever the reported height is above zero and hidden again when it drops to zero or below.
 */
package com.pelraria.common.view.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Loading spinner in a page's first item that shows while the refresh header is pulled open.
 */
public class HomeRefreshLoadingView extends ProgressBar implements RefreshHeader.OnHeightChangeListener {

    public HomeRefreshLoadingView(Context context) {
        this(context, null);
    }

    public HomeRefreshLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    @Override
    public void onHeightChanged(int height) {
        setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }
}
