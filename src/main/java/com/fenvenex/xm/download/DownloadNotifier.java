/*
 * Turns download lifecycle callbacks into two kinds of output: notification calls on the notify
 * package's DownloadNotifier singleton, posted through ImageLoader.post, and callbacks to each ad
 * listener whose WeakRef still returns it. Every callback except onDelete wraps its work in a
 * low-priority PriorityTask passed to ImageLoader.execute, so the caller returns before any
 * listener runs. Inside each task, notification work is skipped for paused tasks, lastTask is
 * recorded, and each non-null listener is called. onDelete instead removes the URL from
 * DownloadManager at once.
 */
package com.fenvenex.xm.download;

import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.WeakRef;
import com.fenvenex.xm.ad.AdCallbacks;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;

import java.util.HashSet;
import java.util.Iterator;

public class DownloadNotifier implements DownloadListener2 {
    /**
     * Snapshot set built by DownloadManager; it is iterated from queued tasks and never modified
     * here.
     */
    private HashSet<WeakRef<BaseAd>> listeners;
    /**
     * The task last seen by any queued callback body; onPause compares against it to drop repeated
     * pause events.
     */
    private DownloadTask lastTask;

    public DownloadNotifier(HashSet<WeakRef<BaseAd>> listeners) {
        this.listeners = listeners;
    }

    /**
     * Shows a new notification through showNotification, rather than updating one, and forwards
     * onDownloadStart.
     */
    @Override
    public void onStart(final DownloadTask task) {
        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                // While the task reports paused, as tasks created by DownloadManager.startDownload
                // do, the notification is skipped but the ad listeners are still called.
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().showNotification(task);
                        }
                    });
                }

                // Recorded before the listener check, so the pause filter sees this task even when
                // there are no listeners.
                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    // get() may return null; such entries are skipped and left in the set.
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadStart(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-start-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }

    /**
     * The exception itself is not forwarded; listeners receive only the task through
     * onDownloadError, and the notification gets a progress update.
     */
    @Override
    public void onError(final DownloadTask task, final DownloadException exception) {
        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().updateProgress(task);
                        }
                    });
                }

                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadError(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-exception-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }

    /**
     * Drops the event on the caller's thread when the last recorded task has the same retry count
     * and progress, for example two pause reports at 40% with retry count 3. Because lastTask is
     * set inside queued work, a pause that arrives before earlier queued tasks have run is
     * compared against an older task.
     */
    @Override
    public void onPause(final DownloadTask task) {
        if (lastTask != null && lastTask.getRetryCount() == task.getRetryCount()
                && lastTask.getProgress() == task.getProgress()) {
            return;
        }

        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().updateProgress(task);
                        }
                    });
                }

                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadPause(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-progress-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }

    /**
     * Updates the notification's progress and forwards onDownloadProgress to each reachable
     * listener.
     */
    @Override
    public void onProgress(final DownloadTask task) {
        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().updateProgress(task);
                        }
                    });
                }

                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadProgress(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-progress-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }

    /**
     * Runs synchronously: no notification, no listener callback, and lastTask is left unchanged.
     */
    @Override
    public void onDelete(DownloadTask task) {
        DownloadManager.getInstance().removeTask(task.getUrl());
    }

    /**
     * Updates the notification's progress and forwards onDownloadCancel.
     */
    @Override
    public void onCancel(final DownloadTask task) {
        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().updateProgress(task);
                        }
                    });
                }

                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadCancel(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-cancel-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }

    /**
     * Calls updateNotification with true instead of updateProgress, then forwards
     * onDownloadUpdate.
     */
    @Override
    public void onUpdate(final DownloadTask task) {
        PriorityTask priorityTask = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                if (!task.isPaused()) {
                    ImageLoader.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            com.fenvenex.xm.notify.DownloadNotifier.getInstance().updateNotification(task, true);
                        }
                    });
                }

                lastTask = task;

                if (listeners == null ) {
                    return;
                }

                Iterator<WeakRef<BaseAd>> iterator = listeners.iterator();
                AdCallbacks listener;
                while (iterator.hasNext()) {
                    listener = iterator.next().get();
                    if (listener != null) {
                        listener.onDownloadUpdate(task);
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "download-pause-notify";
            }
        };

        ImageLoader.getInstance().execute(priorityTask);
    }
}
