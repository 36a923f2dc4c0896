/*
 * Stacks a MediaCellView and a MediaContentView in one frame, with a label image pinned
 * bottom-right above both. render shows one of the two by display type and hands it the config and
 * material: types 1, 2 and 4 go to the cell view's bind, and types 8 and 32 go to the content
 * view's render.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.contract.ContentDisplay;
import com.fenvenex.shadow.mediation.display.contract.DisplayView;
import com.fenvenex.shadow.mediation.display.contract.MediaDisplay;
import com.fenvenex.shadow.mediation.display.mediacell.MediaCellView;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;

public class MediaView extends FrameLayout implements MediaDisplay {

    private DisplayView displayView;
    private ContentDisplay contentView;
    private ImageView labelView;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        displayView = new MediaCellView(context);
        contentView = new MediaContentView(context);
        addView(displayView.getRoot());
        addView(contentView.getRoot());

        // Added last, so it draws on top of whichever media view is visible.
        labelView = new ImageViewTryCatch(context);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        addView(labelView, params);
    }

    @Override
    public void render(int displayType, DisplayConfig config, DisplayableMaterial material) {
        // Any other type changes neither visibility nor content and leaves the previous render
        // showing.
        switch (displayType){
            case 1:
            case 2:
            case 4:
                contentView.setVisibility(View.GONE);
                displayView.setVisibility(View.VISIBLE);
                displayView.bind(displayType, config, material);
                break;
            case 8:
            case 32:
                displayView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.render(displayType, config, material);
                break;
        }
    }

    @Override
    public MediaView getRoot() {
        return this;
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }
}
