package com.fenvenex.shadow.mediation.source;

/**
 * Why a reward video could not be loaded or shown; handed to RewardListener.onFailed.
 */
public class RewardVideoError extends LoadMaterialError {
    public RewardVideoError(int code, String message) {
        super(code, message);
    }
}
