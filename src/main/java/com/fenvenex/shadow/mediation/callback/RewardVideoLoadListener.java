package com.fenvenex.shadow.mediation.callback;

/**
 * A RewardListener as the screens name it.
 */
public interface RewardVideoLoadListener extends RewardListener {
}
