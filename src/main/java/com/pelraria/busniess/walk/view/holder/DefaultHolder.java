/*
 * Fallback row for items whose type the walk adapter does not recognise: it inflates a fixed
 * layout and binds nothing beyond what the base holder does.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.songda.luckystep.R;

public class DefaultHolder extends BaseHolder {
    public static DefaultHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_default, parent, false);
        return new DefaultHolder(view);
    }

    private DefaultHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, ValueBean bean) {
        super.bind(context, bean);
    }
}
