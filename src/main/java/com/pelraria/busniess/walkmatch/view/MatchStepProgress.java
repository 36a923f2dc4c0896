/*
 * Draws a horizontal progress bar as two rounded rectangles: a translucent track across the full
 * measured width, and a yellow fill whose right edge sits at a fraction of that width. Callers
 * pass a count and a maximum to setProgress, which stores the clamped ratio and asks for a redraw.
 * onDraw then uses that ratio with the width and height saved in onMeasure.
 */
package com.pelraria.busniess.walkmatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MatchStepProgress extends View {
    private Paint progressPaint;
    private Paint trackPaint;
    private int width;
    private int height;
    private float progress = 0;
    private Context context;

    public MatchStepProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchStepProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, so under wrap_content the bar fills all
        // the space the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private void initPaints(){
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(Color.parseColor("#FFD000"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // The copy constructor keeps anti-alias, dither and the round cap, so the track matches
        // the fill and only the colour differs.
        trackPaint = new Paint(progressPaint);
        trackPaint.setColor(Color.parseColor("#1A000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barEnd = 0;
        float barWidth = width - barEnd * 2;
        // Full-width track first, then the filled part on top of it
        RectF arcRectF = new RectF(barEnd, 0, width, height);
        // A corner radius of half the height makes the ends semicircular; height/2 is integer
        // division, so an odd height of 9 gives a radius of 4.
        canvas.drawRoundRect(arcRectF, height/2, height/2, trackPaint);
        // The fill is drawn only for ratios in (0, 1], so zero or negative progress leaves just
        // the track; for example, 0.25 on a 400px bar fills from 0 to 100.
        if (progress > 0 && progress <= 1) {
            arcRectF = new RectF(barEnd, 0, barEnd +barWidth * progress, height);
            canvas.drawRoundRect(arcRectF, height/2, height/2, progressPaint);
        }
    }

    public void setProgress(int progress, int maxProgress) {
        if (maxProgress != 0) {
            // For example, 3000 of 8000 gives 0.375; results above 1 are clamped so the fill never
            // runs past the track.
            this.progress = (float) progress * 1.0f / (float) maxProgress;
            if (this.progress > 1) {
                this.progress = 1;
            }
            invalidate();
        } else {
            // A zero maximum would divide by zero, so the bar is reset to empty instead.
            this.progress = 0;
            invalidate();
        }
    }
}
