/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.xm.xmcommon.api;

public interface Marker {
}
