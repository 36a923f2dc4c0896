/*
 * Shows a centred, dismissible prompt to install a downloaded update through the nested builder,
 * which inflates the layout, wires the close and OK views to a DialogListener and sizes the
 * window. Each builder's constructor stores itself in the static currentBuilder, whose animView
 * the dialog plays on attach and cancels on detach. Construct the builder, call create(), then the
 * setters, which ignore input until create() has found the views.
 */
package com.pelraria.business.update.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.business.R;
import com.pelraria.business.fragment.BaseDialog;
import com.pelraria.business.update.check.DialogListener;

/**
 * 安装更新弹窗
 */
public class InstallUpdateDialog extends BaseDialog {

    /**
     * Holds the last builder constructed; create() must have run on it before any
     * InstallUpdateDialog attaches, since the hooks use its animView without a null check.
     */
    private static InstallDialogBuilder currentBuilder;

    public InstallUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentBuilder != null) {
            currentBuilder.animView.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentBuilder != null) {
            currentBuilder.animView.cancelAnimation();
        }
    }

    public static class InstallDialogBuilder {

        private Context context;
        private View rootView;
        InstallUpdateDialog dialog;
        private ImageView closeButton;
        private TextView contentView;
        private TextView versionView;
        private Button okButton;
        private DialogListener listener;
        private LottieAnimationView animView;

        public InstallDialogBuilder(Context ctx) {
            context = ctx;
            currentBuilder = this;
        }

        /**
         * Each button reports to the listener first and then dismisses; when no listener is set,
         * neither button closes the dialog.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.im_close_comment) {
                    if (listener != null) {
                        listener.onClose();
                        dialog.dismiss();
                    }

                } else if (id == R.id.btn_ok) {
                    if (listener != null) {
                        listener.onClick();
                        dialog.dismiss();
                    }
                }
            }
        };

        public void setListener(DialogListener listener) {
            this.listener = listener;
        }

        /**
         * Inflates with no parent and themes the dialog with ActionSheetDialogStyle; the window is
         * centred, full width and as tall as its content.
         */
        public InstallUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.dialog_install_update_version, null);
            closeButton = rootView.findViewById(R.id.im_close_comment);
            contentView = rootView.findViewById(R.id.tv_update_context);
            okButton = rootView.findViewById(R.id.btn_ok);
            animView = rootView.findViewById(R.id.rockets_anim_view);
            versionView = rootView.findViewById(R.id.tv_version);

            closeButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new InstallUpdateDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = (int) ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // A tap outside closes the dialog without calling onClose or onClick.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * 设置版本号文案
         *
         * @param content 版本号
         */
        public void setVersion(String content) {

            // Only non-empty content makes the version view visible; it is filled by formatting
            // the version_desc string resource with the content as its argument.
            if (versionView != null && !TextUtils.isEmpty(content)) {

                versionView.setVisibility(View.VISIBLE);
                versionView.setText(String.format(context.getResources().getString(R.string.version_desc),content));
            }
        }


        /**
         * 设置内容
         */
        public void setDescription(String description) {
            // Null or empty text keeps the layout's text; the scrolling movement method set in
            // create() lets long content scroll.
            if (contentView != null && !TextUtils.isEmpty(description)) {
                contentView.setText(description);
            }
        }
    }
}
