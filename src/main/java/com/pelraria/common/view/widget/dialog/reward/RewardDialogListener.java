/*
 * Base for reward dialog callbacks: subclasses must handle dismiss and confirm, while onShow
 * defaults to true.
 */
package com.pelraria.common.view.widget.dialog.reward;

/**
 * What a reward dialog tells: shown, confirmed (its button), dismissed.
 */
public abstract class RewardDialogListener {

    /**
     * The dialog is showing; true lets it stay.
     */
    public boolean onShow() {
        return true;
    }

    public abstract void onDismiss();

    public abstract void onConfirm();
}
