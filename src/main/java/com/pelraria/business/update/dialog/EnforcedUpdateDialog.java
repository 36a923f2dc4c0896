/*
 * Shows a full-screen, mandatory update prompt through the nested builder, which inflates the
 * layout, wires the update button to an UpdateClickListener and sizes the window. Each builder's
 * constructor stores itself in the static currentBuilder, and the dialog plays that builder's
 * animView on attach and cancels it on detach. Calls must go: construct the builder, create(),
 * then setVersion and setDescription, then show.
 */
package com.pelraria.business.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.business.R;
import com.pelraria.business.fragment.BaseDialog;

/**   强制升级弹窗
 */
public class EnforcedUpdateDialog extends BaseDialog {


    private Activity activity;

    /**
     * Shared by every instance and pointing at the last builder constructed; its animView must
     * already exist from create() before any of these dialogs attaches, or the hooks hit a null
     * view.
     */
    private static EnforcedDialogBuilder  currentBuilder;


    public EnforcedUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        if(context instanceof Activity){
            activity = (Activity) context;
        }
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


    public static class EnforcedDialogBuilder{

        private Context context;

        private View rootView;

        private TextView updateButton;

        private TextView descView;

        private TextView versionView;

        private UpdateClickListener listener;

        private EnforcedUpdateDialog dialog;

        private LottieAnimationView animView;

        public EnforcedDialogBuilder(Context ctx) {
            context = ctx;
            // Registering here rather than in create() means a newer builder takes over the
            // animation hooks of any dialog made earlier.
            currentBuilder = this;
        }

        /**
         * Only the update button is handled and it does not dismiss, so the dialog stays up after
         * onClick.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_update_button) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            }
        };

        public void setListener(UpdateClickListener listener) {
            this.listener = listener;
        }

        public interface UpdateClickListener {
            void onClick();
        }


        /**
         * Inflates the layout without a parent, looks up the views that the setters and the attach
         * hooks use, then creates the dialog with the ActionSheetDialogStyle theme. Width and
         * height are set to MATCH_PARENT after setContentView, so the dialog covers the whole
         * window.
         */
        public EnforcedUpdateDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.dialog_enforcement_update_version, null);
            updateButton = (TextView) rootView.findViewById(R.id.tv_update_button);
            descView = (TextView) rootView.findViewById(R.id.tv_update_dsc);
            versionView = rootView.findViewById(R.id.tv_version);
            animView = rootView.findViewById(R.id.rockets_anim_view);
            updateButton.setOnClickListener(clickListener);
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new EnforcedUpdateDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         *   设置版本号文案
         * @param content  版本号
         */
        public void setVersion(String content){

            // Null or empty content is ignored, as is any call before create(); "2.3.1" shows as
            // "v2.3.1".
            if (versionView != null && !TextUtils.isEmpty(content)) {

                versionView.setText("v" + content);
            }
        }


        /**
         * 设置内容
         */
        public void setDescription(String description){
            // Null or empty text keeps the layout's text; the scrolling movement method set in
            // create() lets long text scroll inside the view.
            if (descView != null && !TextUtils.isEmpty(description)) {
                descView.setText(description);
            }
        }
    }


}
