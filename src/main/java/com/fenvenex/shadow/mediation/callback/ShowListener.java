/*
 * Two no-argument callbacks: one for an action on a shown ad and one for its dismissal.
 */
package com.fenvenex.shadow.mediation.callback;

public interface ShowListener {
    void onAction();

    void onDismiss();
}
