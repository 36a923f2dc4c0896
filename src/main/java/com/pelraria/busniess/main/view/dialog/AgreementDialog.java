/*
 * Builds the first consent dialog: it fills several text lines with the app name, opens the terms
 * or privacy page through H5Launcher, and reports disagreement straight to its AgreementCallback.
 * Agreement is indirect: tapping the agree row loads a check-box drawable into the image view, and
 * once that load succeeds, fails or throws, onAgree is posted 500 ms later. The dialog is 300 dp
 * wide and ignores back presses and outside touches.
 */
package com.pelraria.busniess.main.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelraria.business.ApiConfig;
import com.pelraria.business.report.EventReporter;
import com.pelraria.business.fragment.BaseDialog;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.b.ClickGuard;
import com.songda.luckystep.R;

/**
 * 隐私政策弹窗
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView policyContentText;
    private TextView serviceAgreementText;
    private TextView privacyPolicyText;
    private TextView remindText;
    private TextView locationText;
    private TextView fileText;
    private TextView deviceText;
    private TextView appText;
    private TextView disagreeButton;
    private RelativeLayout agreeRow;
    private SimpleDraweeView checkBox;
    /**
     * Null until setCallback; with no callback, disagree does nothing and agree only shows the
     * check box.
     */
    private AgreementCallback callback;

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_agreement, null);
        setContentView(layout);
        policyContentText = (TextView)findViewById(R.id.tv_policy_content);
        serviceAgreementText = (TextView)findViewById(R.id.tv_service_agreement);
        privacyPolicyText = (TextView)findViewById(R.id.tv_privacy_policy);
        remindText = (TextView)findViewById(R.id.tv_remind);
        locationText = (TextView)findViewById(R.id.tv_location);
        fileText = (TextView)findViewById(R.id.tv_file);
        deviceText = (TextView)findViewById(R.id.tv_device);
        appText = (TextView)findViewById(R.id.tv_app);
        disagreeButton = (TextView)findViewById(R.id.tv_disagree);
        agreeRow = (RelativeLayout)findViewById(R.id.rl_agree);
        checkBox = (SimpleDraweeView)findViewById(R.id.sdv_check_box);

        // agreement_content is read through the given context while the other strings come from
        // ResUtils; every format string receives the app name as its one argument.
        String agreementContent = String.format(context.getString(R.string.agreement_content), context.getString(R.string.app_name));
        policyContentText.setText(agreementContent);
        String appName = ResUtils.getString(R.string.app_name);
        remindText.setText(String.format(ResUtils.getString(R.string.agreement_remind), appName));
        locationText.setText(String.format(ResUtils.getString(R.string.agreement_location), appName));
        fileText.setText(String.format(ResUtils.getString(R.string.agreement_file), appName));
        deviceText.setText(String.format(ResUtils.getString(R.string.agreement_phone), appName));
        appText.setText(String.format(ResUtils.getString(R.string.agreement_app), appName));
        // Only these four views take clicks; the other text lines are static.
        serviceAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeRow.setOnClickListener(this);
        adjustWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface AgreementCallback {
        void onAgree();

        void onDisagree();
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 300 dp converted to pixels; height keeps the window's existing value.
        wl.width = DensityUtil.dipToPx(300);
        window.setAttributes(wl);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_service_agreement:
                // Opens with the context passed to the constructor, which in PrivacyFlow is the
                // activity.
                H5Launcher.startH5WithUrl(context, ApiConfig.URL_SERVICE_AGREEMENT);
                break;
            case R.id.tv_privacy_policy:
                H5Launcher.startH5WithUrl(context, ApiConfig.URL_PRIVACY_POLICY);
                break;
            case R.id.tv_disagree:
                if (callback != null) {
                    callback.onDisagree();
                }
                break;
            case R.id.rl_agree:
                // The row does not agree at once: the event is reported immediately, while onAgree
                // waits for the image load and the delay below.
                animateCheckBox();
                EventReporter.report("9000002", "page", "", "", "", "click");
                break;
            default:
                break;
        }
    }

    private void animateCheckBox() {
        try {
            // Success and failure lead to the same delayed agree, so a drawable that fails to load
            // never blocks consent.
            ImageLoader.loadResource(checkBox, R.drawable.privacy_policy_check_box, 0, new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    agreeAfterDelay();
                }

                @Override
                public void onFailure() {
                    agreeAfterDelay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous exception from the loader also agrees, so all three outcomes reach
            // agreeAfterDelay.
            agreeAfterDelay();
        }
    }

    private void agreeAfterDelay() {
        if (callback != null) {
            // new Handler() binds to the calling thread's looper; the checked box stays visible
            // for 500 ms before onAgree runs, and callback is read again when the runnable fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onAgree();
                }
            }, 500);
        }
    }
}
