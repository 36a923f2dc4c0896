/*
 * Adds no behaviour to XRecyclerView; its three constructors pass straight through, so any refresh
 * or load-more change belongs in the base class.
 */
package com.pelraria.common.view.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The refreshable list of the main tabs.
 */
public class XRecyclerViewForFeed extends XRecyclerView {

    public XRecyclerViewForFeed(Context context) {
        super(context);
    }

    public XRecyclerViewForFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerViewForFeed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
