/*
 * Marks load failures of this source as a distinct LoadMaterialError subtype. Both constructors
 * hand the error code, the message and, when given, the cause unchanged to the parent.
 */
package com.fenvenex.shadow.branch.source.juhe;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public class JuheLoadError extends LoadMaterialError {
    public JuheLoadError(int errorCode, String errorMessage, Throwable throwable) {
        super(errorCode, errorMessage, throwable);
    }

    public JuheLoadError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
