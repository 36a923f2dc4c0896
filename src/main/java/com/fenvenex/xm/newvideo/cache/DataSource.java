/*
 * Byte source that is opened, read at offsets, written, measured for length, checked for
 * completion and closed.
 */
package com.fenvenex.xm.newvideo.cache;

public interface DataSource {

    void open() throws CacheException;

    int read(byte[] buffer, long offset, int length) throws CacheException;

    void write(byte[] buffer, int offset)throws CacheException;

    long length() throws CacheException;

    boolean isCompleted();

    void close() throws CacheException;
}
