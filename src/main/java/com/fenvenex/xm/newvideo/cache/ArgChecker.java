/*
 * Static guards: checkNotNull throws NullPointerException and checkArgument throws
 * IllegalArgumentException, each with the caller's message, and both return normally otherwise.
 */
package com.fenvenex.xm.newvideo.cache;

/**
 * Argument checks that throw on failure.
 */
public class ArgChecker {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkArgument(boolean valid, String message) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
