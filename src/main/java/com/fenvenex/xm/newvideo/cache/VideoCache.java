/*
 * Maps each URL to a cache file named after the hex MD5 of the URL through CacheConfig, and fills
 * that file with a ranged HTTP download. preload writes the file and then, in every case, calls
 * the listener registered for that URL with the number of bytes it reached. Listeners are kept per
 * URL in a concurrent map until onPreloadFinished removes them. preload blocks on the network for
 * the whole download.
 */
package com.fenvenex.xm.newvideo.cache;

import com.fenvenex.xm.newvideo.cache.file.NameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the first bytes of video URLs in files under the cache directory, one file per URL.
 */
public class VideoCache {
    private final CacheConfig config;
    /**
     * One listener per URL: a second setPreloadListener for the same URL replaces the first, and
     * preload itself never removes one.
     */
    private final Map<String, CacheClient.PreloadListener> preloadListeners = new ConcurrentHashMap<>();

    public VideoCache(File cacheDir) {
        config = new CacheConfig(cacheDir, new NameGenerator() {
            @Override
            public String generate(String url) {
                try {
                    // Each digest byte becomes two hex digits, so the 16-byte MD5 gives a
                    // 32-character name, and the same URL always maps to the same file.
                    byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                    StringBuilder name = new StringBuilder();
                    for (byte b : digest) {
                        name.append(String.format("%02x", b));
                    }
                    return name.toString();
                } catch (Exception e) {
                    // If hashing fails, the decimal hashCode of the URL becomes the name instead.
                    return String.valueOf(url.hashCode());
                }
            }
        }, null, null, null);
    }

    public File getCacheFile(String url) {
        return config.getCacheFile(url);
    }

    public void setPreloadListener(String url, CacheClient.PreloadListener listener) {
        preloadListeners.put(url, listener);
    }

    public void onPreloadFinished(String url) {
        preloadListeners.remove(url);
    }

    /**
     * Fetches up to preloadSize bytes of url into its cache file, then tells the url's listener
     * how many bytes were kept.
     */
    public void preload(String url, int preloadSize) throws CacheException {
        long loaded = 0;
        try {
            File file = getCacheFile(url);
            // The directory is created on demand so that the FileOutputStream below can open the
            // file.
            config.cacheDir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Asks for bytes 0 through preloadSize - 1; for a preloadSize of 1024 the header is
            // "bytes=0-1023".
            connection.setRequestProperty("Range", "bytes=0-" + (preloadSize - 1));
            // Opening the output truncates any earlier content, so each preload rewrites the file
            // from the start.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Each read is capped at the bytes still wanted, so the file never grows past
                // preloadSize even if the server ignores Range and sends the whole body. Example:
                // for a preloadSize of 20000 the reads take 8192, 8192 and then at most 3616
                // bytes.
                while (loaded < preloadSize && (read = in.read(buffer, 0, (int) Math.min(buffer.length, preloadSize - loaded))) != -1) {
                    out.write(buffer, 0, read);
                    loaded += read;
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // The cause is kept, and the finally block below still runs and reports the bytes
            // written before the failure.
            throw new CacheException("preload failed: " + url, e);
        } finally {
            // The listener hears loaded on success and on failure alike; it is 0 if the connection
            // delivered no data.
            CacheClient.PreloadListener listener = preloadListeners.get(url);
            if (listener != null) {
                listener.onPreloadComplete(url, loaded);
            }
        }
    }
}
