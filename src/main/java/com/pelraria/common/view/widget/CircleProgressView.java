/*
 * Draws a full background ring with a rounded arc over it that starts at twelve o'clock.
 * animateProgress computes the arc's final angle, and a ValueAnimator grows the sweep field from
 * zero to that angle. Each frame invalidates the view, so onDraw repaints the arc.
 */
package com.pelraria.common.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress toward a step target.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweep;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 8 dp in pixels, e.g. 24 px at density 3; both paints share it.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E6E0FE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#805FFB"));
    }

    /**
     * Fills the ring from empty to current/target (full at or past the target).
     */
    public void animateProgress(int currentStep, int targetStep) {
        // Example: 3000 of 6000 steps gives 180 degrees; 9000 of 6000 is clamped to 6000 and gives
        // 360; a target of 0 or less shows a full ring without dividing by zero.
        float target = targetStep <= 0 ? 360f : 360f * Math.min(currentStep, targetStep) / targetStep;
        if (animator != null) {
            // A running animation is stopped first so two animators never write sweep at once.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the thick ring is not clipped at the view's
        // edges.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
