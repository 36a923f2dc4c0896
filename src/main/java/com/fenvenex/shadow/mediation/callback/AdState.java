package com.fenvenex.shadow.mediation.callback;

/**
 * State of an ad's action (download) with its progress. Types: -1 not ready, 1 start, 2 show
 * (progress %), 3 click, 4 close, 5 progress, 6 error.
 */
public class AdState {
    private final int type;
    private final int progress;

    public AdState(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }
}
