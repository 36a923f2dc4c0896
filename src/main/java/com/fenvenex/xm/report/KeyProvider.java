/*
 * Only the key is needed here; ClickInfo and ProgressReport build on it.
 */
package com.fenvenex.xm.report;

/**
 * Names the tracker list of an AdResponse that a report goes to.
 */
public interface KeyProvider {
    String getKey();
}
