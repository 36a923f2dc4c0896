/*
 * Gives load failures from this source their own LoadMaterialError subtype. Both constructors pass
 * the code, the message and any cause straight to the parent.
 */
package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public class GdtLoadError extends LoadMaterialError {
    public GdtLoadError(int code, String message, Throwable e) {
        super(code, message, e);
    }

    public GdtLoadError(int code, String message) {
        super(code, message);
    }
}
