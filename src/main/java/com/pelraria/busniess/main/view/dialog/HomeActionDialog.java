/*
 * Shows the home promotion poster as a non-cancellable dialog built through a nested Builder.
 * setInfo must be called before build, because build loads the image from the info and onClick
 * reads its fields. The poster is sized to 80% of screen width at a 600:760 ratio and loaded
 * remotely or locally depending on whether the string is a URL. Tapping the poster dismisses the
 * dialog and hands the info's jump URL and open type to BannerManager as a Banner; tapping close
 * only dismisses; both report an event with getMer_id().
 */
package com.pelraria.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.common.bean.HomeDialogInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.image.LocalImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.songda.luckystep.R;

/**
 * 主页悬浮广告弹窗
 */
public class HomeActionDialog extends Dialog {
    public HomeActionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private HomeDialogInfo info;
        /**
         * Created by build; each build makes a new dialog and replaces this reference, so
         * dismissDialog acts on the latest one.
         */
        private HomeActionDialog dialog;
        private SimpleDraweeView posterImage;
        private ImageView closeButton;
        /**
         * Kept so it can be set before build; the wrapper installed in build forwards to it.
         */
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfo(HomeDialogInfo info) {
            this.info = info;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public HomeActionDialog build() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HomeActionDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.dialog_home_action, null);
            dialog.setContentView(layout);
            posterImage = (SimpleDraweeView)layout.findViewById(R.id.img_show_pic);
            closeButton = (ImageView)layout.findViewById(R.id.iv_close_dialog);
            // Width is 80% of screen width truncated, and height keeps a 600:760 ratio with
            // integer division: a 1080 px screen gives 864 px and 864 * 760 / 600 = 1094 px.
            int width = (int)(ScreenUtils.getScreenWidth(context) * 0.8F);
            int height = width * 760 / 600;
            // The cast requires the poster's parent in the layout to be a LinearLayout; any other
            // parent would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)posterImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            posterImage.setLayoutParams(layoutParams);
            // info must be set before build, or this line throws NullPointerException.
            loadImage(info.getImg());
            posterImage.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // The wrapper reads dismissListener at dismiss time, so a listener set after build
            // still takes effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            // Back presses and outside touches are ignored; only the poster or the close button
            // dismisses the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void loadImage(String url) {
            // Strings ImageLoader recognises as URLs are fetched remotely; any other string goes
            // to LocalImageLoader.
            if (ImageLoader.isUrl(url)) {
                ImageLoader.load(url, posterImage);
            } else {
                LocalImageLoader.load(context, posterImage, url);
            }
        }

        private void dismissDialog() {
            // Does nothing when build was never called or the dialog is already hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            String merId = info.getMer_id();
            int id = view.getId();
            if (id == R.id.img_show_pic) {
                dismissDialog();
                Banner banner = new Banner();
                // Only the jump URL and open type are copied into a fresh Banner; BannerManager
                // decides how to open it.
                banner.setJump_url(info.getUrl());
                banner.setOpen_style(info.getOpen_type());
                BannerManager.getInstance().onBannerClick(context, banner);
                EventReporter.report("1000016", "entry", "", "", merId, "click");
            } else if (id == R.id.iv_close_dialog) {
                dismissDialog();
                // The close button reports "close" where the poster reports "click", both with the
                // same getMer_id() value.
                EventReporter.report("1000016", "entry", "", "", merId, "close");
            }
        }
    }
}
