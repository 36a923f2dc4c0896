/*
 * Confirmation dialog with give-up and continue buttons that report to an ExitDialogListener. Each
 * button dismisses the dialog and then calls the matching listener method. Touching outside the
 * dialog and pressing back do not close it, so the buttons close it.
 */
package com.fenvenex.xm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.res.R;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView giveUpButton;
    private TextView continueButton;
    private ExitDialogListener listener;

    public ExitDialog(Context context, ExitDialogListener listener) {
        super(context, R.style.XMDialogStyle);
        this.context = context;
        this.listener = listener;

        initViews();
    }

    /**
     * setContentView runs before the buttons are looked up, because findViewById needs the
     * inflated content; inflating with a null root drops the root's XML layout params.
     */
    private void initViews() {
        View content = LayoutInflater.from(this.context).inflate(R.layout.xm_reward_dialog_close,
                null);
        super.setContentView(content);
        this.giveUpButton = content.findViewById(R.id.xm_tv_give_up);
        this.continueButton = content.findViewById(R.id.xm_tv_continue);

        this.giveUpButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Dismisses before calling back, so the dialog is already gone when the listener reacts;
        // with a null listener a click only closes the dialog.
        if (id == R.id.xm_tv_give_up) {
            dismiss();
            if (this.listener != null) {
                this.listener.onGiveUp();
            }
        } else if (id == R.id.xm_tv_continue) {
            dismiss();
            if (this.listener != null) {
                this.listener.onContinue();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Empty, so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public interface ExitDialogListener {

        void onGiveUp();

        void onContinue();
    }
}
