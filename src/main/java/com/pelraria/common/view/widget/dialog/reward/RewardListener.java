/*
 * Adapts the dialog callbacks by forwarding onConfirm to onClick and onDismiss to onClose, both
 * empty, so subclasses override only what they need.
 */
package com.pelraria.common.view.widget.dialog.reward;

/**
 * A reward dialog listener in click/close terms: confirm is a click, dismiss a close.
 */
public abstract class RewardListener extends RewardDialogListener {

    public void onClick() {
    }

    public void onClose() {
    }

    @Override
    public void onConfirm() {
        onClick();
    }

    @Override
    public void onDismiss() {
        onClose();
    }
}
