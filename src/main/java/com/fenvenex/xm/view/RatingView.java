/*
 * Draws a row of star bitmaps for a rating: whole stars filled, one half star when the rating has
 * a fractional part, and the rest empty. The three star drawables are required styled attributes.
 * They are rendered to bitmaps at their intrinsic size and rescaled to a starWidth square once at
 * construction, and onMeasure and onDraw both read that filled bitmap's size. setRating and
 * setStarMark change the count or rating later and request a redraw.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.xm.util.Checker;

public class RatingView extends View {

    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Bitmap halfFilledBitmap;
    private Paint paint;
    /**
     * Star count, from the num_stars attribute or setRating; 0 draws nothing.
     */
    private int numStars;
    private float rating;
    private int starWidth;
    private int spacing;

    private void initAttributes(Context context, AttributeSet set) {
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.RatingView);
        Drawable filledDrawable = typedArray.getDrawable(R.styleable.RatingView_background_empty);
        Drawable emptyDrawable = typedArray.getDrawable(R.styleable.RatingView_background_filled);
        Drawable halfEmptyDrawable = typedArray.getDrawable(R.styleable.RatingView_background_half_filled);
        numStars = typedArray.getInt(R.styleable.RatingView_num_stars, 0);
        rating = typedArray.getFloat(R.styleable.RatingView_num_rating, 0);
        starWidth = typedArray.getDimensionPixelSize(R.styleable.RatingView_starts_width, 0);
        spacing = typedArray.getDimensionPixelSize(R.styleable.RatingView_step_space, 0);
        typedArray.recycle();
        // All three drawables are required; a missing one ends construction with
        // NullPointerException.
        if (filledDrawable == null || emptyDrawable == null || halfEmptyDrawable == null) {
            throw new NullPointerException("background_filled or background_empty cannot be null");
        }
        initPaint();
        // The attribute read as background_empty is passed first and background_filled second;
        // setBackgrounds takes them the other way round, so filled stars end up using the
        // background_filled attribute.
        setBackgrounds(filledDrawable, emptyDrawable, halfEmptyDrawable);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF5317);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void scaleBitmaps() {
        if (filledBitmap == null || emptyBitmap == null || halfFilledBitmap == null) {
            throw new NullPointerException("bitmap cannot be null");
        }
        filledBitmap = scaleBitmap(filledBitmap, starWidth, starWidth);
        emptyBitmap = scaleBitmap(emptyBitmap, starWidth, starWidth);
        halfFilledBitmap = scaleBitmap(halfFilledBitmap, starWidth, starWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bitmapW = filledBitmap.getWidth();
        int bitmapH = filledBitmap.getHeight();
        boolean hasHalfStar = hasHalfStar();
        // With a half star, one whole unit is dropped from the filled count. Rating 3.5 gives 2.5,
        // so indices 0 to 2 are filled, index 3 is half and the rest are empty; rating 3 fills
        // three stars.
        float filledCount = rating;
        if (hasHalfStar) {
            filledCount = rating - 1;
        }
        Bitmap bitmap;
        int step;
        for (int i = 0; i < numStars; i++) {
            Rect src = new Rect();
            // Star i spans x from i*(w+spacing) for w pixels; the rect is the destination, and the
            // null source passed to drawBitmap draws the whole bitmap into it.
            step = bitmapW + spacing;
            src.left = i * step;
            src.top = 0;
            src.right = step * (i + 1) - spacing;
            src.bottom = bitmapH;
            if (i < filledCount) {
                bitmap = filledBitmap;
            } else if (hasHalfStar) {
                bitmap = halfFilledBitmap;
                // Cleared after first use so at most one half star is drawn.
                hasHalfStar = false;
            } else {
                bitmap = emptyBitmap;
            }
            canvas.drawBitmap(bitmap, null, src, paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = filledBitmap.getWidth();
        int h = filledBitmap.getHeight();
        // Width is n stars plus n-1 gaps: 5 stars of 40 px with 8 px spacing give 232.
        int rW = (w + spacing) * numStars - spacing;
        setMeasuredDimension(measureSize(rW, widthMeasureSpec),
                measureSize(h, heightMeasureSpec));
    }

    public void setStarMark(float mark) {
        // Rounds up to a whole number, so a mark set here never shows a half star: 3.2 becomes 4.
        rating = (int) Math.ceil(mark);
        invalidate();
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setBackgrounds(Drawable background_filled, Drawable background_empty, Drawable background_halffilled) {
        // filledBitmap comes from the second argument and emptyBitmap from the first; all three
        // are then scaled to starWidth, which recycles the unscaled bitmaps.
        this.filledBitmap = drawableToBitmap(background_empty);
        this.emptyBitmap = drawableToBitmap(background_filled);
        this.halfFilledBitmap = drawableToBitmap(background_halffilled);
        scaleBitmaps();
    }

    /**
     * 解析宽高
     */
    public int measureSize(int result, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the desired size, EXACTLY replaces it, and UNSPECIFIED keeps it.
            result = Math.min(result, specSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * 返回是否有半颗星
     */
    public boolean hasHalfStar() {
        // Truncates toward zero, so any non-zero fraction counts: 3.01 has a half star and 3.0
        // does not.
        int rVal = new Double(rating).intValue();
        float b = rating - rVal;
        if (b > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setRating(String stepCount, String stepLevel) {
        // The count may be written as a decimal, so "5.0" gives 5, while a non-numeric string
        // throws NumberFormatException. requestLayout follows because the star count changes the
        // measured width.
        numStars = new Float(stepCount).intValue();
        rating = Checker.parseFloat(stepLevel);
        invalidate();
        requestLayout();
    }

    private Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成 bitmap

    {
        // Renders at the drawable's intrinsic size into an ARGB_8888 bitmap; scaling to starWidth
        // happens afterwards.
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽

        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);     // 建立对应 bitmap 的画布

        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);  // 把 drawable 内容画到画布中

        return bitmap;

    }

    /**
     * 重新拉伸图片大小
     *
     * @param width  宽度
     * @param height 高度
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix matrix = new Matrix();
        // Separate x and y factors map any source onto width by height: a 64x48 bitmap scaled to
        // 32x32 uses 0.5 and about 0.667.
        float scaleW = (float) width / w;
        float scaleH = (float) height / h;
        matrix.postScale(scaleW, scaleH);

        Bitmap dstMap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

        // The source is recycled, so callers must replace their reference with the returned
        // bitmap, as scaleBitmaps does.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dstMap;
    }
}
