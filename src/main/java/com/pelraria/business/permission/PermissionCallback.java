/*
 * Receives the outcome of a PermissionManager request; one of the two methods runs for each
 * answer.
 */
package com.pelraria.business.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
