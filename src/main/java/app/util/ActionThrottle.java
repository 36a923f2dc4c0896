/*
 * Refuses any call within one second of the last allowed call; otherwise records the current time
 * and allows it.
 */
package app.util;

public class ActionThrottle {

    private static long lastCallTime = 0;

    public static synchronized boolean isActionAllowed() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCallTime;
        if (elapsed >= 0L && elapsed <= 1000L) {
            return false;
        } else {
            lastCallTime = now;
            return true;
        }
    }
}
