/*
 * Flies eight coin images from their laid-out positions to a target view's screen position,
 * shrinking each to half size on the way. startAnimation records the target, then after a layout
 * pass gives every coin two parallel animators with growing start delays. Each coin's end handler
 * hides it and counts it, so an optional OnCoinAnimationListener hears when the first and the last
 * coin arrive.
 */
package com.pelraria.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;

public class CoinReceiveView extends FrameLayout {

    private Context context;
    private ImageView coinView1;
    private ImageView coinView2;
    private ImageView coinView3;
    private ImageView coinView4;
    private ImageView coinView5;
    private ImageView coinView6;
    private ImageView coinView7;
    private ImageView coinView8;

    private List<ImageView> coinViews;

    /**
     * startDelay is cumulative: animateCoin adds delayStep before each coin, so on the first run
     * the eight coins start at 140, 220, and so on up to 700 ms; neither it nor finishedCount is
     * reset between runs.
     */
    private long startDelay = 60;
    private long delayStep = 80;
    /**
     * Counts coins whose move animation has ended; compared against coinViews.size() to fire the
     * listener callbacks.
     */
    private int finishedCount;
    private OnCoinAnimationListener coinListener;

    public CoinReceiveView(Context context) {
        this(context,null);
    }

    public CoinReceiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinReceiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View rootview = LayoutInflater.from(context).inflate(R.layout.coin_receive_anim_view,this);
        coinView1 = (ImageView) rootview.findViewById(R.id.img_coin1);
        coinView2 = (ImageView) rootview.findViewById(R.id.img_coin2);
        coinView3 = (ImageView) rootview.findViewById(R.id.img_coin3);
        coinView4 = (ImageView) rootview.findViewById(R.id.img_coin4);
        coinView5 = (ImageView) rootview.findViewById(R.id.img_coin5);
        coinView6 = (ImageView) rootview.findViewById(R.id.img_coin6);
        coinView7 = (ImageView) rootview.findViewById(R.id.img_coin7);
        coinView8 = (ImageView) rootview.findViewById(R.id.img_coin8);

        coinViews = new ArrayList<>();
        coinViews.add(coinView1);
        coinViews.add(coinView2);
        coinViews.add(coinView3);
        coinViews.add(coinView4);
        coinViews.add(coinView5);
        coinViews.add(coinView6);
        coinViews.add(coinView7);
        coinViews.add(coinView8);
    }

    public void startAnimation(View targetView) {
        int[] targetPos = new int[2];
        targetView.getLocationOnScreen(targetPos);
        final Point targetPoint = new Point(targetPos[0],targetPos[1]);
        // Posted so the coins have been measured and laid out before their widths and screen
        // positions are read.
        post(new Runnable() {
            @Override
            public void run() {
                // Shifts the shared target left by half a coin width (a 40 px coin lands 20 px
                // left of the target's edge); done once before the loop because every animator
                // ends at this same Point.
                targetPoint.x -= coinView1.getWidth() / 2;
                for(ImageView coinView : coinViews) {
                    animateCoin(coinView, targetPoint);
                }
            }
        });
    }

    /**
     * Position and scale animators share the 350 ms duration and the start delay, so each coin
     * shrinks from 1 to 0.5 exactly while it travels.
     */
    private void animateCoin(final ImageView coinView, final Point targetPoint) {
        startDelay = startDelay + delayStep;
        int[] startPos = new int[2];
        coinView.getLocationOnScreen(startPos);
        Point startPoint = new Point(startPos[0],startPos[1]);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(),startPoint,targetPoint);
        valueAnimator.setDuration(350);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The coin's image must be an AnimationDrawable, otherwise this cast throws; its
                // frame animation starts only when the coin starts moving.
                AnimationDrawable coinBackground = (AnimationDrawable) coinView.getDrawable();
                coinBackground.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinView.setVisibility(GONE);
                finishedCount ++;
                if (finishedCount == 1 && coinListener != null) {
                    // The period is the gap between the first and last coin ending: starts are 80
                    // ms apart and durations equal, so with eight coins the last ends 80 × 7 = 560
                    // ms after the first.
                    coinListener.onFirstCoinEnd(delayStep * (coinViews.size() - 1));
                }
                if (finishedCount == coinViews.size() && coinListener != null) {
                    coinListener.onAllCoinsEnd();
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point curPoint = (Point) animation.getAnimatedValue();
                coinView.setX(curPoint.x);
                coinView.setY(curPoint.y);
            }
        });
        valueAnimator.start();

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f,0.5f);
        scaleAnimator.setDuration(350);
        scaleAnimator.setStartDelay(startDelay);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                coinView.setScaleX(fraction);
                coinView.setScaleY(fraction);
            }
        });
        scaleAnimator.start();
    }

    public void setOnCoinAnimationListener(OnCoinAnimationListener listener) {
        this.coinListener = listener;
    }

    public interface OnCoinAnimationListener {
        void onFirstCoinEnd(long period);
        void onAllCoinsEnd();
    }
}
