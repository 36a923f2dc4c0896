/*
 * Empty marker type that bounds the generic ad types accepted by AdLoaderApi, MaterialFactory and
 * registerLoader.
 */
package com.fenvenex.shadow.mediation.callback;

public interface AdMaterial {
}
