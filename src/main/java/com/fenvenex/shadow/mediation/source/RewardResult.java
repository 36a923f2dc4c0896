package com.fenvenex.shadow.mediation.source;

/**
 * Outcome of a shown reward video: 1 rewarded, anything else not.
 */
public class RewardResult extends ReadyFlag {
    public RewardResult(int state) {
        super(state);
    }
}
