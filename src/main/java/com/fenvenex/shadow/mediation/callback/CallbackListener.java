/*
 * Extends InteractionListener with success, error, completion and cancel notifications, none of
 * which carry data.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.api.InteractionListener;

public interface CallbackListener extends InteractionListener {
    void onSuccess();

    void onError();

    void onComplete();

    void onCancel();
}
