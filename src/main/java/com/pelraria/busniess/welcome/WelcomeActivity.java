/*
 * Launch screen that exits at once if the main screen is already running. Otherwise it starts
 * background services, runs the privacy flow and then shows a splash driven by SplashController.
 * When the splash reports it is finished, the activity opens MainActivity, passes along any launch
 * tag and URL, and finishes itself. A result for permission request 1000 also reports a
 * phone-state grant to the channel manager, asks for location, shows the splash and checks login.
 * Resume, pause and destroy are forwarded to the splash controller once it exists.
 */
package com.pelraria.busniess.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import android.shadow.branch.splash.SplashController;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.check.LoginChecker;
import com.pelraria.busniess.main.startup.PrivacyFlow;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.welcome.startup.StartupServices;
import com.pelraria.common.util.AppLauncher;
import com.songda.luckystep.R;
import com.xm.report.ChannelManager;
import com.xm.xmcommon.business.location.LocationHelper;

public class WelcomeActivity extends BaseActivity implements SplashController.SplashListener {

    /**
     * Null until showSplash runs, which is why each lifecycle forward checks it first.
     */
    private SplashController splashView;
    /**
     * One-shot guard so showSplash builds the splash only once. Both the privacy flow callback and
     * the permission result call it.
     */
    private boolean splashPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When MainActivity is already running, this instance closes before any services or splash
        // are started.
        if (AppLauncher.isMainActivityRunning()) {
            finish();
            return;
        }
        StartupServices.startServices(getApplicationContext());
        PrivacyFlow.start(this, new PrivacyFlow.FlowCallback() {
            @Override
            public void onFinished() {
                showSplash();
            }
        });
    }

    private void showSplash() {
        if (!splashPending) {
            return;
        }
        // The flag is cleared before the controller is built, so any later call returns early.
        splashPending = false;
        splashView = new SplashController(this, this, 0);
        View view = splashView.inflateView();
        view.setFitsSystemWindows(true);
        setContentView(view);
        // Start is called only after the controller's view is set as the content.
        splashView.start();
    }

    /**
     * Copies intent_tag and intent_url only when the tag is positive. A missing tag reads as 0, so
     * nothing is copied. Example: tag 3 with no URL copies the tag and a null URL.
     */
    private void copyLaunchExtras(Intent target) {
        Intent source = getIntent();
        if (source == null) {
            return;
        }
        int tag = source.getIntExtra("intent_tag", 0);
        String url = source.getStringExtra("intent_url");
        if (tag > 0) {
            target.putExtra("intent_tag", tag);
            target.putExtra("intent_url", url);
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        copyLaunchExtras(intent);
        startActivity(intent);
        finish();
        // The fade animation is set right after startActivity and finish so that it applies to
        // this switch of screens.
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashView != null) {
            splashView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            splashView.onPause();
        }
    }

    @Override
    protected boolean isSplashDisabled() {
        return false;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashView != null) {
            splashView.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled here. Any other code goes to the superclass alone.
        if (requestCode == 1000) {
            // On Android 10 and later, the grant is read from the live permission state plus a
            // stored flag. Older versions read the result arrays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean hasPermission = SharedPrefs.getBoolean(
                        "key_read_phone_state_permission_granted", false);
                // Already recorded as granted: the channel is not told again, but the flow goes on.
                // The flag is stored only when the permission is held. A denial leaves it false,
                // so this branch runs again on the next result.
                if (!hasPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ChannelManager.getInstance().onPhoneStateGranted();
                    SharedPrefs.putBoolean(
                            "key_read_phone_state_permission_granted", true);
                }
            } else {
                // Scans for READ_PHONE_STATE and stops at the first match. The channel is told
                // only if that entry was granted, and an empty array skips the scan.
                if (permissions.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                ChannelManager.getInstance().onPhoneStateGranted();
                            }
                            break;
                        }
                    }
                }
            }
            // These steps run whatever the request's outcome, so a denial still leads on to the
            // splash and the login check.
            LocationHelper.getInstance().requestLocation(activity);
            showSplash();
            LoginChecker.showLoginIfNeeded();
        }
    }

    @Override
    public void onSplashReady() {
    }

    @Override
    public void onSplashFinished() {
        // Navigation is skipped when isActivityInvalid reports true, so a late splash callback
        // does not open MainActivity.
        if (isActivityInvalid()) {
            return;
        }
        openMainActivity();
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }
}
