package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.widget.OverlayActionListener;
import com.fenvenex.xm.util.Checker;
import com.fenvenex.xm.util.DownloadListener2;
import com.fenvenex.xm.view.RatingView;
import com.fenvenex.xm.view.overlay.PlaybackControl;
import com.fenvenex.xm.view.overlay.TrackingCallback;

/**
 * 尾屏弹窗基类
 */
public abstract class BaseTailDialog implements View.OnClickListener, PlaybackControl, TrackingCallback {
    protected BaseAd adInfo;
    protected Activity activity;
    protected ImageView endImage;
    protected View downloadView;
    protected LinearLayout bgLayout;
    protected XMContainer container;
    private TailDialog dialog;
    private DownloadListener2 impressionTracker;

    private RatingView ratingView;
    private ImageView iconView;
    private TextView operationView;
    private TextView peopleNumView;
    private TextView descView;

    private AdSize touchInfo = new AdSize();

    private final boolean dismissOnTouch;
    private OverlayActionListener adListener;

    public BaseTailDialog(Activity activity, BaseAd adInfo, OverlayActionListener adListener) {
        this(activity, adInfo, false, adListener);
    }

    public BaseTailDialog(Activity activity, BaseAd adInfo, boolean dismissOnTouch, OverlayActionListener adListener) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.dismissOnTouch = dismissOnTouch;
        this.adListener = adListener;
    }

    @Override
    public void onClosed() {
        container = (XMContainer) LayoutInflater.from(activity).inflate(getLayoutId(), null);

        iconView = container.findViewById(R.id.xm_iv_icon);
        peopleNumView = container.findViewById(R.id.xm_tv_people_num);
        descView = container.findViewById(R.id.xm_tv_desc);
        ratingView = container.findViewById(R.id.xm_rs_starts);
        bgLayout = container.findViewById(R.id.xm_ll_bg);
        downloadView = container.findViewById(R.id.xm_ll_download);
        endImage = container.findViewById(R.id.xm_iv_end_image);
        TextView titleView = container.findViewById(R.id.xm_tv_title);
        ImageView labelView = container.findViewById(R.id.xm_iv_label);
        container.findViewById(R.id.xm_ll_root).setOnClickListener(this);

        final View closeView = container.findViewById(R.id.xm_iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
            closeView.setVisibility(View.INVISIBLE);
            // 延迟显示关闭按钮
            DelegatingEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, adInfo.getTimestamp());
        }

        operationView = container.findViewById(R.id.xm_tv_operation);

        View fakeClose = container.findViewById(R.id.xm_iv_close_fake);
        if (fakeClose != null && adInfo.isClickable()) {
            fakeClose.setOnClickListener(this);
        } else {
            Checker.setVisibility(fakeClose, View.GONE);
        }

        descView.setText(adInfo.getPreviewUrl());
        ImageLoader.getInstance().displayImage(activity, iconView, adInfo.getVideoUrl());
        Checker.bindLabel(labelView, adInfo.getSource());
        titleView.setText(adInfo.getAdId());
        peopleNumView.setText("" + adInfo.getHeight());
        ratingView.setRating("5", "" + adInfo.getPrice());
        // 记录按下和抬起的坐标，点击时一并回调
        container.setXMOnTouchListener(new XMContainer.TouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int width = v.getWidth();
                    int height = v.getHeight();
                    touchInfo.setStartX(x);
                    touchInfo.setStartY(y);
                    touchInfo.setEndX(x);
                    touchInfo.setEndY(y);
                    touchInfo.setWidth(width);
                    touchInfo.setHeight(height);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int endX = (int) event.getX();
                    int endY = (int) event.getY();
                    touchInfo.setEndX(endX);
                    touchInfo.setEndY(endY);
                }
            }
        });

        setupExtraViews();

        dialog = new TailDialog(activity, R.style.XMDialogStyleLight);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(this);

        if (DelegatingEnvironment.getInstance().isActivityValid(activity)) {
            dialog.show();
        }
    }

    protected void setupFakeClose() {
        View fakeClose = container.findViewById(R.id.xm_iv_close_fake);
        if (fakeClose != null && adInfo.isClickable()) {
            fakeClose.setVisibility(View.VISIBLE);
            fakeClose.setOnClickListener(this);
        } else {
            Checker.setVisibility(fakeClose, View.INVISIBLE);
        }
    }


    @Override
    public void onError(String error) {
        operationView.setText(error);
    }

    @Override
    public void play() {
        if (impressionTracker == null) {
            impressionTracker = new DownloadListener2();
            impressionTracker.start(downloadView);
        }
    }

    @Override
    public void pause() {
        DownloadListener2 impressedTracker = impressionTracker;
        if (impressedTracker != null) {
            impressedTracker.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (shouldInterceptClick(v)) {
            return;
        }
        if (v.getId() == R.id.xm_iv_close) {
            dialog.dismiss();
            adListener.onClose();
        } else {
            adListener.onTouch(touchInfo);
        }
    }

    protected boolean shouldInterceptClick(View v) {
        return false;
    }

    protected abstract void setupExtraViews();

    protected abstract int getLayoutId();
}
