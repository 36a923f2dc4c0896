/*
 * Draws a circular countdown: a filled background disc, the remaining count as centered text, a
 * full ring, and a progress arc from the top going clockwise. Colors, ring width, text size and
 * weight come from styled attributes read once in the constructor. setMax and setProgress update
 * the state that onDraw reads; setProgress clamps the value and schedules a redraw.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.xm.widget.AdView;

public class CircleProgressBar extends View implements AdView {
    /**
     * One Paint is reused for every section of onDraw, so each section resets the color, style and
     * stroke width it relies on.
     */
    private Paint paint = new Paint();

    private int roundColor;
    private int progressColor;
    private int bgColor;

    private float roundWidth;
    private float textSize;

    private int typeface;

    private int textColor;

    private int progress;
    /**
     * Countdown total; remaining is always max minus the clamped progress.
     */
    private int max = 30;
    private int remaining;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画圆
         */
        int center = getWidth() / 2; //获取圆心的x坐标
        // Radius minus half the stroke keeps the ring inside the view: width 100 and roundWidth 10
        // give center 50 and radius 45, with the stroke covering 40 to 50. Height is not read, so
        // the y center equals the x center.
        int radius = (int) (center - roundWidth / 2); //圆环的半径

        //背景色
        paint.setColor(bgColor); // 设置背景颜色
        paint.setStyle(Paint.Style.FILL); //设置实心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出背景圆

        /**
         * 画倒计时文字
         */
        paint.setStrokeWidth(0);//重设空心值为0
        paint.setColor(textColor);

        Typeface font = typeface == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        paint.setTypeface(font); //设置字体
        paint.setTextSize(textSize); //设置字体大小

        String tempValue = remaining + "";
        float textWidth = paint.measureText(tempValue);
        // Baseline lowered by two fifths of the text size to center the digits vertically;
        // textSize 30 puts it 12 px below center.
        canvas.drawText(tempValue, center - textWidth / 2, center + (textSize * 2 / 5), paint);//文字居中

        /**
         * 画圆环
         */
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆环

        /**
         * 画圆弧
         */
        paint.setColor(progressColor);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius); // 用于定义的圆弧的形状和大小的界限
        // The sweep uses integer math: progress 10 of max 30 gives 3600 / 30 = 120 degrees,
        // starting at -90, the top.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
    }


    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        // Clamped into 0..max so remaining stays within 0..max; postInvalidate lets callers on any
        // thread request the redraw.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            remaining = max - progress;
            postInvalidate();
        }

    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleRoundColor, Color.WHITE);
        progressColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleRoundProgressColor, Color.RED);
        // The fallbacks 5 here and 15 for text size are raw pixels, since getDimension returns its
        // default unconverted.
        roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_circleRoundWidth, 5);
        textColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleTextColor, Color.WHITE);
        textSize = mTypedArray.getDimension(R.styleable.CircleProgressBar_circleTextSize, 15);
        bgColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleBgColor, Color.TRANSPARENT);
        // Value 1, also the default, selects bold in onDraw; any other value draws the default
        // typeface.
        typeface = mTypedArray.getInt(R.styleable.CircleProgressBar_circleTypeface, 1);

        mTypedArray.recycle();
    }


}
