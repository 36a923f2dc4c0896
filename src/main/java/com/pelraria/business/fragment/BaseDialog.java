/*
 * Dialog base that always takes a theme resource and adds nothing to Dialog.
 */
package com.pelraria.business.fragment;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
