/*
 * Minimal progress-view contract: visibility, a maximum and the current progress.
 */
package com.fenvenex.xm.widget;

public interface AdView {

    void setVisibility(int visibility);

    void setMax(int max);

    void setProgress(int progress);
}
