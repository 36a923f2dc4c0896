/*
 * A checked exception that VideoCache.preload throws around any failure, keeping the original
 * cause.
 */
package com.fenvenex.xm.newvideo.cache;

public class CacheException extends Exception {
    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
