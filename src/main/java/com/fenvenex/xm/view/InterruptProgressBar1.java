/*
 * Same countdown as InterruptProgressBar but with a different layout, an s suffix and no divider;
 * the close view appears once progress reaches 6.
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

public class InterruptProgressBar1 extends LinearLayout implements AdView {
    private TextView remainTimeView;
    private View closeView;
    private int max = 30;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xm_reward_interrupt_progressbar1, this, true);
        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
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
        // Clamping to 0..max keeps the displayed count non-negative: progress 40 of max 30 shows
        // 0s.
        if (progress > max) {
            progress = max;
        }
        if (progress >= 6) {
            closeView.setVisibility(View.VISIBLE);
        }
        if (progress <= max) {
            remainTimeView.setText(max - progress + "s");
        }

    }

    public InterruptProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterruptProgressBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating here ensures remainTimeView and closeView exist before any setProgress call.
        initView(context);
    }


}
