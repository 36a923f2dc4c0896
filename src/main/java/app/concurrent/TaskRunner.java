package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskRunner implements Runnable {

    /**
     * Threads are created on demand and idle ones are reused. Exceptions thrown by a submitted
     * task stay in the discarded Future, so they are not rethrown or logged here.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory
            ("ThreadPlus-cached", true));
    protected static final AtomicInteger threadCounter = new AtomicInteger();
    private Runnable task;

    public TaskRunner() {
    }

    @Override
    public void run() {
        // Copy the field to a local first, so a concurrent change cannot turn it null between the
        // check and the call.
        Runnable task = this.task;
        if (task != null) {
            task.run();
        }
    }

    /**
     * A null task is ignored rather than submitted.
     */
    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.submit(task);
        }
    }
}
