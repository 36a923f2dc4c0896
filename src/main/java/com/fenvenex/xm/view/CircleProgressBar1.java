/*
 * TextView variant of the countdown that shows max minus progress as plain text.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvenex.xm.widget.AdView;

public class CircleProgressBar1 extends TextView implements AdView {

    private int max;

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        // No clamping here: max is 0 until setMax is called, and progress 35 of max 30 shows -5.
        this.setText(String.valueOf(max - progress));
    }

    public CircleProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
