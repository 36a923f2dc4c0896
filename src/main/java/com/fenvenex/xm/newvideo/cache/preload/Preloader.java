/*
 * Fetches the start of videos into the VideoCache on background threads. A single lazily created
 * instance skips a request when the cached file is already long enough or when the same encoded
 * URL is still in flight. Otherwise it registers a listener with the cache that clears the
 * in-flight mark on completion, then hands a task to a small thread pool. The pool is paired with
 * a deque that serves the newest task first. The deque refuses a task when every thread is busy
 * and the pool can still grow, which is what makes an executor with zero core threads add workers.
 */
package com.fenvenex.xm.newvideo.cache.preload;

import android.os.Process;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.xm.newvideo.cache.CacheClient;
import com.fenvenex.xm.newvideo.cache.VideoCache;

import app.util.CellInfoUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Preloader {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile Preloader instance;

    private final ExecutorService executor;
    private final PreloadQueue<Runnable> queue;
    /**
     * Encoded URLs of preloads submitted and not yet reported complete; copy-on-write so it can be
     * read and changed from different threads without locking.
     */
    private final List<String> runningUrls = new CopyOnWriteArrayList<>();

    private Preloader(VideoCache cache) {
        this.cache = cache;
        queue = new PreloadQueue<>();
        executor = createExecutor(queue);
        // The queue needs the executor before its first offer, because offer reads the pool's
        // counts; wiring it here, before the instance is published, keeps that order.
        queue.setExecutor2((ThreadPoolExecutor) executor);
    }

    /**
     * Only the call that creates the instance uses its cache argument; later calls return the
     * existing instance whatever cache they pass.
     */
    public static Preloader getInstance(VideoCache cache) {
        if (instance == null) {
            synchronized (Preloader.class) {
                if (instance == null) {
                    instance = new Preloader(cache);
                }
            }
        }
        return instance;
    }

    private VideoCache cache;

    public void preload(String url) {
        // Default target of 200 KiB, that is 204800 bytes.
        preload(url, 200 * 1024);
    }

    // Preload url with size.
    public void preload(String url, int preloadSize) {
        // Does nothing for a null url; cache is null only if the first getInstance call passed
        // null.
        if (url != null && cache != null && executor != null) {
            // Targets under 160 KiB are raised to 200 KiB: 100*1024 becomes 204800, while exactly
            // 163840 is kept.
            preloadSize = preloadSize < 160 * 1024 ? 200 * 1024 : preloadSize;
            File file = cache.getCacheFile(url);
            // A cached file already longer than the target means no work is needed; a file of
            // exactly the target length is still preloaded.
            if (file != null && file.exists() && file.length() > preloadSize) {
                AdLog.debug("PreLoader", "no need preload, file size: " + file.length() + ", need preload size: " + preloadSize);
                return;
            }
            // Deduplicates by the encoded URL, the same key that is added below and removed by the
            // listener.
            if (runningUrls.contains(DelegatingEnvironment.getInstance().encodeUrl(url))) {
                AdLog.debug("PreLoader", "no need preload, the url is running");
                return;
            }
            // The listener is registered before the task is queued; on completion it removes the
            // in-flight key first and then tells the cache the preload finished.
            cache.setPreloadListener(url, new CacheClient.PreloadListener() {
                @Override
                public void onPreloadComplete(String url, long preloadSize) {
                    AdLog.debug("PreLoader", "preLoadComplete---" + "url=" + url + " " + ",hasPreloadSize=" + preloadSize);
                    boolean success = runningUrls.remove(DelegatingEnvironment.getInstance().encodeUrl(url));
                    cache.onPreloadFinished(url);
                    if (success) {
                        AdLog.debug("PreLoader", "remove success !! current size of runningTask :" + runningUrls.size());
                    }
                }
            });
            // Marked in flight only after the listener is set, and cleared only by that listener.
            runningUrls.add(DelegatingEnvironment.getInstance().encodeUrl(url));
            AdLog.debug("PreLoader", "----视频预加载---" + "start preload ......");
            // Goes through PreloadQueue.offer, which either refuses so a new thread is started or
            // puts the task at the head.
            executor.execute(new PreloadTask(cache, url, preloadSize));
        }

    }

    /**
     * Builds a pool with no core threads and up to min(cpus, 4) threads that end after 60 idle
     * seconds. It uses the custom deque, background daemon threads, and a rejection handler that
     * re-queues at the front.
     */
    private static ExecutorService createExecutor(final PreloadQueue<Runnable> queue) {
        int cpus = CellInfoUtils.getCpuCount();
        // Clamps the thread count to 1..4: 8 cpus give 4, 2 give 2, and a reported 0 or negative
        // count gives 1.
        final int threads = cpus >= 1 ? (cpus > 4 ? 4 : cpus) : 1;
        return new ThreadPoolExecutor(
                0,
                threads,
                60,
                TimeUnit.SECONDS,
                queue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r) {
                            @Override
                            public void run() {
                                try {
                                    // Set inside run because Process.setThreadPriority applies to
                                    // the calling thread, so it must execute on the new thread; a
                                    // failure is printed and the task still runs.
                                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                super.run();
                            }
                        };
                        thread.setName("video-preload-" + thread.getId());
                        thread.setDaemon(true);
                        AdLog.debug("PreLoader", "new preload thead: " + thread.getName());
                        return thread;
                    }
                },
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // Reached when the queue refused a task to force a new thread but the pool
                        // could not add one; offerFirst puts it at the head directly, bypassing
                        // the overridden offer.
                        try {
                            queue.offerFirst(r);
                            AdLog.debug("PreLoader", "task rejected in preloader, put first!!!");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Unbounded deque whose offer steers ThreadPoolExecutor: returning false makes execute try to
     * add a worker, and accepted tasks go to the head so the most recent preload runs next.
     */
    private static final class PreloadQueue<T> extends LinkedBlockingDeque<T> {
        private ThreadPoolExecutor executor;

        private PreloadQueue() {
        }

        /**
         * One-time wiring; offer dereferences the stored pool, so it must be set before any task
         * arrives.
         */
        public void setExecutor2(ThreadPoolExecutor executor) {
            synchronized (this) {
                if (this.executor != null) {
                    throw new IllegalStateException("You can only call setExecutor() once!");
                } else if (executor == null) {
                    throw new NullPointerException("executor argument can't be null!");
                } else {
                    this.executor = executor;
                }
            }
        }

        @Override
        public synchronized boolean offer(T t) {
            int poolSize = executor.getPoolSize();
            int activeCount = executor.getActiveCount();
            int maximumPoolSize = executor.getMaximumPoolSize();

            // Example with a maximum of 4: a pool of 2 with both threads busy refuses, so a third
            // thread is created; a pool of 4 all busy, or a pool of 2 with one idle, queues the
            // task.
            if (activeCount >= poolSize && poolSize < maximumPoolSize) {
                AdLog.debug("PreLoader", "create new preloader thread");
                return false;
            } else {
                // Head insertion makes the deque last-in first-out for queued preloads.
                return super.offerFirst(t);
            }
        }
    }

    private static class PreloadTask implements Runnable {
        private final VideoCache cacheHolder;
        int preloadSize;
        VideoCache cache;
        String url;

        PreloadTask(VideoCache cache, String url, int preloadSize) {
            this.url = url;
            this.preloadSize = preloadSize;
            this.cacheHolder = cache;
        }

        @Override
        public void run() {
            // Any Throwable from the cache's preload is logged and swallowed here instead of
            // propagating to the pool thread.
            try {
                cacheHolder.preload(url, preloadSize);
                AdLog.debug("PreLoader", "----视频预加载完成" + " ......................");
            } catch (Throwable e) {
                AdLog.debug("PreLoader", "Preload Runnable throw Exception :" + e.getMessage());
            }

        }
    }
}
