/*
 * Checked exception that carries an SDK load error code along with its message text.
 */
package com.fenvenex.shadow.branch.source.pangle;

public class AdLoadException extends Exception {
    private final int errorCode;

    public AdLoadException(int errorCode, String error) {
        super(error);
        this.errorCode = errorCode;
    }
}
