/*
 * Frame view that shows one material in one of three layouts chosen by adStyle: style 1 uses the
 * large holder, 4 the group holder and 2 the small holder. Each holder sits behind a ViewStub in
 * the inflated layout and is created on first use. bind hides the other two holders, shows or
 * creates the chosen one, and then binds the material's items to it. Any other adStyle changes
 * nothing.
 */
package com.fenvenex.shadow.mediation.display.mediacell;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayView;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.List;

public class MediaCellView extends FrameLayout implements DisplayView {
    /**
     * Holder fields stay null until their stub is first inflated and are then reused across bind
     * calls, so each stub is inflated at most once. This matters because a ViewStub leaves the
     * hierarchy after inflate and cannot be found again.
     */
    private LargeImageHolder largeHolder;
    private GroupImageHolder groupHolder;
    private SmallImageHolder smallHolder;

    public MediaCellView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the shell layout containing the three stubs directly into this frame.
        inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public void bind(int adStyle, DisplayConfig config, DisplayableMaterial material) {
        if (adStyle == 1) {
            // 展现大图
            if (groupHolder != null) {
                groupHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.hide();
            }
            if (largeHolder != null) {
                largeHolder.show();
            }
            if (largeHolder == null) {
                ViewStub chunkStub = (ViewStub) findViewById(R.id.adv_image_media_cell_large_stub);
                View chunk = chunkStub.inflate();
                largeHolder = new LargeImageHolder(chunk);
            }
            List<MaterialItem> items = material.getItems();
            // With no items, the chosen holder is still made visible but is not rebound.
            if (items == null || items.isEmpty()) {
                return;
            }
            MaterialItem first = items.get(0);
            // config.ratio is passed as the corner radius, config.sizeRatios as the per-corner
            // radii, and config.width as the fill flag (1 fills the parent).
            largeHolder.bindImage(first, config.ratio, config.sizeRatios, config.width);
        } else if (adStyle == 4) {
            // 展现组图
            if (largeHolder != null) {
                largeHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.hide();
            }
            if (groupHolder != null) {
                groupHolder.show();
            }
            if (groupHolder == null) {
                ViewStub groupStub = (ViewStub) findViewById(R.id.adv_image_media_cell_group_stub);
                View group = groupStub.inflate();
                groupHolder = new GroupImageHolder(group);
            }
            List<MaterialItem> items = material.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            groupHolder.bindImages(items);
        } else if (adStyle == 2) {
            // 展现小图
            if (groupHolder != null) {
                groupHolder.hide();
            }
            if (largeHolder != null) {
                largeHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.show();
            }
            if (smallHolder == null) {
                ViewStub smallStub = findViewById(R.id.adv_image_media_cell_small_stub);
                View smallChunk = smallStub.inflate();
                smallHolder = new SmallImageHolder(smallChunk);
            }
            List<MaterialItem> items = material.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            MaterialItem first = items.get(0);
            // Only the first item is used, as in the large style; the group style passes the whole
            // list.
            smallHolder.bindImage(first);
        }
    }

    @Override
    public View getRoot() {
        return this;
    }
}
