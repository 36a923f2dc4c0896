/*
 * Contract for a download worker that is begun with start and halted with stop.
 */
package com.fenvenex.xm.download;

public interface DownloadController {
    void start();

    void stop();
}
