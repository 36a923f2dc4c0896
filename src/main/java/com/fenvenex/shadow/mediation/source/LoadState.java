/*
 * Holder of shared load progress: a semaphore with one permit, two counters starting at 0 and a
 * done flag starting false. All fields are public, and each one is atomic on its own.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadState {

    public Semaphore lock;
    public AtomicInteger pendingCount;
    public AtomicBoolean done;
    public AtomicInteger finishedCount;

    public LoadState() {
        lock = new Semaphore(1);
        pendingCount = new AtomicInteger(0);
        done = new AtomicBoolean(false);
        finishedCount = new AtomicInteger(0);
    }

}
