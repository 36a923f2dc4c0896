/*
 * Row holder that shows one Banner image, sized to a third of the screen width less a margin.
 * Binding loads either the remote image URL or, when that is empty, the local image id. It records
 * a "show" event carrying the banner's getMer_id value, then sets a click listener that records a
 * "click" event and hands the banner to BannerManager.
 */
package com.pelraria.busniess.huodong.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelraria.business.App;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.busniess.huodong.bean.HuodongItemBean;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.reward.UniqueEventReporterSuffixed;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class BannerHolder extends BaseHolder {
    ImageView imageView;

    public static BannerHolder create(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.huodong_banner_item, parent, false);
        BannerHolder bannerHolder = new BannerHolder(contentView);
        return bannerHolder;
    }

    private BannerHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.iv_icon);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Height is set once per holder, not on each bind. Integer division truncates: on a
        // 1080-pixel-wide screen where dipToPx(20) returns 60, the height is (1080 - 60) / 3 = 340
        // pixels.
        layoutParams.height = (ScreenUtils.getScreenWidth(App.getContext()) - DensityUtil.dipToPx(20)) / 3;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Context context, HuodongItemBean item, int position) {
        // Must run first, because the click listener below reads this.context, which super.bind
        // sets.
        super.bind(context, item, position);

        // Every item bound here is expected to carry a Banner, since banner is dereferenced
        // without a null check.
        final Banner banner = item.getBanner();

        if (TextUtils.isEmpty(banner.getImg_url())) {
            ImageLoader2.loadImage(this.context, imageView, banner.getLocalImgId());
        } else {
            ImageLoader2.loadImage(this.context, imageView, banner.getImg_url());
        }
        // Sent on every bind, including each time a recycled view is rebound while scrolling;
        // reportOne decides whether repeats are kept.
        UniqueEventReporterSuffixed.reportOne("1500002", "entry", "", "", banner.getMer_id(), "show");

        // The listener is replaced on each bind, so a recycled view always opens the banner it
        // currently shows.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.report("1500002", "entry", "", "", banner.getMer_id(), "click");
                BannerManager.getInstance().onBannerClick(BannerHolder.this.context, banner);
            }
        });
    }
}
