/*
 * Adds nothing to RefreshHeader; it only builds one from a context.
 */
package com.pelraria.common.view.xrecycleview;

import android.content.Context;

/**
 * The pull-to-refresh header under the name the pages use.
 */
public class RefreshListener extends RefreshHeader {

    public RefreshListener(Context context) {
        super(context);
    }
}
