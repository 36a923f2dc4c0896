/*
 * Starts a download on the AsyncTask thread pool so several can run in parallel; an empty URL or
 * null file returns null without any callback.
 */
package com.pelraria.lib.common.a;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件下载
 */
public class Downloader {
    public static FileDownloadTask startDownload(String url,File localFile, DownloadCallback callback){
        if(!TextUtils.isEmpty(url)&&localFile!=null){
            FileDownloadTask task = new FileDownloadTask(url,localFile,callback);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return task;
        }
        return null;
    }
}
