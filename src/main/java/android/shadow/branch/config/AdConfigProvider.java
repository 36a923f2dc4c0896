/*
 * Supplies a fixed, in-code slot plan for each slot id, so the mediation layer can learn which
 * units to try without remote config. Three slot ids are known, and each builds a new SlotAdPlan
 * of entries tagged with an SDK name. Any other id yields null.
 */
package android.shadow.branch.config;

import com.fenvenex.shadow.mediation.advconfig.SlotAdPlan;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;

public class AdConfigProvider implements ProviderFactory {
    /**
     * A fresh plan is built on every call, and the choice depends on slotId alone.
     */
    @Override
    public SlotAdPlan createProvider(String slotId, int viewFlow) {
        if ("popcash".equals(slotId)) {
            SlotAdPlan plan = new SlotAdPlan();
            // The popcash plan holds three "googlesdk" entries and three "facebooksdk" entries;
            // within each group the eighth argument steps down 30, 20, 10.
            plan.addSlotItem(slotId, 12, 1, 1, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_POPCASH_UNIT_ID_1", 1, 30, "googlesdk");
            plan.addSlotItem(slotId, 12, 1, 1, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_POPCASH_UNIT_ID_2", 1, 20, "googlesdk");
            plan.addSlotItem(slotId, 12, 1, 1, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_POPCASH_UNIT_ID_3", 1, 10, "googlesdk");
            plan.addSlotItem(slotId, 11, 1, 1, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_POPCASH_PLACEMENT_ID_1", 1, 30, "facebooksdk");
            plan.addSlotItem(slotId, 11, 1, 1, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_POPCASH_PLACEMENT_ID_2", 1, 20, "facebooksdk");
            plan.addSlotItem(slotId, 11, 1, 1, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_POPCASH_PLACEMENT_ID_3", 1, 10, "facebooksdk");
            return plan;
        } else if ("rewardvideocash".equals(slotId)) {
            SlotAdPlan plan = new SlotAdPlan();
            // Same six-entry layout as popcash, differing only in the third and fourth arguments
            // and the unit ids.
            plan.addSlotItem(slotId, 12, 2, 0, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_REWARD_UNIT_ID_1", 1, 30, "googlesdk");
            plan.addSlotItem(slotId, 12, 2, 0, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_REWARD_UNIT_ID_2", 1, 20, "googlesdk");
            plan.addSlotItem(slotId, 12, 2, 0, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_REWARD_UNIT_ID_3", 1, 10, "googlesdk");
            plan.addSlotItem(slotId, 11, 2, 0, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_REWARD_PLACEMENT_ID_1", 1, 30, "facebooksdk");
            plan.addSlotItem(slotId, 11, 2, 0, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_REWARD_PLACEMENT_ID_2", 1, 20, "facebooksdk");
            plan.addSlotItem(slotId, 11, 2, 0, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_REWARD_PLACEMENT_ID_3", 1, 10, "facebooksdk");
            return plan;
        } else if ("open".equals(slotId)) {
            SlotAdPlan plan = new SlotAdPlan();
            // Only two "googlesdk" entries, with the eighth argument at 20 and then 10.
            plan.addSlotItem(slotId, 12, 3, 0, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_OPEN_UNIT_ID_1", 1, 20, "googlesdk");
            plan.addSlotItem(slotId, 12, 3, 0, "YOUR_ADMOB_APP_ID", "YOUR_ADMOB_OPEN_UNIT_ID_2", 1, 10, "googlesdk");
            return plan;
        }
        // Unknown slot ids, including null, end here, because equals on a literal accepts null.
        return null;
    }
}
