package com.fenvenex.shadow.mediation.callback;

/**
 * An AdState as the ad sources create it.
 */
public class AdEvent extends AdState {
    public AdEvent(int type, int progress) {
        super(type, progress);
    }
}
