/*
 * Countdown bar inflated from a layout that shows the remaining seconds. It reveals a divider and
 * a close control once progress reaches a threshold.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.xm.widget.AdView;

public class InterruptProgressBar extends LinearLayout implements AdView {
    private TextView remainTimeView;
    private View closeView;
    private View dividerView;
    private int max = 30;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xm_reward_interrupt_progressbar, this, true);
        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
        dividerView = findViewById(R.id.xm_divider);
        closeView = findViewById(R.id.xm_tv_close);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        // Reveals the divider and close view from progress 6 onward; nothing in this class hides
        // them again.
        if (progress >= 6) {
            dividerView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }
        if (progress <= max) {
            // Text is the remaining count with a seconds suffix: max 30 and progress 12 give 18
            // followed by 秒.
            remainTimeView.setText(max - progress + "秒");
        }

    }

    public InterruptProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterruptProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor ensures the looked-up views exist before setProgress can be
        // called.
        initView(context);
    }


}
