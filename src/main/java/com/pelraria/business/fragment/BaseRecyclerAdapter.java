/*
 * RecyclerView adapter base whose onBindViewHolder is empty, so a subclass's call to super binds
 * nothing itself.
 */
package com.pelraria.business.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters; subclasses call super.onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
