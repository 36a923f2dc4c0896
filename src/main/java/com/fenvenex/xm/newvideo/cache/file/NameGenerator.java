/*
 * Turns a URL into the file name its cached data is stored under; VideoCache supplies an MD5-based
 * one.
 */
package com.fenvenex.xm.newvideo.cache.file;

public interface NameGenerator {
    String generate(String url);
}
