// Stand-in for Google Mobile Ads InitializationStatus (nothing is read from it).
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike the real status, which maps each adapter to its state.
 */
public class InitializationStatus {
}
