/*
 * Checked exception that passes its message to Exception and keeps its numeric code in a private
 * field.
 */
package com.fenvenex.shadow.branch.source.ks;

public class KsLoadError extends Exception {
    private final int errorCode;

    public KsLoadError(int errorCode, String error) {
        super(error);
        this.errorCode = errorCode;
    }
}
