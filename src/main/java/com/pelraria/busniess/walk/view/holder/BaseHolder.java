/*
 * Base view holder for walk-list rows: bind stores the context, and the other hooks do nothing
 * unless a row overrides them.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.walk.view.bean.ValueBean;

/**
 * Base row of the walk list. WalkAdapter forwards the page lifecycle to the rows through the
 * empty hooks below.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Null until bind runs; a subclass that overrides bind should call super so the context stays
     * set.
     */
    protected Context context;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, ValueBean bean) {
        this.context = context;
    }

    public void refresh() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }
}
