package com.fenvenex.shadow.base;

/**
 * The loadBitmap callback under its top-level name.
 */
public interface ImageCallback extends ImageLoader.ImageCallback {
}
