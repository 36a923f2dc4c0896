/*
 * Linearly interpolates between two Points so a ValueAnimator can animate a position, returning a
 * new Point each frame.
 */
package com.pelraria.common.view.widget;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Point)startValue, (Point)endValue);
    }

    public Point interpolate(float fraction, Point startPoint, Point endPoint) {
        // Truncates toward zero: fraction 0.5 from (0,0) to (5,-3) gives (2,-1).
        int x = (int) (startPoint.x + fraction * (endPoint.x - startPoint.x));
        int y = (int) (startPoint.y + fraction * (endPoint.y - startPoint.y));
        return new Point(x,y);
    }
}
