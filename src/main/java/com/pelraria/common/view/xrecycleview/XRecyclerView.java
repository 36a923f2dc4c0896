/*
 * Wraps any adapter it is given in WrapAdapter, which puts the refresh header at position 0 and a
 * text footer at the last position, and shifts the inner adapter's positions by one. Dragging
 * while the header is attached pulls it open, and releasing may fire onRefresh. When a scroll
 * stops on the last item, onLoadMore fires. loadingData and noMore hold back further load-more
 * calls until the caller answers with loadMoreComplete or setNoMore.
 */
package com.pelraria.common.view.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.songda.luckystep.R;

/**
 * A list with a pull-to-refresh header (item 0) and a load-more footer (last item) around the
 * adapter it is given.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Reserved view types for the header and footer; the wrapped adapter must not return these
     * values.
     */
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /**
     * Drag distance is divided by this before it reaches the header.
     */
    private static final float DRAG_RATE = 3;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private RefreshHeader refreshHeader;
    private TextView footerView;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;
    /**
     * -1 marks that no drag is in progress; the next touch event then supplies the starting Y.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(View.GONE);
    }

    public void setRefreshHeader(RefreshHeader header) {
        refreshHeader = header;
        // WrapAdapter reads refreshHeader when it creates the header holder, so the list is told
        // to rebuild its items.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setRefreshCompleteHeaderNotifyText(String text) {
        // Only the current header gets the text; a header set later through setRefreshHeader does
        // not.
        refreshHeader.setStrStateDone(text);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter then returns this wrapper, whose positions are one more than the inner
        // adapter's, with the footer added at the end.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Shows the header refreshing and asks the listener for fresh data.
     */
    public void refresh() {
        if (loadingListener != null) {
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    public void autoRefresh() {
        scrollToPosition(0);
        refresh();
    }

    public void refreshComplete() {
        refreshHeader.completeRefresh();
    }

    public void loadMoreComplete() {
        loadingData = false;
        // When noMore is set, the footer stays visible to keep showing its no-more text.
        if (!noMore) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footerView.setText(R.string.load_more_no_more);
        footerView.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }

    private boolean isOnTop() {
        // The header has a parent only while its item, position 0, is laid out, which is taken to
        // mean the list is at the top.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: raw Y moving from 400 to 490 gives deltaY 90, which pulls the header
                // open by 30.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && loadingListener != null) {
                    refreshHeader.pull(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        // Returning here skips super.onTouchEvent, so the list does not scroll
                        // while the header is open but not yet refreshing.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the drag: lastY is cleared, and
                // releaseToRefresh decides from the header whether this release starts a refresh,
                // in which case onRefresh is called.
                lastY = -1;
                if (isOnTop() && loadingListener != null && refreshHeader.releaseToRefresh()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops, and only if none of these conditions
        // blocks it.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        // getItemCount counts the header and footer, so more than 2 means at least one inner item;
        // the last visible position must be the footer, and a running refresh blocks loading more.
        if (lm.getItemCount() > 2 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1
                && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
            // Set before the listener is called, so later idle states do nothing until
            // loadMoreComplete or setNoMore clears it.
            loadingData = true;
            footerView.setText(R.string.load_more_loading);
            footerView.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
            // one view each: never recycled into a second holder
            setIsRecyclable(false);
        }
    }

    /**
     * The given adapter with the header before and the footer after its items.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Inner change notices are forwarded with positions shifted by one for the header,
            // e.g. an insert at inner position 0 is reported at position 1.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            // Example: with 5 inner items the count is 7; position 0 is the header, 6 is the
            // footer, and position 3 maps to inner position 2.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The header or footer may still sit in a parent from an earlier holder; it is
                // removed first, since a view that has a parent cannot be added again.
                detach(refreshHeader);
                return new SimpleHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                detach(footerView);
                return new SimpleHolder(footerView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Header and footer holders were not made by the inner adapter, so their attach and
            // detach calls are kept from it.
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}
