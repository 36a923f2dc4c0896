/*
 * Shows a centred, skippable update prompt with cancel and OK buttons through the nested builder,
 * which inflates the layout, wires both buttons to a DialogListener and sizes the window. Unlike
 * the other two update dialogs it extends Dialog directly instead of BaseDialog. Each builder's
 * constructor stores itself in the static currentBuilder, and the dialog plays that builder's
 * animView on attach and cancels it on detach, so create() must run before showing, and the
 * setters only after create().
 */
package com.pelraria.business.update.dialog;

import android.app.Dialog;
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
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.business.R;
import com.pelraria.business.update.check.DialogListener;

/**  可选升级弹窗
 */
public class OptionalUpdateDialog extends Dialog {

    /**
     * The last builder constructed; the attach and detach hooks use its animView without a null
     * check.
     */
    private static OptionalDialogBuilder currentBuilder;

    public OptionalUpdateDialog(Context context, int themeResId) {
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

    public static class OptionalDialogBuilder {

        private Context context;

        private View rootView;

        private Button cancelButton;

        private TextView descView;
        private TextView versionView;

        private Button okButton;

        OptionalUpdateDialog dialog;

        private DialogListener listener;
        private LottieAnimationView animView;

        public OptionalDialogBuilder(Context ctx) {
            context = ctx;
            currentBuilder = this;
        }

        /**
         * Here the dialog is dismissed before the listener runs, the reverse of
         * InstallUpdateDialog; cancel maps to onClose and OK to onClick, and without a listener
         * neither button closes the dialog.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancel) {
                    if (listener != null) {
                        dialog.dismiss();
                        listener.onClose();
                    }

                } else if (id == R.id.btn_ok) {
                    if (listener != null) {
                        dialog.dismiss();
                        listener.onClick();
                    }
                }
            }
        };


        public void setListener(DialogListener listener) {
            this.listener = listener;
        }

        /**
         * Inflates without a parent and themes the dialog with ActionSheetDialogStyle; the window
         * is centred, full width and as tall as its content.
         */
        public OptionalUpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.dialog_not_enforcement_update_version, null);
            descView = (TextView) rootView.findViewById(R.id.tv_update_dsc);
            cancelButton = rootView.findViewById(R.id.btn_cancel);
            okButton = rootView.findViewById(R.id.btn_ok);
            versionView = rootView.findViewById(R.id.tv_version);
            animView = rootView.findViewById(R.id.rockets_anim_view);

            cancelButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new OptionalUpdateDialog(context, R.style.ActionSheetDialogStyle);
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
         *   设置版本号文案
         * @param content  版本号
         */
        public void setVersion(String content){

            // Non-empty content makes the version view visible and fills it by formatting the
            // version_desc string resource with the content.
            if (versionView != null && !TextUtils.isEmpty(content)) {

                versionView.setVisibility(View.VISIBLE);
                versionView.setText(String.format(context.getResources().getString(R.string.version_desc),content));
            }
        }

        /**
         * 设置内容
         */
        public void setDescription(String description){
            // Null or empty text is ignored; long text scrolls thanks to the movement method set
            // in create().
            if (descView != null && !TextUtils.isEmpty(description)) {
                descView.setText(description);
            }
        }


    }

}
