/*
 * Builds the second consent dialog, shown after the first is declined, with agree and disagree
 * buttons that forward to an AgreementAgainCallback. The title is formatted with the app name, and
 * back presses and outside touches are ignored, so only a button tap moves the flow on.
 */
package com.pelraria.busniess.main.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.fragment.BaseDialog;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.lib.common.b.ClickGuard;
import com.songda.luckystep.R;

public class AgreementAgainDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView titleText;
    private TextView policyContentText;
    private TextView agreeButton;
    private TextView disagreeButton;
    /**
     * Set after construction; while null, button taps do nothing.
     */
    private AgreementAgainCallback callback;

    public AgreementAgainDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_agreement_again, null);
        setContentView(layout);
        titleText = (TextView)findViewById(R.id.tv_title);
        policyContentText = (TextView)findViewById(R.id.tv_policy_content);
        disagreeButton = (TextView)findViewById(R.id.tv_disagree);
        agreeButton = (TextView)findViewById(R.id.tv_agree);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        // The app name is the only argument; a title format with a second placeholder would throw
        // MissingFormatArgumentException.
        titleText.setText(String.format(ResUtils.getString(R.string.agreement_again_title), ResUtils.getString(R.string.app_name)));
        adjustWindow();
        // Neither back nor outside touch closes the dialog, and onClick never dismisses it either,
        // so closing is left to the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface AgreementAgainCallback {
        void onAgree();

        void onDisagree();
    }

    public void setCallback(AgreementAgainCallback callback) {
        this.callback = callback;
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 300 dp converted to pixels, e.g. 900 px at density 3.0; the height keeps the window's
        // existing value.
        lp.width = DensityUtil.dipToPx(300);
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by ClickGuard are dropped before either callback runs.
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_agree) {
            if (callback != null) {
                callback.onAgree();
            }
        } else if (id == R.id.tv_disagree) {
            if (callback != null) {
                callback.onDisagree();
            }
        }
    }
}
