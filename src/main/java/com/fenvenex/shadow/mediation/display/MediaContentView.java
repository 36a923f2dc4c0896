/*
 * Holds the single view created from a material, replacing any earlier content on each render, and
 * sets its own height. Type 32 takes the full height its parent offers, and every other type takes
 * a 16:9 height derived from the width.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.display.contract.ContentDisplay;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public class MediaContentView extends FrameLayout implements ContentDisplay {
    private boolean portrait = false;
    public MediaContentView(Context context) {
        super(context);
    }

    @Override
    public void render(int type, DisplayConfig config, DisplayableMaterial material) {
        View v = material.createView(config.context);
        int count = getChildCount();
        // onMeasure reads this flag, so a change of type only takes effect on the next measure
        // pass.
        portrait = (type == 32);

        if (count > 0) {
            removeAllViews();
        }

        if(v != null){
            // A view still under another parent must be detached first, or addView throws.
            ViewGroup vp = (ViewGroup) v.getParent();
            if (vp != null) {
                vp.removeView(v);
            }
            FrameLayout.LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            fp.gravity = Gravity.CENTER_VERTICAL;
            addView(v, fp);
        }

    }

    @Override
    public View getRoot() {
        return this;
    }


    /** @noinspection SuspiciousNameCombination*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(portrait) {
            // Keeps the offered height but makes it exact, so at most 800 becomes exactly 800.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }else{
            // Example: a width of 1080 gives 1080 / 16 * 9 = 607.5, cut to an exact height of 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)( MeasureSpec.getSize(widthMeasureSpec) / 16F * 9F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
