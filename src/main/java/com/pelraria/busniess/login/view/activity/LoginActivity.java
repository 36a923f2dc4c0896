/*
 * Shows the sign-in screen with Google and Facebook buttons plus links to the terms and privacy
 * pages. A button tap reports an event, shows a loading dialog and passes a numeric login type to
 * LoginManager. The callback either hides the dialog and toasts the error, or hides it, asks
 * LoginRouter where to go next using this activity's intent extras, and finishes. Results from
 * other activities are forwarded to the third-party SDK and to Google sign-in, and the SDK is
 * released when the activity is destroyed.
 */
package com.pelraria.busniess.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.LoginRouter;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.busniess.signin.GoogleSignInManager;
import com.pelraria.busniess.social.ThirdPartyLoginSdk;
import com.pelraria.lib.common.b.ClickGuard;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.b.ShapeUtils;
import com.songda.luckystep.R;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView serviceAgreementText;
    private TextView privacyPolicyText;
    private RelativeLayout googleButton;
    private RelativeLayout facebookButton;
    /**
     * Created on the first showLoading call and reused for later login attempts; null until then.
     */
    private LoadingDialog loadingDialog;

    /**
     * 跳转登录页的快捷方法
     */
    public static void start(Context context) {
        // Delegates to LoginRouter with a null second argument instead of building an Intent here.
        LoginRouter.getInstance(context).launch(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null without it
        // and the setBackgroundDrawable and setText calls there would throw.
        setContentView(R.layout.activity_login);
        initViews();
        // Listeners are bound after initViews because they attach to the fields it assigns.
        bindListeners();
    }

    @Override
    protected boolean isDefaultBehaviorEnabled() {
        return false;
    }

    /**
     * 初始化视图：适配标题栏、设置按钮背景、显示协议文字
     */
    private void initViews() {
        ScreenUtils.fitTitleBar(this, (RelativeLayout)findViewById(R.id.rl_titlebar));
        googleButton = (RelativeLayout)findViewById(R.id.rl_google);
        facebookButton = (RelativeLayout)findViewById(R.id.rl_facebook);

        // getDimension returns pixels as a float and the cast truncates, so a radius of 22.5 px
        // becomes 22.
        int radius = (int)getResources().getDimension(R.dimen.login_btn_radius);
        googleButton.setBackgroundDrawable(ShapeUtils.createSolidDrawable(
            getResources().getColor(R.color.login_btn_bg_google), radius));
        facebookButton.setBackgroundDrawable(ShapeUtils.createSolidDrawable(
            getResources().getColor(R.color.login_btn_bg_facebook), radius));

        serviceAgreementText = (TextView)findViewById(R.id.tv_service_agreement);
        privacyPolicyText = (TextView)findViewById(R.id.tv_privacy_policy);
        backButton = (ImageView)findViewById(R.id.iv_back);

        serviceAgreementText.setText(" T&C ");
        privacyPolicyText.setText(" " + getString(R.string.privacy_policy));

        // Reports the page-show event each time onCreate runs.
        EventReporter.report("9000001", "page", "", "", "", "show");
    }

    private void bindListeners() {
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        serviceAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.isClickAllowed returns false the click is dropped entirely, before any
        // event is reported or login started.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_google:
                // The Google tap reports "1" and passes login type 24; the Facebook tap below
                // reports "2" and passes 23.
                EventReporter.report("9000001", "page", "", "", "1", "click");
                login(24);
                break;
            case R.id.rl_facebook:
                EventReporter.report("9000001", "page", "", "", "2", "click");
                login(23);
                break;
            case R.id.tv_service_agreement:
                H5Launcher.startH5WithUrl(this, ApiConfig.URL_SERVICE_AGREEMENT);
                break;
            case R.id.tv_privacy_policy:
                H5Launcher.startH5WithUrl(this, ApiConfig.URL_PRIVACY_POLICY);
                break;
            default:
                break;
        }
    }

    /** 转发第三方SDK回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the third-party SDK first, then the base class, then Google
        // sign-in, which is given only the request code and data, not the result code.
        ThirdPartyLoginSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignInManager.getInstance().onActivityResult(requestCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared SDK instance is released each time this activity is destroyed, whether or not
        // a login was attempted.
        ThirdPartyLoginSdk.getInstance().release();
    }

    /** 触发登录 */
    private void login(int type) {
        showLoading();
        LoginManager.getInstance().login(this, type, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess();
            }

            @Override
            public void onError(int type, int errorCode, String errorMsg) {
                // Any error closes the loading dialog; a null or empty message shows no toast, so
                // the user is simply left on the buttons.
                hideLoading();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastHelper.show(errorMsg);
                }
            }
        });
    }

    /** 登录成功 */
    private void onLoginSuccess() {
        hideLoading();
        // The extras of the intent that opened this screen are handed to the router to pick the
        // next destination; finish then removes the login screen.
        LoginRouter.getInstance(context).jumpAfterLogin(context, getIntent().getExtras());
        finish();
    }

    public void showLoading() {
        // Skips all dialog work once the page is invalid, which a login callback arriving late
        // could otherwise hit.
        if (isPageInvalid())
            return;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(this);
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (isPageInvalid())
            return;
        // Dismisses only a dialog that exists and is showing, so hideLoading before any
        // showLoading does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
