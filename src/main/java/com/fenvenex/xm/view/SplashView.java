/*
 * Full-screen splash layout holding a splash image, a logo and a skip text, exposed as public
 * fields. An animatable drawable given to setDrawable runs only while the view is attached. The
 * attached flag tracks the window state and animating records whether this view started the
 * animation, so attach starts it once and detach stops it.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.xm.util.Checker;

public class SplashView extends RelativeLayout {
    public ImageView splashImage;
    public ImageView logoImage;
    public TextView skipText;
    private Drawable drawable;
    private boolean attached = false;
    private boolean animating = false;

    public SplashView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.inflate(context, R.layout.xm_splash, this);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        skipText = (TextView) findViewById(R.id.tv_skip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Starts a drawable that was set before attach; the animating flag prevents a second
        // start.
        if (!animating && drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            animating = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animating && drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
            animating = false;
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        splashImage.setImageDrawable(drawable);
        // If the view is not attached yet, starting is deferred to onAttachedToWindow.
        if (drawable instanceof Animatable && attached) {
            ((Animatable) drawable).start();
            animating = true;
        }
    }

    public void setSkipListener(View.OnClickListener listener) {
        skipText.setOnClickListener(listener);
    }

    public void setSkipText(String value) {
        skipText.setText(value);
    }

    public void loadLogo(String url) {
        Checker.loadImage(logoImage, url);
    }
}
