/*
 * Shows today's walk figures in three text fields, taken from StepManager's today data whenever
 * the row is bound or refreshed.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.view.bean.TodayStepData;
import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.songda.luckystep.R;

public class WalkInfoHolder extends BaseHolder {
    private TextView calText;
    private TextView kmText;
    private TextView timeText;

    public static WalkInfoHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.walk_item_walk_info, parent, false);
        return new WalkInfoHolder(view);
    }

    private WalkInfoHolder(View itemView) {
        super(itemView);
        this.calText = (TextView) itemView.findViewById(R.id.txt_cal);
        this.kmText = (TextView) itemView.findViewById(R.id.txt_km);
        this.timeText = (TextView) itemView.findViewById(R.id.txt_time);
    }

    @Override
    public void bind(Context context, ValueBean bean) {
        // super.bind runs before the fields are filled from StepManager; the bean is not read
        // here.
        super.bind(context, bean);
        refresh();
    }

    @Override
    public void refresh() {
        // Title, subtitle and detail go to the cal, km and time fields in that order. When no data
        // is available, the fields keep whatever they showed before.
        TodayStepData todayStepData = StepManager.getInstance().getTodayData();
        if (todayStepData != null) {
            this.calText.setText(todayStepData.getTitle());
            this.kmText.setText(todayStepData.getSubtitle());
            this.timeText.setText(todayStepData.getDetail());
        }
    }
}
