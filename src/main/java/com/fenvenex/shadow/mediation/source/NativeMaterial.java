package com.fenvenex.shadow.mediation.source;

/**
 * A native (text or express) ad source as loaders hand it to the mediation.
 */
public interface NativeMaterial extends DrawSource {
}
