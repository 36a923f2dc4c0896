/*
 * Implemented by whoever shows an update dialog; neither method returns a value.
 */
package com.pelraria.business.update.check;

/**
 * The two buttons of an update dialog: close and the action.
 */
public interface DialogListener {

    void onClose();

    void onClick();
}
