/*
 * Loading dialog that holds a Lottie animation and an optional message text. The constructor
 * inflates the layout and caches its views. The animation plays on window focus changes and is
 * cancelled on dismiss, and setMessage hides the text view when the message is null or empty.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelraria.business.R;
import com.pelraria.business.fragment.BaseDialog;

/**
 * 自定义的Loading dialog，支持文本提示
 *
 */
public class LoadingDialog extends BaseDialog {

	private Context context;
	private LottieAnimationView animView;
	private TextView messageView;
	private LinearLayout container;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_progress_nobg, null);

		setContentView(v);

		container = v.findViewById(R.id.ll_progress_bg);
		animView = v.findViewById(R.id.lt_anim_view);
		messageView = v.findViewById(R.id.tv_msg);

		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Plays on every focus change, whether hasFocus is true or false.
		if(animView != null) {
			animView.playAnimation();
		}
	}

	@Override
	public void dismiss() {
		// The animation is cancelled once the window is dismissed, so it does not keep running
		// while hidden.
		super.dismiss();
		if(animView != null) {
			animView.cancelAnimation();
		}
	}

	public void setMessage(String message) {
		if (messageView != null) {
			// TextUtils.isEmpty covers both null and "", so either one hides the message view
			// rather than showing blank text.
			if (TextUtils.isEmpty(message)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setText(message);
				messageView.setVisibility(View.VISIBLE);
			}
		}
	}
}
