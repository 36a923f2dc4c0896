/*
 * Pull-to-refresh header whose visible height is the layout height of one inflated child, which
 * starts at 0. Drag deltas arrive through pull, which resizes that child within 0..maxHeaderHeight
 * and switches between the elastic and ready-to-refresh texts around actionBarHeight. On release,
 * releaseToRefresh either starts a refresh and parks the header at actionBarHeight or collapses
 * it. completeRefresh shows the done text, then hideHeader collapses the header and later returns
 * to STATE_INIT. Animated height changes go through the single va field and are reported to the
 * optional height listener; pull's direct changes are not.
 */
package com.pelraria.common.view.xrecycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelraria.business.App;
import com.songda.luckystep.R;

/**
 * 下拉刷新的头部视图
 */
public class RefreshHeader extends LinearLayout {
    protected SimpleViewSwitcher progressSwitcher;//progressSwitcher非常简单，就是两个view的切换器
    protected TextView guideText;
    protected TextView refreshText;
    private String refreshCompleteText = App.getContext().getString(R.string.refresh_complete);
    //头部高度变化的回调
    public interface OnHeightChangeListener{
        void onHeightChanged(int height);
    }
    private OnHeightChangeListener listener;

    /**
     * The numeric order of these states matters: pull changes state only while it is at most
     * STATE_READY_REFRESH, and releaseToRefresh starts a refresh only from a state below
     * STATE_REFRESHING.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_ELASTIC = 1;
    public static final int STATE_READY_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_REFRESH_DONE = 4;

    protected int state = STATE_INIT;

    /**
     * maxHeaderHeight caps how far pull can stretch the header; actionBarHeight is both the drag
     * threshold for ready-to-refresh and the height held while refreshing.
     */
    public int maxHeaderHeight;
    public int actionBarHeight;
    private LinearLayout headerLayout;
    private ValueAnimator va;
    //累计的、尚未应用到高度上的拖动偏移
    private float offsetMargin;

    public RefreshHeader(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The inflated layout is what actually grows: it is added with height 0, so the header
        // starts fully hidden, and getVisibleHeight reads this child's layout height.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.lay_refresh, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        this.setLayoutParams(params);
        this.setPadding(0, 0, 0, 0);
        this.addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        this.setGravity(Gravity.BOTTOM);

        refreshText = (TextView) findViewById(R.id.tv_refresh);
        guideText = (TextView) findViewById(R.id.refresh_guide_textview);
        progressSwitcher = (SimpleViewSwitcher) findViewById(R.id.header_progressbar);
        measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionBarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
        maxHeaderHeight = (int) getResources().getDimension(R.dimen.header_max_height);
    }

    public void showLoadingBar() {
        ProgressBar pb = new ProgressBar(getContext());
        pb.setIndeterminate(true);
        pb.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),R.drawable.progressbar_my_stytle));
        progressSwitcher.setView(pb);
    }

    public void setState(int state) {
        // Re-entering the current state does nothing, so repeated pull events with the same
        // outcome neither rewrite texts nor restart the refresh animation.
        if (state == this.state) {
            return;
        }
        // Entering STATE_REFRESHING shows the progress view and animates the header to
        // actionBarHeight; every other state hides the progress view.
        if (state == STATE_REFRESHING) {
            progressSwitcher.setVisibility(View.VISIBLE);
            animateHeightTo(actionBarHeight);
        } else if (state == STATE_REFRESH_DONE) {
            progressSwitcher.setVisibility(View.GONE);
        } else {
            progressSwitcher.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_INIT:
            case STATE_ELASTIC:
                refreshText.setVisibility(View.VISIBLE);
                guideText.setVisibility(View.GONE);
                refreshText.setText(App.getContext().getString(R.string.pull_down_to_refresh));
                break;
            case STATE_READY_REFRESH:
                if (this.state != STATE_READY_REFRESH) {
                    refreshText.setVisibility(View.VISIBLE);
                    guideText.setVisibility(View.GONE);
                    refreshText.setText(App.getContext().getString(R.string.let_go_to_refresh));
                }
                break;
            case STATE_REFRESHING:
                refreshText.setVisibility(View.VISIBLE);
                guideText.setVisibility(View.GONE);
                refreshText.setText(App.getContext().getString(R.string.refreshing));
                break;
            case STATE_REFRESH_DONE:
                refreshText.setVisibility(View.GONE);
                guideText.setVisibility(View.VISIBLE);
                guideText.setText(refreshCompleteText);
                break;
            default:
        }
        this.state = state;

    }

    public int getState() {
        return this.state;
    }

    public void completeRefresh() {
        setState(STATE_REFRESH_DONE);
        // The done text stays visible for 200 ms before the header starts collapsing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, 200);
    }

    public void setStrStateDone(String strStateDone) {
        refreshCompleteText = strStateDone;
    }

    /**
     * Negative heights become 0; there is no upper bound here, so callers such as pull clamp the
     * value themselves.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        return lp.height;
    }

    /**
     * Deltas are accumulated until they reach a whole pixel. Two calls of 0.4 leave offsetMargin
     * at 0.8 and return; a third brings it to 1.2, which applies 1 px and resets the accumulator,
     * dropping the 0.2 remainder. With actionBarHeight 150, a height of 140 pulled by 20 becomes
     * 160 and switches to STATE_READY_REFRESH. While refreshing or done, the height still follows
     * the finger but the state is left alone.
     */
    public void pull(float dOffset) {
        offsetMargin += dOffset;
        int change = (int) offsetMargin;
        if (Math.abs(change) < 1) {
            return;
        }
        int normDistance = getVisibleHeight();
        normDistance = normDistance + change;
        offsetMargin = 0;
        if(normDistance==getVisibleHeight()){
            return;
        }
        if (normDistance >= maxHeaderHeight) {
            normDistance = maxHeaderHeight;
        }
        if (normDistance <= 0) {
            normDistance = 0;
        }

        setVisibleHeight(normDistance);

        if (state <= STATE_READY_REFRESH) {
            if (normDistance > actionBarHeight) {
                setState(STATE_READY_REFRESH);
            } else {
                setState(STATE_ELASTIC);
            }
        }
    }

    /**
     * Called on release. Returns true only when this call starts a refresh, which needs the header
     * pulled past actionBarHeight from a state below STATE_REFRESHING; an ongoing refresh returns
     * false. Either way a refreshing header settles at actionBarHeight, and any other header
     * collapses to 0.
     */
    public boolean releaseToRefresh() {
        int height = getVisibleHeight();
        boolean result = false;
        if (height > actionBarHeight&&state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            result = true;
        }
        int d = state;
        if (state != STATE_REFRESHING) {
            animateHeightTo(0);
        }

        if (state == STATE_REFRESHING) {
            animateHeightTo(actionBarHeight);
        }
        return result;
    }


    /**
     * The 500 ms delay outlasts the 300 ms collapse animation, so the texts reset to STATE_INIT
     * only after the header is out of sight.
     */
    public void hideHeader() {
        animateHeightTo(0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_INIT);
            }
        }, 500);
    }

    /**
     * Any running animation is cancelled first so two animators never write the height at once.
     * The new one starts from the current height and runs for 300 ms.
     */
    protected void animateHeightTo(int targetHeight) {
        if (va != null) {
            if (va.isStarted() || va.isRunning()) {
                va.cancel();
            }
        }
        va = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int nh = (Integer) animation.getAnimatedValue();
                setVisibleHeight(nh);
                if (listener != null)
                    listener.onHeightChanged(nh);
            }
        });
        va.start();
    }

    public void setRefreshListener(OnHeightChangeListener listener){
        this.listener = listener;
    }
}
