/*
 * Plain mutable holder of sizes, ratios, context, dialog and location, passed to render and bind
 * calls.
 */
package com.fenvenex.shadow.mediation.display;

import android.app.Dialog;
import android.content.Context;

public class DisplayConfig {
    public int width;
    public int height;
    public float ratio;
    public float[] sizeRatios;
    public Context context;
    public Dialog dialog;
    public int[] location;
}
