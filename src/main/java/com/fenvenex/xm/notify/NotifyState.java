/*
 * Mutable holder for one download's notification: the request-code id, the Notification object
 * reused across updates, and the last shown progress, which starts at 0.
 */
package com.fenvenex.xm.notify;

import android.app.Notification;

public class NotifyState {
    public int notificationId;
    private Notification notification;
    private int progress;

    public Notification getNotification() {
        return notification;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
