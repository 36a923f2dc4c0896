/*
 * Factory methods that wire a ConfirmDialog to a StringCallback and return it unshown, so the
 * caller must still call show(). The left button reports onConfirm and the right button reports
 * onCancel. In either case the dialog is dismissed first, and then the content string given at
 * creation is handed back, which lets one callback tell several dialogs apart. The second method
 * also turns off back-key cancelling, which leaves the two buttons as the only way to close it.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    private static List<Object> dialogs = new ArrayList<>();

    /**
     * 创建带标题和左右两个按钮的弹窗（不会自动显示）
     *
     * @param context  弹窗显示时的环境 Context
     * @param title    标题
     * @param content  点击按钮时回传给回调的内容
     * @param callback 用户回调 返回用户操作 包括点击左侧按钮，点击右侧按钮
     * @return 创建的弹窗
     */
    public static ConfirmDialog showConfirm(final Context context, String title, final String content, final StringCallback callback) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.build().setTitle(title).setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick() {
                // Dismisses before calling back, so the dialog is already closing when the
                // callback runs. With a null callback the click only closes the dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(content);
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(content);
                }
            }
        });
        return dialog;
    }

    /**
     * 创建不可取消的、带标题和左右两个按钮的弹窗（不会自动显示）
     *
     * @param context  弹窗显示时的环境 Context
     * @param title    标题
     * @param content  点击按钮时回传给回调的内容
     * @param callback 用户回调 返回用户操作 包括点击左侧按钮，点击右侧按钮
     * @return 创建的弹窗
     */
    public static ConfirmDialog showNonCancelable(final Context context, String title, final String content, final StringCallback callback) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // setCancelable(false) must come after build(), which creates the dialog it configures.
        dialog.build().setCancelable(false).setTitle(title).setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(content);
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(content);
                }
            }
        });
        return dialog;
    }

    /**
     * The left button maps to onConfirm and the right button to onCancel. Both receive the content
     * passed at creation.
     */
    public interface StringCallback {
        void onConfirm(String content);   //点击左侧按钮

        void onCancel(String content);   //点击右侧按钮
    }
}
