/*
 * Builds a centered confirmation dialog with a title and two text buttons, and reports which
 * button was pressed. The constructor only reads the default display. build() inflates the layout,
 * caches the title and button views and creates the dialog window, so setCancelable, setTitle and
 * setListener must follow build() or they act on null fields. One shared click listener tells the
 * two buttons apart by view id and forwards the click to the ConfirmListener.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.fragment.BaseDialog;
import com.pelraria.business.utils.DensityUtil;

public class ConfirmDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ConfirmDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_dialog, null);

        titleView = view.findViewById(R.id.text_title);
        leftButton = view.findViewById(R.id.text_left);
        rightButton = view.findViewById(R.id.text_right);

        // The content asks for the whole display width, and the 48 dp padding set on the decor
        // view below keeps it inset from both side edges.
        view.setMinimumWidth(display.getWidth());

        dialog = new BaseDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(DensityUtil.dipToPx(48), 0, DensityUtil.dipToPx(48), 0);
        win.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Must run after build(), since it works on the dialog that build() creates.
     */
    public ConfirmDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * show and dismiss check dialog for null, so unlike the setters they do nothing harmful before
     * build().
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Both buttons get the same listener. Clicks made before this call do nothing, because no
     * click listener is attached yet.
     */
    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            // Branching on the id lets one listener instance serve both buttons. A null
            // ConfirmListener turns clicks into no-ops.
            if (viewId == R.id.text_left) {
                if (listener != null) listener.onLeftClick();
            } else if (viewId == R.id.text_right) {
                if (listener != null) listener.onRightClick();
            }
        }
    };

    public interface ConfirmListener {
        void onLeftClick();
        void onRightClick();
    }
}
