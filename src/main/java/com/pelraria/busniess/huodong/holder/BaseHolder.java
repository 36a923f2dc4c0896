/*
 * Base row holder whose bind only keeps the context and item so subclasses can reach them later,
 * for example from click listeners; subclasses call super.bind before doing their own work.
 */
package com.pelraria.busniess.huodong.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.huodong.bean.HuodongItemBean;

public class BaseHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected HuodongItemBean item;

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(Context context, HuodongItemBean item, int position) {
        this.item = item;
        this.context = context;
    }
}
