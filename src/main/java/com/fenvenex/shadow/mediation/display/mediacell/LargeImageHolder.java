/*
 * Binds one material item into a rounded image inside a view that MediaCellView shows or hides.
 * bindImage sets the corners first. It then either stretches the view and image to fill the parent
 * or fixes the image's aspect ratio from the item's size. Finally it loads either a resource or a
 * URL into the image.
 */
package com.fenvenex.shadow.mediation.display.mediacell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class LargeImageHolder {
    private RoundImageView image;
    private View view;

    public LargeImageHolder(View view) {
        this.view = view;
        image = (RoundImageView) view.findViewById(R.id.adv_iv_image_media_cell_large);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void bindImage(MaterialItem item, float radius, float ratios[], int adWidth) {
        if (item == null) {
            return;
        }
        // A positive single radius wins over the per-corner array; with radius ≤ 0 and no array,
        // the corners are left unchanged.
        if (radius > 0) {
            image.setCornerRadius(radius);
        } else if (ratios != null) {
            image.setCornerRadius(ratios);
        }
        if (adWidth == 1) {
            // 铺满父布局
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imageParams = image.getLayoutParams();
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            image.setLayoutParams(imageParams);
        } else {
            // 固定比例
            int width = item.getWidth();
            int height = item.getHeight();
            // Default when the item has no usable size: 16/9 ≈ 1.78. With width 600 and height 300
            // the ratio becomes 2.0; a zero or negative side keeps the default.
            float ratio = 16 / 9f;
            if (width > 0 && height > 0) {
                ratio = width * 1f / height;
            }
            image.setRatio(ratio);
        }

        int type = item.getType();
        // A positive type is used directly as a drawable resource id. Otherwise the item's URL
        // goes to the shared image loader, and a null or empty URL leaves the image as it was.
        if (type > 0) {
            image.setImageResource(type);
        } else {
            String url = item.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Context c = image.getContext();
            DelegatingEnvironment.getInstance().getImageLoader().load(c, image, url);
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
