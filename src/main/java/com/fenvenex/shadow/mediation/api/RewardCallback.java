package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.ReadyFlag;

/**
 * Receives the outcome of a shown reward video.
 */
public interface RewardCallback {
    void onSuccess(ReadyFlag result);
}
