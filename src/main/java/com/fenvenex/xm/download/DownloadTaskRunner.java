/*
 * start performs a whole download on the calling thread, while stop and remove may be called from
 * other threads and only set flags that the read loop and its end checks act on. Progress survives
 * a stop or error through a DownloadHistory record plus the part file; both must be present for
 * the next start to resume.
 */
package com.fenvenex.xm.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one app into a part file beside its target and renames it when complete. A stopped
 * download resumes from the part file. Each event hands the listener a fresh copy of the task,
 * with its status in retryCount: 4 downloading, 5 paused or failed, 2 done, 1 removed.
 */
public class DownloadTaskRunner implements DownloadController {
    /**
     * A compare-and-set guard: a start made while another is running returns at once, and the flag
     * is cleared in finally whatever the outcome.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    private final Context context;
    private final DownloadTask task;
    private final DownloadListener2 listener;
    /**
     * Written by stop and remove on other threads and read by the loop between buffers, hence
     * volatile.
     */
    private volatile boolean stopped;
    private volatile boolean removed;
    /**
     * Bytes held so far, including any resumed part; snapshot and saveRecord read it.
     */
    private long downloaded;

    public DownloadTaskRunner(Context context, DownloadTask task, DownloadListener2 listener) {
        this.context = context;
        this.task = task;
        this.listener = listener;
    }

    /**
     * Mode 0 shows a download that ran unseen; any other mode hides it.
     */
    public void setMode(int mode) {
        // The task's paused flag carries visibility here; mode 0 also re-sends a start event so a
        // running download becomes visible at once.
        task.setPaused(mode != 0);
        if (mode == 0 && running.get()) {
            listener.onStart(snapshot(4));
        }
    }

    @Override
    public void start() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        if (removed) {
            running.set(false);
            return;
        }
        stopped = false;
        File target = new File(task.getFileName());
        File part = new File(target.getPath() + ".part");
        DownloadRecord record = DownloadHistory.getRecord(task.getUrl());
        // A part file without a history record is treated as stale and the download restarts at 0.
        // Example: with a record and a 1,048,576-byte part file, the request carries Range
        // bytes=1048576-.
        downloaded = record != null && part.exists() ? part.length() : 0;
        try {
            // An already complete target is reported done and dropped without any network request.
            if (target.exists()) {
                downloaded = target.length();
                task.setTotalBytes(downloaded);
                task.setSavePath(target.getPath());
                listener.onPause(snapshot(2));
                listener.onDelete(task);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            if (downloaded > 0) {
                headers.put("Range", "bytes=" + downloaded + "-");
            }
            HttpURLConnection connection = new HttpConnector().openConnection(new URL(task.getUrl()), headers);
            if (connection == null) {
                throw new DownloadException("no response for " + task.getUrl());
            }
            // If the server ignores the range and sends the whole file, the count restarts; the
            // part is then opened without append below and overwritten.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloaded = 0;
            }
            // Total is resumed bytes plus this response's length; for example, 1,048,576 resumed
            // plus 3,145,728 sent gives 4,194,304.
            task.setTotalBytes(downloaded + connection.getContentLength());
            task.setSavePath(target.getPath());
            target.getParentFile().mkdirs();
            listener.onStart(snapshot(4));
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, downloaded > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                // stopped is tested before each read, so a stop or remove takes effect after at
                // most one 16 KB buffer.
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    DownloadTask progress = snapshot(4);
                    // Callbacks fire only when the snapshot's progress value changes, not once per
                    // buffer.
                    if (progress.getProgress() != lastProgress) {
                        lastProgress = progress.getProgress();
                        listener.onProgress(progress);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // removed is tested before stopped because remove sets both flags.
            if (removed) {
                part.delete();
                DownloadHistory.removeRecord(task.getUrl());
                listener.onCancel(snapshot(1));
                listener.onDelete(task);
            } else if (stopped) {
                // Saving the record keeps the part file resumable on the next start.
                saveRecord(part);
                listener.onUpdate(snapshot(5));
            } else if (part.renameTo(target)) {
                DownloadHistory.removeRecord(task.getUrl());
                listener.onPause(snapshot(2));
                listener.onDelete(task);
            } else {
                throw new DownloadException("cannot save " + target);
            }
        } catch (Exception e) {
            // Any failure, including a failed rename, records the bytes so far and reports status
            // 5 with the message wrapped in a DownloadException.
            saveRecord(part);
            listener.onError(snapshot(5), new DownloadException(String.valueOf(e.getMessage())));
        } finally {
            running.set(false);
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    /**
     * Drops the download and its part file.
     */
    public void remove() {
        removed = true;
        stopped = true;
        // When no start is running, cleanup happens here; otherwise the running start's removed
        // branch does it after the loop exits.
        if (!running.get()) {
            new File(task.getFileName() + ".part").delete();
            DownloadHistory.removeRecord(task.getUrl());
            listener.onCancel(snapshot(1));
            listener.onDelete(task);
        }
    }

    private void saveRecord(File part) {
        DownloadRecord record = new DownloadRecord();
        record.setRawUrl(task.getUrl());
        record.setPath(part.getPath());
        record.setCurrentBytes(downloaded);
        DownloadHistory.addRecord(record);
    }

    private DownloadTask snapshot(int status) {
        // The status is written into the shared task before copying, so the copy carries both the
        // status and the current byte count.
        task.setRetryCount(status);
        return task.copy().setDownloadedBytes(downloaded);
    }
}
