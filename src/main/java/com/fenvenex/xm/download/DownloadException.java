/*
 * Checked exception that carries only a message and is passed to the onError callback of
 * DownloadListener2.
 */
package com.fenvenex.xm.download;

public class DownloadException extends Exception {
    public DownloadException(String msg) {
        super(msg);
    }
}
