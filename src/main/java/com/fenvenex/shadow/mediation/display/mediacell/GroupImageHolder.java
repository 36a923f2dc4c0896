/*
 * Wraps an inflated group-image view. bindImages turns a list of material items into their URLs
 * and hands them to the GroupImageLayout, while show and hide switch the whole view between
 * VISIBLE and GONE.
 */
package com.fenvenex.shadow.mediation.display.mediacell;

import android.view.View;

import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.view.GroupImageLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupImageHolder {
    private GroupImageLayout groupLayout;
    private View view;

    public GroupImageHolder(View view) {
        this.view = view;
        groupLayout = (GroupImageLayout) view.findViewById(R.id.adv_image_media_cell_group);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void bindImages(List<MaterialItem> materials) {
        if (materials == null) {
            return;
        }

        // Only each item's URL is kept, in list order; sizing the list to materials.size() avoids
        // regrowth.
        ArrayList<String> urls = new ArrayList<>(materials.size());
        for (MaterialItem item : materials) {
            urls.add(item.getUrl());
        }
        groupLayout.setImages(urls);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }
}
