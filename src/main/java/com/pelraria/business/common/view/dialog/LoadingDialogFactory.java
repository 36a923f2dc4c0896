/*
 * Creates LoadingDialog instances with the WeslyDialogNobg style, optionally with a message and
 * back-key cancelling. None of the returned dialogs is shown.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

import com.pelraria.business.R;

/**
 * 自定义dialog 工厂类
 *
 */
public class LoadingDialogFactory {

    /**
     * 默认透明背景动画加载dialog
     */
    public static LoadingDialog create(
            Context mContext) {
        return new LoadingDialog(mContext, R.style.WeslyDialogNobg);
    }

    /**
     * 默认透明背景动画加载dialog，带提示文本
     */
    public static LoadingDialog createWithMessage(
            Context mContext, String message) {
        LoadingDialog loadingDialog = new LoadingDialog(mContext, R.style.WeslyDialogNobg);
        loadingDialog.setMessage(message);
        return loadingDialog;
    }

    /**
     * 默认透明背景动画加载dialog可取消的
     */
    public static LoadingDialog createCancelable(
            Context mContext, String message) {
        // Reuses createWithMessage, so a null or empty message hides the text here as well.
        LoadingDialog loadingDialog = createWithMessage(mContext, message);
        // The back key may cancel the dialog, while touches outside its window are ignored.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
