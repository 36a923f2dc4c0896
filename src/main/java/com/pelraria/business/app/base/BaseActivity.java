/*
 * Base Activity that keeps each screen in ActivityStack from onCreate to onDestroy and gives
 * subclasses hooks with default answers. Its validity checks combine its own destroyed flag, the
 * platform's isDestroyed and isFinishing, so isPageInvalid turns true once the screen is finishing
 * or destroyed.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelraria.business.app.event2.ActivityStack;

/**
 * Base of the app's screens: registers each one in ActivityStack while it lives, and routes the
 * swipe-back switch to canSlideBack().
 */
public class BaseActivity extends SwipeBackBySystemActivity {

    protected Activity activity;
    protected Context context;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the screens draw under a translucent status bar and pad their title bars by its height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity = this;
        context = this;
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before removal and before super.onDestroy, so isActivityDestroyed
        // already reports true to anything that runs during the rest of teardown.
        destroyed = true;
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    public boolean isActivityDestroyed() {
        // The own flag and the platform's isDestroyed both count; either one makes this true.
        return destroyed || isDestroyed();
    }

    public boolean isActivityInvalid() {
        return isFinishing() || isActivityDestroyed();
    }

    public boolean isPageInvalid() {
        return isActivityInvalid();
    }

    protected boolean isSplashDisabled() {
        return false;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    protected boolean isDefaultBehaviorEnabled() {
        return true;
    }

    protected boolean canSlideBack() {
        return true;
    }

    @Override
    public boolean isSwipeDisabled() {
        // Subclasses change swipe-back only through canSlideBack; returning false there disables
        // the swipe.
        return !canSlideBack();
    }
}
