/*
 * Names threads prefix-N, with N counting from 1 for each factory instance; for example, prefix
 * "io" gives io-1, then io-2. Every thread gets the daemon setting chosen at construction.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    private final String namePrefix;
    private final boolean daemon;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
