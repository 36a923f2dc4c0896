/*
 * Binds one material item into a rounded image fixed at a 3:2 aspect ratio (3/2 = 1.5), inside a
 * view that MediaCellView toggles with show and hide.
 */
package com.fenvenex.shadow.mediation.display.mediacell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.view.RoundImageView;

public class SmallImageHolder {
    private RoundImageView image;
    private View view;

    public SmallImageHolder(View view) {
        this.view = view;
        image = (RoundImageView) view.findViewById(R.id.adv_iv_image_media_cell_small);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void bindImage(MaterialItem item) {
        if (item == null) {
            return;
        }
        image.setRatio(3 / 2f);
        int type = item.getType();
        // A positive type is taken as a drawable resource id. Otherwise the URL goes to the shared
        // image loader, and a null or empty URL stops here with the image untouched.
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
