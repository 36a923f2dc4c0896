/*
 * Adds outcome callbacks to RewardCallback: onSuccess carries a ReadyFlag and onFailed carries a
 * RewardVideoError.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.api.RewardCallback;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

public interface RewardListener extends RewardCallback {
    void onSuccess(ReadyFlag success);

    void onFailed(RewardVideoError error);
}
