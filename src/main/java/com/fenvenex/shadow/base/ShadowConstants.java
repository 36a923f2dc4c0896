/*
 * Holds two public, mutable static ints, starting at -1 and 2.
 */
package com.fenvenex.shadow.base;

public class ShadowConstants {
    public static int invalidCode = -1;
    public static int defaultMode = 2;
}
