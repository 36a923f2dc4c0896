/*
 * Holder for the list's top bar row, which contains a Lottie animation and a
 * HomeRefreshLoadingView. The constructor sizes the animation to the full screen width at a fixed
 * aspect ratio. bind only stores the item. bindRefreshListener, which the adapter calls at
 * creation time, connects a RefreshListener to the loading view.
 */
package com.pelraria.busniess.huodong.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.busniess.huodong.bean.HuodongItemBean;
import com.pelraria.common.view.xrecycleview.HomeRefreshLoadingView;
import com.pelraria.common.view.xrecycleview.RefreshListener;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

public class TopBarHolder extends BaseHolder {
    private LottieAnimationView lottieView;
    private HomeRefreshLoadingView refreshLoadingView;

    public static TopBarHolder create(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.huodong_topbar_item, parent, false);
        TopBarHolder bannerHolder = new TopBarHolder(contentView);
        return bannerHolder;
    }

    private TopBarHolder(@NonNull View itemView) {
        super(itemView);

        lottieView = itemView.findViewById(R.id.lot_anim);
        refreshLoadingView = this.itemView.findViewById(R.id.home_refresh_loading);

        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(itemView.getContext());
        layoutParams.width = screenWidth;
        // The height is about 0.4667 of the width, truncated to int, so a 1080-pixel-wide screen
        // gives 504 pixels.
        layoutParams.height = (int) (screenWidth * 0.46666667f);
        lottieView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Context context, HuodongItemBean item, int position) {
        super.bind(context, item, position);
    }

    public void bindRefreshListener(RefreshListener refreshListener) {
        // View.post runs the hand-off on the UI thread's queue, or after the view is attached if
        // it is not attached yet. The listener therefore receives the loading view only at that
        // point, not during this call.
        refreshLoadingView.post(new Runnable() {
            @Override
            public void run() {
                refreshListener.setRefreshListener(refreshLoadingView);
            }
        });
    }
}
