/*
 * An AdvView subclass whose only change is the layout it supplies through getLayoutId. The
 * constructor takes the XML-inflation signature.
 */
package com.pelraria.busniess.walkmatch.view.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.songda.luckystep.R;
import com.fenvenex.shadow.mediation.display.AdvView;

public class WalkMatchMaterialView extends AdvView {

    public WalkMatchMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The parent class asks for this resource ID to build the ad view's contents.
        return R.layout.walk_match_material_view;
    }
}
