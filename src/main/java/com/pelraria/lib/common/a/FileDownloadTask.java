/*
 * Downloads a URL to a local file in the background and reports start, progress, completion or
 * failure to an optional callback. doInBackground re-encodes the URL, opens the connection and
 * hands the stream to writeStream. writeStream publishes byte counts, which onProgressUpdate turns
 * into percentages on the main thread. Success is decided by comparing the written file size with
 * the reported content length, and onPostExecute routes that result to onComplete or onFailure.
 */
package com.pelraria.lib.common.a;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 文件下载
 */
public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {

    private String url;
    private DownloadCallback listener;
    private File targetFile;

    public FileDownloadTask(String url, File file, DownloadCallback listener) {
        this.url = url;
        this.listener = listener;
        targetFile = file;
        // Runs on the caller's thread. Any existing file at the target is deleted up front, so no
        // earlier file remains there if the download fails before writing.
        DirUtils.ensureDirectory(file.getParentFile());
        if(file.exists()){
            file.delete();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isDownSuc = false;
        try {
            // The whole URL is percent-encoded, then reserved characters are turned back, so only
            // other characters such as spaces and non-ASCII text stay encoded. Order matters here.
            // The encoder's + for a space becomes %20 before %2B is restored to a literal +. %25
            // is restored last, so an input %3A (encoded to %253A) comes back as %3A rather than a
            // colon.
            url = URLEncoder.encode(url, "utf-8");
            url = url.replaceAll("\\+", "%20");//处理空格
            url = url.replaceAll("%3A", ":");//处理冒号
            url = url.replaceAll("%2F", "/");//处理/
            url = url.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");//处理查询串
            url = url.replaceAll("%23", "#").replaceAll("%40", "@").replaceAll("%3B", ";").replaceAll("%2C", ",")
                    .replaceAll("%21", "!").replaceAll("%24", "\\$").replaceAll("%27", "'").replaceAll("%28", "(")
                    .replaceAll("%29", ")").replaceAll("%2A", "*").replaceAll("%2B", "+").replaceAll("%5B", "[")
                    .replaceAll("%5D", "]").replaceAll("%25", "%");//处理其他保留字符及已编码的%
            URL urlObj = new URL(url);
            URLConnection conn = urlObj.openConnection();
            //设置超时时间为30秒
            conn.setReadTimeout(30*1000);
            conn.setConnectTimeout(30*1000);
            long count = conn.getContentLength();//得到文件的大小
            InputStream is = conn.getInputStream();
            writeStream(is,count);
            // writeStream swallows its own errors, so a short or failed write shows up here only
            // as a size mismatch; a reported length of -1 never matches.
            isDownSuc = count == targetFile.length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDownSuc;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (listener != null && values != null && values.length >= 2) {
            long progress = values[0];
            long count = values[1];
            // Percent of bytes written: 512 of 2048 gives 25. Nothing is reported when the length
            // is unknown or zero.
            int rate = count > 0 ? (int) ((progress * 1.0f / count) * 100) : 0;
            if (count > 0) listener.onProgress(rate);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * 写入文件流
     */
    private void writeStream(InputStream in, long length) {
        FileOutputStream fos = null;
        long progress = 0;
        try{
            byte[] buffer = new byte[2 * 1024];
            int n;
            DirUtils.ensureDirectory(targetFile.getParentFile());
            fos = new FileOutputStream(targetFile);
            while ((n = in.read(buffer)) != -1) {
                progress = progress + n;
                fos.write(buffer, 0, n);
                if (listener != null) {
                    publishProgress(progress, length);
                }
            }
            fos.flush();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
