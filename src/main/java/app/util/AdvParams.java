/*
 * Validates ad type codes, derives integer keys from them and computes request timeouts from
 * environment settings. It also provides random numbers from a lazily created shared Random.
 */
package app.util;

import com.fenvenex.shadow.base.Environment2;

import java.util.Random;

public class AdvParams {

    private static Random random;

    /**
     * Both type arguments are checked first. The key is the String hashCode of
     * "advType+subType+sequence": (12, 1, 3) hashes the text "12+1+3", so distinct triples can
     * share a key when their hashes collide.
     */
    public static int makeKey(int advType, int subType, int sequence) {
        checkAdvType(advType);
        checkSubType(subType);
        return String.format("%d+%d+%d", advType, subType, sequence).hashCode();
    }

    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException.
     */
    public static int nextRandom(int bound) {
        if(random == null) {
            random = new Random();
        }
        return random.nextInt(bound);
    }

    private static void checkSubType(int subType) {
        // Accepted values are 1, 2, 4, 5 and 6.
        if (subType != 1 && subType != 2 && subType != 4 && subType != 6 && subType != 5) {
            throw new IllegalArgumentException("invalid subType");
        }
    }

    public static void checkAdvType(int advType) {
        // Accepted values are 1, 2, 3, 4, 6, 7, 8, 9, 11 and 12; 5 and 10 are rejected.
        if (advType != 1 && advType != 4 && advType != 2 && advType != 3 && advType != 7
                && advType != 6 && advType != 8 && advType != 9 && advType != 11 && advType != 12) {
            throw new IllegalArgumentException("invalid advType");
        }
    }

    // Configured values are seconds, clamped to 1..1800 and returned in milliseconds; -1 means none.
    public static long getTimeout(int actionType, Environment2 env) {
        long ms;
        if (env != null) {
            if (actionType == 1) {
                ms = env.getPrimaryTimeoutSeconds();
            } else if (actionType == 2) {
                ms = env.getSecondaryTimeoutSeconds();
            } else if (actionType == 5) {
                ms = env.getTertiaryTimeoutSeconds();
            } else {
                ms = -1;
            }
            // Settings of zero or below are returned unconverted. A setting of 5 gives 5000, and
            // 3600 is capped to 1800000.
            if (ms > 0) {
                ms = Math.min(Math.max(ms, 1), 1800L) * 1000;
            }
        } else if (actionType == 1
                || actionType == 2
                || actionType == 5) {
            // Without an environment, the three known action types default to 10 seconds.
            ms = 10000L;
        } else {
            ms = -1;
        }
        return ms;
    }

}
