/*
 * Creates a SlotAdPlan from a name and an integer type; MediationConfig carries one as its event
 * listener.
 */
package com.fenvenex.shadow.mediation.callback;

import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;

public interface ProviderFactory {
    SlotAdPlan createProvider(String name, int type);
}
