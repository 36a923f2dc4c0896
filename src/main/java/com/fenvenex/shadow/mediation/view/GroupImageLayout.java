/*
 * Lays out three image views in one row of equal cells with a 3dp gap between them, each cell
 * two-thirds as tall as it is wide. onMeasure derives the cell size from the given width and
 * forces the group to that width and the cell height. onLayout then places the cells from those
 * stored values. setImages fills the cells from a URL list through the shared image loader.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.util.List;

public class GroupImageLayout extends ViewGroup {

    private ImageView[] imageViews = new ImageView[3];
    private int spacing;

    private void initViews(Context context) {
        spacing = DelegatingEnvironment.getInstance().dpToPx(context, 3.0f);
        for (int i = 0; i < 3; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setImageResource(R.drawable.adv_default_bg);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i=0; i<3; i++) {
            // Cell i starts after i cells and i gaps; for example, width 306 px with spacing 3 px
            // gives itemWidth 100, so the cells start at 0, 103 and 206.
            int left = itemWidth * i + spacing * i;
            int right = left + itemWidth;
            imageViews[i].layout(left, 0, right, itemHeight);

        }

    }

    private int measuredWidth;
    private int itemWidth;
    private int itemHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Two gaps sit between three cells, and integer division drops the remainder, so a few
        // pixels may stay empty at the right edge; width 306 gives itemWidth 100 and itemHeight
        // 100*2/3 = 66.
        itemWidth = (measuredWidth - spacing * 2) / 3;
        itemHeight = itemWidth * 2 /3;
        // The children are never measured here; they get their bounds only from the layout calls
        // in onLayout.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public GroupImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setImages(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Only the first three URLs are used, and cells without a URL keep the default drawable; a
        // null or empty list leaves every cell unchanged.
        for (int i = 0; i < 3; i++) {
            if (i >= urls.size()) {
                break;
            }
            String url = urls.get(i);
            DelegatingEnvironment.getInstance().getImageLoader()
                    .load(getContext(), imageViews[i], url);
        }
    }
}
