/*
 * An overlay with two states: a loading panel with an animated image and an error panel with a
 * retry button, both inflated into this layout. showLoading records when loading began, and
 * hideDelayed uses that time to keep the overlay up for at least 500 ms. showError swaps the
 * panels and styles the retry button. Taps on retry reach the registered ErrorClickListener.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.lib.common.b.ShapeUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.songda.luckystep.R;

public class CommonLoadingView extends RelativeLayout implements View.OnClickListener {
    private TextView retryText;
    private RelativeLayout errorLayout;

    private LinearLayout loadingLayout;
    private SimpleDraweeView loadingImage;
    private FrameLayout specialBgLayout;

    private ErrorClickListener errorClickListener;
    private boolean specialBgEnabled;

    /**
     * Wall-clock milliseconds of the last showLoading call. If hideDelayed runs before any
     * showLoading, this is still 0, the elapsed time is huge and the hide runs with no delay.
     */
    private long showStartTime;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_common_loading,this);
        retryText = findViewById(R.id.txt_retry);
        errorLayout = findViewById(R.id.rl_error);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingImage = findViewById(R.id.sdv_loading);
        specialBgLayout = findViewById(R.id.fr_special_bg);

        // With no listener set, a retry tap does nothing.
        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorClickListener != null) {
                    errorClickListener.onRetry();
                }
            }
        });
    }

    public interface ErrorClickListener {
        void onRetry();
    }

    /**
     * This only takes effect on the next showLoading call, and nothing in this class turns it back
     * off.
     */
    public void enableSpecialBg() {
        specialBgEnabled = true;
    }

    public void showLoading() {
        if (specialBgEnabled) {
            specialBgLayout.setBackgroundResource(R.drawable.task_center_dog_h5_load_bg);
        }
        showStartTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        ImageLoader.load(getContext(), loadingImage, R.drawable.common_loading_anim);
        errorLayout.setVisibility(GONE);
    }

    public void hideDelayed() {
        // Elapsed time since showLoading; for example, 200 ms elapsed gives a 300 ms delay, and
        // 800 ms elapsed gives 0.
        long delayedHideTime = System.currentTimeMillis() - showStartTime;
        // keep the loading view visible for at least 500ms
        delayedHideTime = delayedHideTime < 500 ? 500 - delayedHideTime : 0;
        // Each call posts its own hide, and a later showLoading does not remove it, so a pending
        // hide still runs after that.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, delayedHideTime);
    }

    public void showError() {
        setVisibility(VISIBLE);
        // The retry button background is rebuilt on every call from the theme color and two dp
        // values converted to pixels.
        retryText.setBackground(ShapeUtils.createStrokeDrawable(ContextCompat.getColor(getContext(), R.color.mine_login_color), DensityUtil.dipToPx(17), DensityUtil.dipToPx(1)));
        errorLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
    }

    public void reset() {

    }

    public void setOnErrorClickListener(ErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    @Override
    public void onClick(View v) {

    }
}
