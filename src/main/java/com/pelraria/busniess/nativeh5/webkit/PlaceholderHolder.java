/*
 * Declares an empty class with no fields or behavior.
 */
package com.pelraria.busniess.nativeh5.webkit;

public class PlaceholderHolder {
}
