/*
 * Shows a list of HuodongItemBean rows in a RecyclerView and picks each row's layout from the
 * item's key type: type 0 becomes a TopBarHolder and every other type becomes a BannerHolder. The
 * RecyclerView overrides only forward to the public createHolder and bindHolder, which do the real
 * work. A RefreshListener set through setRefreshListener reaches the top bar only when that holder
 * is created, so it has to be set before the first layout pass.
 */
package com.pelraria.busniess.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.huodong.bean.HuodongItemBean;
import com.pelraria.busniess.huodong.holder.BannerHolder;
import com.pelraria.busniess.huodong.holder.BaseHolder;
import com.pelraria.busniess.huodong.holder.TopBarHolder;
import com.pelraria.common.view.xrecycleview.RefreshListener;

import java.util.List;

public class HuodongAdapter extends RecyclerView.Adapter<BaseHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports zero rows, so the RecyclerView never asks
     * getItemViewType or bindHolder for a position.
     */
    private List<HuodongItemBean> items;
    private RefreshListener refreshListener;

    public HuodongAdapter(Context context, List<HuodongItemBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The key type is used directly as the view type, so an item with key type 0 reaches
        // createHolder as viewType 0.
        return items.get(position).getKeyType();
    }

    // 创建新view
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // view显示数据
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        bindHolder(holder, position);
    }

    public BaseHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        switch (viewType) {
            case 0:
                baseHolder = TopBarHolder.create(inflater, parent);
                // The listener is read only at creation time. A top bar holder created before
                // setRefreshListener never receives it, and rebinding does not attach it later.
                if (refreshListener != null) {
                    ((TopBarHolder) baseHolder).bindRefreshListener(refreshListener);
                }
                break;
            case 1:
                baseHolder = BannerHolder.create(inflater, parent);
                break;
            // Type 2 and any unknown type fall back to the banner layout, the same as type 1.
            case 2:
            default:
                baseHolder = BannerHolder.create(inflater, parent);
                break;
        }
        return baseHolder;
    }

    public void bindHolder(BaseHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void refreshLastItem() {
        // The banner count can change between refreshes, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        // Affects only top bar holders that are created after this call.
        this.refreshListener = refreshListener;
    }
}
