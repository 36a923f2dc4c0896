/*
 * Horizontal row of dot ImageViews for a banner indicator. setCountNum rebuilds the row with every
 * dot unselected, and setSelectOrder then marks one dot by index. setCountNum must therefore run
 * before setSelectOrder.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelraria.business.R;

/**
 * 圆荀图片数量
 */
public class ImageCountView extends LinearLayout {

    private ImageView[] dots;

    /**
     * Despite the "Color" names, these fields hold drawable resource ids that are passed to
     * setImageResource.
     */
    private int selectedColor = R.drawable.banner_dot_selected;
    private int unselectedColor = R.drawable.banner_dot_normal;

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void setCountNum(int count){
        // Removes only the dots this view added earlier and leaves any other children in place.
        if (dots != null) {
            for (int i = 0; i < dots.length; i++)
                this.removeView(dots[i]);
        }

        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(unselectedColor);
            // The padding is 5 raw pixels on each side, not dp.
            dots[i].setPadding(5, 0, 5, 0);
            this.addView(dots[i]);
        }
    }

    public void setSelectOrder(int order){
        // An index past the last dot leaves every dot unchanged, and a negative index marks none
        // as selected. With 3 dots, order 3 returns at once, while order 1 selects the middle dot.
        if (order >= dots.length) return;

        int i = 0;
        for (ImageView img : dots) {
            if (i == order)
                img.setImageResource(selectedColor);
            else
                img.setImageResource(unselectedColor);
            i++;
        }
    }

}
